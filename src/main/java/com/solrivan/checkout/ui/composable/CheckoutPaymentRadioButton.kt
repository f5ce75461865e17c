/*
 * Draws a radio button with its label to the right, centered vertically in a row; the selection
 * state and click handler come from the caller.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solrivan.typography.CBTypography

@Composable
fun CheckoutPaymentRadioButton(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selected and unselected colors are both primary, so the ring color never changes and
        // only the inner dot shows selection.
        RadioButton(selected = selected, onClick = onClick, colors = RadioButtonDefaults.colors(
            selectedColor = MaterialTheme.colors.primary,
            unselectedColor = MaterialTheme.colors.primary,
        ))
        // The modifier goes to the Text only, not the Row, and onClick is set on the RadioButton
        // alone.
        Text(text = label, modifier = modifier, style = CBTypography.body1Bold, color = MaterialTheme.colors.primary)
    }
}
