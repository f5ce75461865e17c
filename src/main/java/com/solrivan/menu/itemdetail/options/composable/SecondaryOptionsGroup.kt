/*
 * Shows one modifier group as a header row followed by its options laid out two per row. The
 * header text and the badge both depend on state.isRequired, which is also passed to each
 * SecondaryOptionItem. Option events are not handled here: the dispatch callback is handed
 * unchanged to every item. The two previews render entries from secondaryOptions() inside the app
 * theme.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

@Composable
fun SecondaryOptionsGroup(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    state: ModifierGroupState,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.padding(bottom=10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A required group shows its bare name, while any other group has its name placed into
            // the modifier_optional_name resource; both are uppercased after formatting.
            val groupName = if (state.isRequired) {
                state.name.uppercase()
            } else {
                stringResource(R.string.modifier_optional_name, state.name).uppercase()
            }

            Text(
                text = groupName,
                style = MaterialTheme.typography.h6,
                modifier = Modifier.padding(end=6.dp)
            )

            // The badge appears only for required groups, so optional groups get just the header
            // text.
            if (state.isRequired) {

                val reqText = stringResource(R.string.required).capitalize(Locale.current)

                Text(
                    text = reqText,
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.body2,
                    modifier = Modifier
                        .background(color = Secondary.Orange, shape = RoundedCornerShape(CornerRadius.small))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
        }
        // chunked(2) never yields an empty list, so pair[0] is always present; five options give
        // rows of sizes 2, 2 and 1.
        state.options.chunked(2).forEach { pair ->
            Row(modifier = Modifier.padding(bottom=10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                SecondaryOptionItem(dispatch, pair[0], state.isRequired, Modifier.weight(1f))
                pair.getOrNull(1)?.let {
                    SecondaryOptionItem(dispatch, it, state.isRequired, Modifier.weight(1f))
                } ?: run {
                    // With an odd count, the weighted Spacer fills the empty slot so the lone last
                    // option keeps half the width instead of stretching across.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewSecondaryOptionsGroup(state: ModifierGroupState = secondaryOptions()[0]) {
    SolriVanTheme {
        Surface(contentColor = MaterialTheme.colors.primary) {
            // The dispatch lambda does nothing, so interacting with options in the preview sends
            // no events.
            SecondaryOptionsGroup(dispatch = { }, state = state, modifier = Modifier.padding(16.dp))
        }
    }
}

@Preview
@Composable
fun PreviewSecondaryOptionsGroupOptional() {
    // Reuses the first preview with the second secondaryOptions() entry instead of its default
    // first entry.
    PreviewSecondaryOptionsGroup(state = secondaryOptions()[1])
}
