/*
 * Wraps the shared SelectedCornerCard in fixed store styling: a surface background, zero
 * elevation, large rounded corners, and a one-dp Secondary.Linen border when unselected. It always
 * fills the available width. The caller supplies the selection state, the click handler and the
 * content. A semantics modifier gives the card the checkbox role for accessibility services.
 */
package com.solrivan.ui.composable.store

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.ui.composable.SelectedCornerCard
import com.solrivan.ui.style.CornerRadius

/** Full-width selectable card for order/store UI, exposed as a checkbox, with large corners and a linen border. */
@Composable
fun OrderSelectedCornerCard(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = onClick != null,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(CornerRadius.large)
    // A null onClick is replaced by a no-op lambda. In that case enabled also defaults to false,
    // so a card without a handler is passed on as disabled.
    SelectedCornerCard(
        selected = selected,
        modifier = modifier
            .semantics { role = Role.Checkbox }
            .fillMaxWidth(),
        onClick = onClick ?: {},
        enabled = enabled,
        shape = shape,
        backgroundColor = MaterialTheme.colors.surface,
        unselectedBorder = BorderStroke(1.dp, Secondary.Linen),
        elevation = 0.dp,
        content = content,
    )
}
