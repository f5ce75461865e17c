/*
 * Draws one tappable row for a modifier option inside an option group, with a selection indicator
 * on the left and the option's name and optional info text stacked on the right. The row keeps no
 * state of its own: it reads selection from the given ModifierOptionState and reports taps by
 * sending a ToggleModifierOption event through dispatch. The preview functions feed fixed sample
 * state and a no-op dispatch so each combination of selected and required can be viewed.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.MenuOptionIndicator

/**
 * Row for an item that is part of a collection of modifier options
 *
 * @param dispatch for sending state events
 * @param state for the modifier option to be rendered in the row
 * @param isRequired defines if selection is mandatory for the menu item option collection
 * @param modifier for additional behavior
 */
@Composable
fun SecondaryOptionItem(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    state: ModifierOptionState,
    isRequired: Boolean,
    modifier: Modifier = Modifier
) {
    // The clickable is chained after the caller's modifier, so any padding the caller passes sits
    // outside the tap area, while the indicator and both texts all fall inside it.
    Row(
        modifier.clickable {
            // Tapping changes nothing on screen by itself; the indicator only flips once whoever
            // handles dispatch updates the state and this row recomposes.
            dispatch(
                MenuItemOptionsEvent.ToggleModifierOption(
                    optionGroupId = state.optionGroupId,
                    optionId = state.optionId
                )
            )
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The indicator's look comes from two inputs: whether the group demands a choice and
        // whether this option is currently selected.
        MenuOptionIndicator(
            isRequired = isRequired,
            isSelected = state.isSelected
        )

        Column(
            Modifier.padding(
                horizontal = 8.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = state.name,
                style = CBTypography.body2ExtraBold,
            )
            // Info that is empty or only whitespace is skipped entirely, so the row then shows the
            // name alone, with no blank second line.
            if (state.info.isNotBlank()) {
                Text(
                    text = state.info,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

/**
 * Shared preview body whose defaults give a not-required, unselected option; the group and option
 * ids are fixed because the no-op dispatch never reads them.
 */
@Composable
fun PreviewSecondaryOptionItem(
    name: String = "Balsamic Herb Vinaigrette",
    info: String = "140 Calories",
    isSelected: Boolean = false,
    isRequired: Boolean = false
) {
    SolriVanTheme {
        SolriVanTheme {
            Surface(
                contentColor = MaterialTheme.colors.onPrimary
            ) {
                Row(
                    Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SecondaryOptionItem(
                        dispatch = {},
                        state = ModifierOptionState(
                            optionGroupId = 0L,
                            optionId = 52L,
                            name = name,
                            info = info,
                            isSelected = isSelected
                        ),
                        isRequired = isRequired,
                        modifier = Modifier
                            .fillMaxWidth(.5f)
                            .padding(10.dp)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewSecondaryOptionItemNotRequiredSelected() {
    // Selected, not-required case.
    PreviewSecondaryOptionItem(
        isSelected = true,
        isRequired = false
    )
}

@Preview
@Composable
fun PreviewSecondaryOptionItemRequired() {
    PreviewSecondaryOptionItem(
        isSelected = false,
        isRequired = true
    )
}

@Preview
@Composable
fun PreviewSecondaryOptionItemRequiredSelected() {
    PreviewSecondaryOptionItem(
        isSelected = true,
        isRequired = true
    )
}
