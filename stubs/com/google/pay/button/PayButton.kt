// Stand-in for the Google Pay compose button (its package is not on the class path): a plain
// button with the pay label.
package com.google.pay.button

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

enum class ButtonType(val label: String) {
    Pay("Pay"),
}

@Composable
fun PayButton(
    onClick: () -> Unit,
    allowedPaymentMethods: String,
    modifier: Modifier = Modifier,
    type: ButtonType = ButtonType.Pay,
    enabled: Boolean = true,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text = type.label)
    }
}
