/*
 * Draws a promotional bonus-game tile as a ConstraintLayout: a cropped image fills the card behind
 * a column of three texts and a single button row. The caller passes the tile data and a click
 * handler, and the handler goes unchanged to the button. The layers are tied together by refs. The
 * button row sits below the title column, and the image stretches from the card's top down to the
 * bottom of the button row, so the image's height follows the text and button heights. A lazily
 * built sample tile feeds the preview.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.solrivan.color.Background
import com.solrivan.color.Primary
import com.solrivan.domain.entities.rewards.BonusGameTileData
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.PrimaryButtonSmall

/**
 * Sample tile for the preview. It is built once, the first time it is read.
 */
val bonusGameData by lazy {
    BonusGameTileData(
        id = "idPromo1",
        title = "Earn bonus rewards",
        subtitle = "Get 5 free spins to start",
        body = "Spin-to-win Bonus Rewards and Pegs.",
        buttonText = "Play Now",
        image = "https://media.example/images/App/games_860x640.jpg?h=230&w=420"
    )
}

@Composable
fun RewardBonusGameCard(
    data: BonusGameTileData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(modifier = modifier) {
        val (buttonRef, titleRef, imageRef, boxRef) = createRefs()

        // Both dimensions are fillToConstraints, so the image's size comes only from its links.
        // The padding is applied after constrainAs, so the button row's bottom includes its 32dp
        // padding. For example, with a 120dp title column, a 16dp gap and a 40dp button, the image
        // is 120+16+40+32 = 208dp tall. A null contentDescription leaves the image out of
        // accessibility.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext
                .current).data(data.image).build(),
            contentDescription = null,
            modifier = Modifier.constrainAs(imageRef, remember(buttonRef) {
                val block: ConstrainScope.() -> Unit = {
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    top.linkTo(parent.top)
                    bottom.linkTo(buttonRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                block
            }),
            contentScale = ContentScale.Crop
        )

        // A parent-wide 100dp strip whose bottom lines up with the button row's bottom. Its alpha
        // is 0 and it has no content, so nothing of it is drawn.
        Box(modifier = Modifier.constrainAs(boxRef, remember(buttonRef) {
            val block: ConstrainScope.() -> Unit = {
                width = Dimension.matchParent
                height = Dimension.value(100.dp)
                bottom.linkTo(buttonRef.bottom)
                alpha = 0f
            }
            block
        }))

        Column(
            modifier = Modifier.constrainAs(titleRef, remember {
                val block: ConstrainScope.() -> Unit = {
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                    top.linkTo(parent.top)
                    absoluteLeft.linkTo(parent.absoluteLeft, 24.dp)
                    absoluteRight.linkTo(parent.absoluteRight, 24.dp)
                    end.linkTo(parent.end, 24.dp)
                    start.linkTo(parent.start, 24.dp)
                }
                block
            }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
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
            modifier = Modifier.constrainAs(buttonRef, remember(titleRef) {
                val block: ConstrainScope.() -> Unit = {
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                    top.linkTo(titleRef.bottom, 16.dp)
                    end.linkTo(parent.end, 24.dp)
                    start.linkTo(parent.start, 24.dp)
                    bottom.linkTo(parent.bottom)
                }
                block
            }).padding(bottom = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed at 225dp wide, whatever the button text is.
            PrimaryButtonSmall(
                text = data.buttonText,
                modifier = Modifier.width(225.dp),
                onClick = onClick,
                color = Primary.Yellow
            )
        }
    }
}

/**
 * Shows the card on the preview surface with the sample tile and a click handler that does
 * nothing.
 */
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
