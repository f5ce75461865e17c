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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.rewards.common.state.RewardsContentPromoCard2
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.fromString

private class RewardsPromoCard2ConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val card: RewardsContentPromoCard2,
    private val onNavigate: (route: String) -> Unit,
) {

    @Composable
    fun Content() {
        // Assigned on every run of Content, so anything reading contentTracker sees that this
        // content was composed again.
        contentTracker.value = Unit
        // Read before reset, so the check at the end compares this composition's helpers with the
        // previous ones. Reading it after reset would lose the old value.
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
                // If fromString yields no color, the ambient content color is used.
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

                    // The body is the only weighted child, so it takes all the width left after
                    // the 130dp image.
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
                // The spacer has weight 1 and the button weight 2, so a shown button takes two
                // thirds of the row's width. Without a button, the spacer alone fills the row.
                Spacer(modifier = Modifier.weight(1f))
                val action = card.onPressAction

                // The button needs both showButton and a non-null action. Otherwise the row holds
                // only the spacer.
                if (card.showButton && action != null) {
                    // The click handler is remembered per onNavigate and action, and is rebuilt
                    // only when either changes.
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
                // SideEffect runs only after the composition is applied, so onHelpersChanged is
                // never called mid-composition. It fires only when the helpers hash differs from
                // the value captured at the start.
                SideEffect {
                    onHelpersChanged()
                }
            }
        }
    }
}
