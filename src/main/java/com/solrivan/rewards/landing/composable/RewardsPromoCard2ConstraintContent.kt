/*
 * Lays out a promo card's content inside a ConstraintLayout through two composable classes that
 * read the same RewardsContentPromoCard2 fields. Each one marks the content as composed through
 * contentTracker, resets the ConstraintLayoutScope and creates two refs. The first ref constrains
 * a column holding the title and the image/body row, and the second constrains the button row with
 * a constraint built from the first ref. RewardsPromoCard2ConstraintContent ends by handing a
 * ConstraintSideEffect to SideEffect. The helper-reporting variant compares the scope's helpers
 * hash before and after composing, and calls onHelpersChanged from a SideEffect when the hash
 * differs.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.rewards.common.state.RewardsContentPromoCard2
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.fromString
import kotlinx.coroutines.channels.Channel

/**
 * Content of the promo card's ConstraintLayout: the title with the image/body row,
 * followed by the row holding the optional action button.
 */
internal class RewardsPromoCard2ConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val card: RewardsContentPromoCard2,
    private val onNavigate: (destination: String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Writing the tracker state on every composition lets anything reading contentTracker see
        // that the content ran again.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content, so a source that was already recorded is
        // kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs means the refs are handed out afresh for this composition
        // rather than added to those from the last one.
        scope.reset()
        // The names as they stand are crossed over: image constrains the title/body column, and
        // text constrains the button row below it.
        val (text, image) = scope.createRefs()
        val constrainMargin =
            with(scope) { Modifier.constrainAs(image, remember { RewardsPromoCard2Constraint1 }) }
        Column(
            modifier = constrainMargin,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = card.title,
                color = Color.fromString(card.style.titleTextColor)
                    ?: LocalContentColor.current,
                style = MaterialTheme.typography.h4,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = Padding.margin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(card.imageUrl).build(),
                    contentDescription = null,
                    modifier = Modifier.width(130.dp),
                    contentScale = ContentScale.Fit,
                )
                // This is the row's only weighted child, so the body takes the width left after
                // the fixed 130dp image, and the 16dp horizontal padding sets it apart from the
                // image.
                Text(
                    text = card.body,
                    modifier = Modifier
                        .weight(2f)
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    color = Color.fromString(card.style.bodyTextColor)
                        ?: LocalContentColor.current,
                    style = CBTypography.body3,
                )
            }
        }
        val constrainMargin2 = with(scope) {
            // Keyed on image, so a new ref produces a new constraint, while an unchanged ref
            // reuses the one already built.
            Modifier.constrainAs(text, remember(image) {
                RewardsPromoCard2Constraint2(image)
            })
        }
        Row(
            modifier = constrainMargin2.padding(0.dp, 0.dp, 0.dp, Padding.margin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer (weight 1) and the button (weight 2) split the row 1:2, which puts the
            // button in the right two thirds; with no button the spacer fills the row.
            Spacer(modifier = Modifier.weight(1F))
            val onPressAction = card.onPressAction
            // The button appears only when showButton is true and onPressAction is non-null; the
            // local val lets the null check smart-cast it to non-null for the click lambda.
            if (card.showButton && onPressAction != null) {
                PrimaryButtonSmall(
                    text = card.buttonText,
                    modifier = Modifier.weight(2F),
                    "",
                    onClick = remember(onNavigate, onPressAction) {
                        { onNavigate(onPressAction) }
                    },
                    25.dp,
                )
            }
        }
        // One ConstraintSideEffect is remembered per scope and channel pair, and SideEffect runs
        // it after each composition that is applied.
        SideEffect(remember(scope, channel) {
            ConstraintSideEffect(scope, start, end, channel)
        })
    }
}

/**
 * Builds the same card layout, but reports helper changes through a callback instead of a
 * channel-based side effect.
 */
private class RewardsPromoCard2HelperReportingConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val card: RewardsContentPromoCard2,
    private val onNavigate: (route: String) -> Unit,
) {

    @Composable
    fun Content() {
        contentTracker.value = Unit
        // Captured before reset so that it can be compared with the hash after this composition's
        // constraints are built.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (row, column) = createRefs()
            Column(
                modifier = Modifier.constrainAs(column, remember { RewardsPromoCard2ConstrainFirst }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val title = card.title
                val titleColor = Color.fromString(card.style.titleTextColor)
                    ?: LocalContentColor.current

                Text(
                    text = title,
                    style = MaterialTheme.typography.h4,
                    color = titleColor
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Padding.margin),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Card image
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(card.imageUrl)
                            .build(),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.width(130.dp)
                    )
                    // Card body
                    val body = card.body
                    val bodyColor = Color.fromString(card.style.bodyTextColor)
                        ?: LocalContentColor.current

                    Text(
                        text = body,
                        modifier = Modifier
                            .weight(2f)
                            .padding(horizontal = 16.dp),
                        style = CBTypography.body3,
                        color = bodyColor
                    )
                }
            }

            // Press Action button row
            Row(
                modifier = Modifier
                    .constrainAs(row, remember(column) { RewardsPromoCard2ConstrainTo(column) })
                    .padding(bottom = Padding.margin),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                val action = card.onPressAction

                // Same gate as the other content class: the button needs showButton true and a
                // non-null action.
                if (card.showButton && action != null) {
                    PrimaryButtonSmall(
                        card.buttonText,
                        Modifier
                            .weight(2f),
                        "",
                        remember(
                            key1 = onNavigate,
                            key2 = action
                        ) { RewardsPromoCard2ClickAction(onNavigate, action) },
                        25.dp
                    )
                }
            }
            // Tell the layout when helpers changed during this composition
            if (scope.helpersHashCode != helpersHashCode) {
                // Deferring the callback to SideEffect keeps it out of composition itself, and it
                // does not fire if the composition is discarded.
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }
}
