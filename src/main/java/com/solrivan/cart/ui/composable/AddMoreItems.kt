/*
 * Draws a full-width white strip with a centred, underlined "add more items" label that works as
 * an accessible button and calls onPress when tapped.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.color.Functional
import com.solrivan.strings.R

@Composable
fun AddMoreItems(onPress: () -> Unit) {
    // Because clickable comes before padding, the 35 dp of vertical padding is part of the touch
    // area, so the whole strip responds to taps. The semantics modifier makes accessibility
    // services announce the strip as a Button.
    Box(
        Modifier
            .fillMaxWidth()
            .semantics { role = Role.Button }
            .clickable(onClick = { onPress() })
            .background(Color.White)
            .padding(vertical = 35.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The explicit color and fontSize take precedence over the style. Copying body1 keeps its
        // other attributes and only adds the underline.
        Text(
            text = stringResource(id = R.string.add_more_items),
            color = Functional.Dark_Chambray,
            fontSize = 20.sp,
            style = MaterialTheme.typography.body1.copy(
                textDecoration = TextDecoration.Underline,
            )
        )
    }
}
