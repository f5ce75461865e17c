package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import com.solrivan.domain.entities.rewards.BonusGameTileData
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

/**
 * Sample data for the preview only; built on first use.
 */
val bonusGameData by lazy {
    BonusGameTileData(
        id = "idPromo1",
        title = "Earn bonus rewards",
        subtitle = "Get 5 free spins to start",
        description = "Spin-to-win Bonus Rewards and Pegs.",
        cta = "Play Now",
        imageUrl = "https://media.example/images/App/games_860x640.jpg?h=230&w=420"
    )
}

@Composable
fun RewardBonusGameCard(
    data: BonusGameTileData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(CornerRadius.large)
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.secondary)
        ) {
            val (image, scrim, title, body, button) = createRefs()

            // Background image stretches down to the bottom of the button
            AsyncImage(
                model = data.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.constrainAs(image) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(button.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    // No fixed height: the card's height comes from the title, body and button
                    // stacked below, and the image fills from the top to the button's bottom edge.
                    height = Dimension.fillToConstraints
                }
            )

            // Drawn after the image so it sits on top; 40% black behind the white text keeps it
            // readable over any photo. It uses the same four links as the image, so it always
            // covers exactly the image area.
            Box(
                modifier = Modifier
                    .constrainAs(scrim) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(button.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(Color.Black.copy(alpha = 0.4f))
            )

            Text(
                text = data.title,
                style = MaterialTheme.typography.h6,
                color = Color.White,
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top, 16.dp)
                    start.linkTo(parent.start, Padding.margin)
                    end.linkTo(parent.end, Padding.margin)
                    // Fill between the margins so long titles wrap instead of running past the
                    // card edge.
                    width = Dimension.fillToConstraints
                }
            )

            Text(
                text = data.description,
                style = MaterialTheme.typography.body2,
                color = Color.White,
                modifier = Modifier.constrainAs(body) {
                    top.linkTo(title.bottom)
                    // Body and button take their horizontal bounds from the title, so changing the
                    // title's margins moves all three together.
                    start.linkTo(title.start)
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                }
            )

            Button(
                onClick = onClick,
                modifier = Modifier.constrainAs(button) {
                    // 12dp gap between the description and the button.
                    top.linkTo(body.bottom, 12.dp)
                    start.linkTo(body.start)
                    end.linkTo(body.end)
                    width = Dimension.fillToConstraints
                }
            ) {
                Text(text = data.cta)
            }
        }
    }
}

@Preview
@Composable
private fun PreviewRewardsPromoCard1() {
    CbPreviewSurface {
        RewardBonusGameCard(
            data = bonusGameData,
            onClick = {}
        )
    }
}
