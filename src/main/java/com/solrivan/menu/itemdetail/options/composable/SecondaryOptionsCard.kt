/*
 * Draws a bordered card listing the secondary modifier groups of one chosen option, with a close
 * button in its top-right corner. The card reads the groups from the parent option's modifiers
 * list and passes each one, with the same dispatch callback, to SecondaryOptionsGroup, so
 * selection events flow back up through that single callback. Closing depends on the parent
 * option's isComplete flag: a complete option sends HideSecondaryOptions, while an incomplete one
 * only sets a local flag that shows a nudge message. A preview entry point and sample groups
 * supply data for design-time rendering.
 */
package com.solrivan.menu.itemdetail.options.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solrivan.menu.itemdetail.common.state.ModifierGroupState
import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.shape.PointingRoundedCornerShape
import com.solrivan.ui.style.CornerRadius

/**
 * The whole body runs with parentOption.modifiers as its receiver, so the bare forEach below walks
 * that group list; an empty list leaves only the close button and, if set, the nudge.
 */
@Composable
internal fun SecondaryOptionsCard(
    dispatch: (MenuItemOptionsEvent) -> Unit,
    parentOption: ModifierOptionState,
    modifier: Modifier = Modifier,
) = with(parentOption.modifiers) {
    // Kept with rememberSaveable so the nudge survives recreation such as rotation; it starts
    // hidden, and in this function only the close button's incomplete branch sets it to true.
    var showNudge by rememberSaveable { mutableStateOf(false) }

    // A flat card with zero elevation whose outline comes from the 2 dp border;
    // PointingRoundedCornerShape takes a 5 dp pointyHeight on top of the large corner radius.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = PointingRoundedCornerShape(
            cornerRadius = CornerRadius.large,
            pointyHeight = 5.dp,
        ),
        backgroundColor = MaterialTheme.colors.surface,
        border = BorderStroke(2.dp, MaterialTheme.colors.onPrimary),
        elevation = 0.dp
    ) {
        // Box stacks its children, so the close button stays pinned to the top-right corner while
        // the content column lays out from the top-left with its own padding.
        Box {
            // A 56 dp square hit area with zero content padding keeps the icon centred, and the
            // transparent background leaves only the tint, at half the onPrimary alpha, visible.
            Button(
                onClick = {
                    if (parentOption.isComplete) {
                        // The option itself is sent so the handler knows which option's secondary
                        // card to hide.
                        dispatch(MenuItemOptionsEvent.HideSecondaryOptions(option = parentOption))
                    } else {
                        // Nudge the user to finish the required choices before closing
                        showNudge = true
                    }
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(56.dp),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                shape = RoundedCornerShape(CornerRadius.large),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = MaterialTheme.colors.onPrimary.copy(alpha = 0.5f),
                    disabledBackgroundColor = Color.Transparent,
                    disabledContentColor = MaterialTheme.colors.onPrimary.copy(alpha = 0.5f),
                ),
                contentPadding = PaddingValues(0.dp),
                content = {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close",
                        tint = LocalContentColor.current
                    )
                }
            )

            // 20 dp padding on every side and 12 dp between children space the nudge and each
            // group evenly.
            Column(
                modifier = Modifier
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Shown first, above all groups, once a close attempt on an incomplete option has
                // set the flag; it is not tied to any one group.
                if (showNudge) {
                    // The text comes from a string resource, so it follows the device locale.
                    Text(
                        text = stringResource(R.string.menu_item_modifiers_nudge),
                        style = MaterialTheme.typography.h6
                    )
                }
                // Walks the receiver list in order; each group gets the same dispatch, so its
                // selections reach the owner without passing through this card's own logic.
                forEach { group ->
                    SecondaryOptionsGroup(dispatch = dispatch, state = group)
                }

            }
        }
    }
}

/**
 * Defaults to the sample groups; pass secondaryOptions(false) or another list to preview other
 * selection states.
 */
@Composable
internal fun PreviewSecondaryOptionsCard(
    options: List<ModifierGroupState> = secondaryOptions(),
) {
    CbPreviewSurface {
        // The dispatch lambda drops every event, so in the preview a close tap never hides the
        // card; only the local nudge state can change what is shown.
        SecondaryOptionsCard(
            parentOption = ModifierOptionState(
                modifiers = options,
                optionGroupId = 1L,
                optionId = 10L,
                name = "Add a flavored dressing",
                info = "",
            ),
            dispatch = {}
        )
    }
}

/**
 * Sample data with one required group (dressing) and one optional group (removals). firstSelected
 * toggles only the first option of each group. The isComplete and isChecked flags are
 * fixed values and are not derived from the selection. Option ids repeat across groups (1 to 4 and
 * 1 to 5), so an option is identified by its optionGroupId together with its optionId.
 */
internal fun secondaryOptions(firstSelected: Boolean = true) = listOf(
    ModifierGroupState(
        name = "Choose your Dressing",
        optionGroupId = 1,
        isRequired = true,
        isComplete = false,
        isChecked = false,
        options = listOf(
            ModifierOptionState(
                optionGroupId = 1,
                optionId = 1L,
                name = "Balsamic Herb Vinaigrette",
                info = "140 calories",
                isSelected = firstSelected
            ),
            ModifierOptionState(
                optionGroupId = 1,
                optionId = 2L,
                name = "Blue Cheese",
                info = "250 calories"
            ),
            ModifierOptionState(
                optionGroupId = 1,
                optionId = 3L,
                name = "Buttermilk Ranch",
                info = "190 calories"
            ),
            ModifierOptionState(
                optionGroupId = 1,
                optionId = 4L,
                name = "Honey Mustard",
                info = "220 calories"
            )
        )
    ),
    ModifierGroupState(
        name = "Remove Ingredients",
        optionGroupId = 2,
        isRequired = false,
        isComplete = false,
        isChecked = false,
        options = listOf(
            ModifierOptionState(
                optionGroupId = 2,
                optionId = 1L,
                name = "No Cucumber",
                info = "-5 calories",
                isSelected = firstSelected
            ),
            ModifierOptionState(
                optionGroupId = 2,
                optionId = 2L,
                name = "No Tomato",
                info = "-10 calories"
            ),
            ModifierOptionState(
                optionGroupId = 2,
                optionId = 3L,
                name = "No Cheese",
                info = "-60 calories"
            ),
            ModifierOptionState(
                optionGroupId = 2,
                optionId = 4L,
                name = "No Croutons",
                info = "-100 calories"
            ),
            ModifierOptionState(
                optionGroupId = 2,
                optionId = 5L,
                name = "No Bacon",
                info = "-70 calories"
            ),
        )
    ),
)
