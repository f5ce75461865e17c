/*
 * Shows a full-screen dimmed overlay in which sixty tinted confetti pieces fly out from just above
 * the top centre in a downward fan, all spinning together, with a message for the given state in
 * the middle. One Boolean transition drives it all: it runs the shared spin, each piece's own
 * offset and the fade of the overlay. endAnimation is called when that transition settles on
 * shown, or when the overlay is tapped. randomNormalRange gives each piece bell-shaped launch
 * delays and angles.
 */
package com.solrivan.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.solrivan.color.PegfettiColor
import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.typography.CBTypography

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random
import kotlin.random.asJavaRandom

/**
 * Only SPEED and SPEED_FACTOR are read below: 1000 / 0.35 is about 2857.14, rounded to a 2857 ms
 * flight per piece, and the spin adds 5000 to that for about 7857 ms.
 */
private const val SPEED = 0.35
private const val DURATION = 1.0
private const val DELAY_FACTOR = 1750
private const val SPEED_FACTOR = 1000
private const val SATURATION = 0.06
private const val SATURATION_FACTOR = 1000

/**
 * Pieces start this far above the top edge, and every end point is moved up by the same amount;
 * circleRange adds it back so pieces still travel past the bottom.
 */
val topOffset = 100.dp

@Composable
fun PegfettiAnimation(state: PegfettiAnimationState, endAnimation: () -> Unit) {
    // Keyed on state, so a new state starts a fresh, hidden visibility flag. The effect below
    // shows it unless the state is NO_ANIMATION.
    var isVisible by remember(state) { mutableStateOf(false) }
    // Starting false and flipping to true inside an effect gives the transition a false-to-true
    // change, so the enter fade and flights play instead of starting at their end values.
    LaunchedEffect(state) {
        isVisible = state != PegfettiAnimationState.NO_ANIMATION
    }
    val transition = updateTransition(isVisible, label = "pegfetti transition")

    // Each piece picks one of these three at random, once, for its tint.
    val colorList = listOf(
        PegfettiColor.blue,
        PegfettiColor.orange,
        PegfettiColor.yellow
    )

    // One spin shared by every piece: 0 to 495 degrees over round(5000 + 2857.14) = 7857 ms at a
    // steady rate. Going back to hidden snaps to 0 in 1 ms, so the next show starts unturned.
    val rotateAngle: Float by transition.animateFloat(
        transitionSpec = {
            if (targetState) tween(durationMillis = (5000 + SPEED_FACTOR / SPEED).roundToInt(), easing = LinearEasing)
            else tween(durationMillis = 1)
        },
        label = "rotation Angle"
    ) {
        if (it) {
            495f
        } else {
            0f
        }
    }
    // currentState only turns true after every animation on the transition, including the fade and
    // the longest delayed flight, has reached shown. So this fires at least 7857 ms after showing,
    // and it does nothing while currentState is still false.
    LaunchedEffect(transition.currentState) {
        if (transition.currentState) {
            endAnimation()
        }
    }
    // The zIndex of 2 draws the overlay above any sibling with a lower zIndex.
    Box(modifier = Modifier
        .fillMaxSize()
        .zIndex(2f)
    ) {
        transition.AnimatedVisibility(
            visible = { it },
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The clickable takes taps anywhere on the overlay, with no ripple, and ends it early.
            // BoxWithConstraints supplies maxHeight for the flight radius.
            BoxWithConstraints(modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { endAnimation() }
            ) {
                // Radius of the flight in dp, for example a 700 dp height gives 700 + 100 + 50 =
                // 850, so a piece aimed straight down ends 50 dp below the bottom edge.
                val circleRange = (maxHeight + topOffset + 50.dp).value.toDouble()
                // Each remember below is tied to its place in this loop, so every piece keeps its
                // own random values across recompositions while the overlay stays composed.
                repeat(60) {
                    // Start delays centre on 3000 ms with a spread of about 667 ms, so the pieces
                    // leave over several seconds rather than all at once.
                    val delayFactor = remember { randomNormalRange(1000.0, 5000.0).toInt() }

                    // Centred on π/2, which points straight down. Inside 0 to π the sine is
                    // positive, so pieces move downward, and the cosine decides how far left or
                    // right they go.
                    val angle = remember { randomNormalRange(0.0, Math.PI) }
                    // A random starting tilt for each piece. The shared rotateAngle is added to
                    // it, so all pieces turn at the same rate but at different angles.
                    val vAngle = remember { Random.nextDouble(0.0, 360.0) }

                    val pegfettiScale = remember { Random.nextDouble(0.5, 1.5).toFloat() }
                    val pegfettiColor = remember { colorList.random() }

                    // Each piece waits for its own delay, then moves linearly for 2857 ms from the
                    // start point to a point on a circle of radius circleRange. When hidden, it
                    // snaps back in 1 ms.
                    val pegfettiOffset: Offset by transition.animateOffset(
                        transitionSpec = {
                            if (targetState) tween(delayMillis = delayFactor, durationMillis = (SPEED_FACTOR / SPEED).roundToInt(), easing = LinearEasing)
                            else tween(durationMillis = 1)
                        },
                        label = "peg offset $it"
                    ) {
                        // For example, with circleRange 850 and angle π/6 the end point is (850 ×
                        // 0.866, 850 × 0.5 − 100) ≈ (736, 325).
                        if (it) {
                            Offset(
                                (circleRange * cos(angle)).toFloat(),
                                (circleRange * sin(angle)).toFloat() - topOffset.value
                            )
                        } else {
                            // Hidden position: horizontally centred, 100 dp above the top edge,
                            // where the circle is centred.
                            Offset(0f, -topOffset.value)
                        }
                    }

                    // Each piece is anchored at top centre and moved by the offset, read as dp.
                    // Rotation and scale come after the offset, so they turn and resize the piece
                    // in place without changing its path.
                    Image(
                        painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_pegfetti),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .size(15.dp, 65.dp)
                            .absoluteOffset(pegfettiOffset.x.dp, pegfettiOffset.y.dp)
                            .rotate(vAngle.toFloat() + rotateAngle)
                            .scale(pegfettiScale),
                        colorFilter = ColorFilter.tint(pegfettiColor)
                    )
                }
                // The message is laid out on top of the confetti because it is placed later in the
                // same box.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Picks the message from the state. Any state not listed here, such as
                    // NO_ANIMATION, shows confetti with no message.
                    when (state) {
                        PegfettiAnimationState.BIRTHDAY -> {
                            Image(
                                painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_bonus_reward_box),
                                contentDescription = "",
                                modifier = Modifier
                                    .height(100.dp)
                                    .width(100.dp),
                                contentScale = ContentScale.Fit
                            )
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.happy_birthday_title),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = MaterialTheme.typography.h1
                            )
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.happy_birthday_body),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = CBTypography.body0Heavy
                            )
                        }
                        PegfettiAnimationState.ANNIVERSARY -> {
                            Image(
                                painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_peg_starburst),
                                contentDescription = "",
                                modifier = Modifier
                                    .height(100.dp)
                                    .width(100.dp),
                                contentScale = ContentScale.Fit
                            )
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.happy_anniversary_title),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = MaterialTheme.typography.h1
                            )
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.happy_anniversary_body),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = CBTypography.body0Heavy
                            )
                        }
                        // The three level states share one layout: the state's value is printed
                        // over a star tinted with the primary colour, in the onPrimary colour,
                        // followed by the same two lines of text.
                        PegfettiAnimationState.LEVEL75,
                        PegfettiAnimationState.LEVEL150,
                        PegfettiAnimationState.LEVEL225 -> {
                            Box(modifier = Modifier
                                .padding(bottom = 20.dp)) {
                                Image(
                                    painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_rewards_star),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .height(86.dp)
                                        .width(86.dp)
                                        .align(Alignment.Center),
                                    contentScale = ContentScale.Fit,
                                    colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
                                )
                                Text(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(top = 4.dp),
                                    text = state.value.toString(),
                                    color = MaterialTheme.colors.onPrimary,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = CBTypography.h1XL
                                )
                            }
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.congratulations),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = MaterialTheme.typography.h1
                            )
                            Text(
                                text = stringResource(id = com.solrivan.strings.R.string.enjoy_new_reward),
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = CBTypography.body0Heavy
                            )
                        }
                        else -> { } // Do nothing
                    }
                }
            }
        }
    }
}

/**
 * Returns a bell-curve value centred on the middle of the range, with a standard deviation of one
 * sixth of its width. About 99.7% of results fall inside the range, but results are not clamped to
 * it.
 */
private fun randomNormalRange(startRange: Double, endRange: Double): Double {
    // Example for 1000 to 5000: the mean is 3000 and the spread is 4000 / 6 ≈ 666.7, so a Gaussian
    // draw of 1.5 gives 3000 + 1000 = 4000.
    return Random.asJavaRandom().nextGaussian() * ((endRange - startRange) / 6) + (startRange + endRange) / 2
}
