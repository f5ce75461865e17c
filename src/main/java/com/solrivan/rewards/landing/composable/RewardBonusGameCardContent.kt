/*
 * Composes a bonus-game card's children inside a constraint layout scope: a cropped background
 * image, a full-size overlay box, a column of title, subtitle and body text, and a button row,
 * each placed through refs created fresh on every call. It first writes the content tracker that
 * the measure policy reads, and marks the composition source as content if it is still unknown.
 * After each composition, a side effect signals the channel whenever the start and end states
 * differ.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.color.Background
import com.solrivan.color.Primary
import com.solrivan.domain.entities.rewards.BonusGameTileData
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonSmall
import kotlinx.coroutines.channels.Channel

internal class RewardBonusGameCardContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val data: BonusGameTileData,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The measure policy reads this state, so this write can trigger a remeasure after
        // recomposition when the state's policy counts it as a change.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source that is already set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs from the previous composition, so createRefs hands out a fresh set in
        // the same order on each call.
        scope.reset()
        val (cardLayout, cardContent, cardImage, cardOverlay) = scope.createRefs()

        // A null description marks the image as decorative for accessibility, and Crop scales it
        // to fill its bounds, cutting off any overflow.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(data.image)
                .build(),
            contentDescription = null,
            modifier = with(scope) {
                // The image takes the parent's full size, while its top and bottom edges are
                // linked to the button row's top and bottom.
                Modifier.constrainAs(cardImage) {
                    width = Dimension.matchParent
                    height = Dimension.matchParent
                    top.linkTo(cardLayout.top)
                    bottom.linkTo(cardLayout.bottom)
                }
            },
            contentScale = ContentScale.Crop
        )

        Box(modifier = with(scope) {
            Modifier.constrainAs(cardOverlay) {
                width = Dimension.matchParent
                height = Dimension.matchParent
                top.linkTo(cardLayout.top)
                // Inside constrainAs, start and end resolve to the constrain scope's anchors, not
                // to the class's start and end states.
                start.linkTo(cardLayout.start)
                end.linkTo(cardLayout.end)
                bottom.linkTo(cardLayout.bottom)
            }
        })

        Column(modifier = with(scope) {
            Modifier.constrainAs(cardContent) {
                // Anchored at the parent's top-left, so this text column sets the position that
                // the button row follows.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
        },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                text = data.title,
                color = Primary.CB_Gold,
                style = MaterialTheme.typography.h4
            )

            Text(
                text = data.subtitle,
                color = Background.White,
                style = CBTypography.altH5
            )

            Text(
                text = data.body,
                color = Background.White,
                style = CBTypography.body3
            )
        }

        Row(
            modifier = with(scope) {
                // Linked below the text column and aligned to its start edge, and the padding
                // applied after constrainAs adds 32dp under the button within the row's bounds.
                Modifier.constrainAs(cardLayout) {
                    top.linkTo(cardContent.bottom)
                    start.linkTo(cardContent.start)
                }
            }.padding(bottom = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PrimaryButtonSmall(
                text = data.buttonText,
                modifier = Modifier.width(225.dp),
                onClick = onClick,
                backgroundColor = Primary.Yellow
            )
        }

        // Runs after every successful composition. trySend does not suspend, and if the channel
        // cannot take the value, the result is dropped and no signal is sent.
        SideEffect {
            if (start.value != end.value) {
                channel.trySend(Unit)
            }
        }
    }
}
