/*
 * Builds an animated splash screen: a full-screen cropped background image with a centered logo
 * that fades in, then a circle in Primary.flour grows from the center until it covers the window.
 * SplashScreenContent renders SplashAnimation, which stacks the background under
 * ExpandingCircleWithLogo. All timing runs in one LaunchedEffect that flips two state flags and
 * then drives an Animatable radius, so the order is fade start, a 1200 ms wait, then a 2500 ms
 * expansion.
 */
package com.solrivan.home.splashscreen.composable

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Primary
import com.solrivan.drawables.R
import com.solrivan.home.splashscreen.state.SplashUiState
import kotlinx.coroutines.delay
import kotlin.math.hypot

@Composable
fun SplashScreenContent(
    state: SplashUiState
) {
    SplashAnimation()
}

@Composable
fun SplashAnimation(
    modifier: Modifier = Modifier
) {
    // Box draws its children in order, so the background sits at the bottom and the circle and
    // logo cover it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Background image (full screen)
        Image(
            painter = painterResource(R.drawable.splash_picnic_pattern),
            contentDescription = null, // decorative only
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Foreground element (expanding circle with logo)
        ExpandingCircleWithLogo(R.drawable.barrel_logo)
    }
}

@Composable
fun ExpandingCircleWithLogo(
    @DrawableRes logoRes: Int
) {
    // --- Control flags ---
    var logoVisible by remember { mutableStateOf(false) }
    // Keeps the Canvas out of the tree during the 1200 ms wait, so nothing is drawn before the
    // expansion starts.
    var startCircle by remember { mutableStateOf(false) }

    // Animate logo fade
    val logoAlpha by animateFloatAsState(
        targetValue = if (logoVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 800),
        label = "logoAlpha"
    )

    // --- Screen metrics ---
    val windowInfo = LocalWindowInfo.current.containerSize
    // The full window diagonal is used as the target radius, which is at least twice the
    // center-to-corner distance the circle needs; for a 1080×1920 container hypot gives about 2203
    // px, so the circle reaches every corner before the animation ends.
    val maxRadiusPx = remember(windowInfo) {
        hypot(windowInfo.width.toDouble(), windowInfo.height.toDouble()).toFloat()
    }

    // Circle animation driver
    val circleRadius = remember { Animatable(0f) }

    // --- Run animations ---
    LaunchedEffect(Unit) {
        // Fade in logo immediately
        logoVisible = true

        // Wait before starting expansion
        delay(1200)
        // Set before animateTo, because animateTo suspends until the expansion finishes and the
        // Canvas must already be shown while it runs.
        startCircle = true

        // Animate circle expansion in px
        circleRadius.animateTo(
            targetValue = maxRadiusPx,
            animationSpec = tween(durationMillis = 2500, easing = FastOutSlowInEasing)
        )
    }

    // --- UI ---
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (startCircle) {
            // circleRadius.value is read inside the draw lambda, so each animation frame redraws
            // the Canvas without recomposing this function.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawCircle(
                    color = Primary.flour,
                    radius = circleRadius.value,
                    center = Offset(size.width / 2, size.height / 2)
                )
            }
        }
        // Placed after the Canvas so the logo stays on top of the growing circle.
        Image(
            painter = painterResource(id = logoRes),
            contentDescription = "Logo",
            modifier = Modifier
                .size(300.dp)
                .alpha(logoAlpha)
        )
    }
}

/**
 * Renders the whole splash through SplashScreenContent with a sample SplashUiState.
 */
@Preview
@Composable
fun SplashScreenContentPreview() {
    SplashScreenContent(
        state = SplashUiState(
            true,
            R.drawable.splash_logo_1,
            false
        )
    )
}
