/*
 * Shows the splash screen with Compose and lets its view model decide when to leave. The view
 * model's effect stream drives navigation: on NavigateToMainActivity the activity opens
 * MainActivity and finishes itself, so the splash is not left on the back stack.
 */
package com.solrivan.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import com.solrivan.home.splashscreen.SplashScreenViewModel
import com.solrivan.home.splashscreen.composable.CBSplashScreen
import com.solrivan.home.splashscreen.state.SplashScreenUiEffect
import com.solrivan.home.splashscreen.state.rememberSplashScreenState
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : ComponentActivity() {

    private val splashScreenViewModel: SplashScreenViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Together with enableEdgeToEdge, turning off decor fitting lets the splash content draw
        // behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Keyed on Unit, the collector starts once with the composition and is cancelled when
            // the composition leaves.
            LaunchedEffect(Unit) {
                splashScreenViewModel.effects.collect { effect ->
                    when (effect) {
                        SplashScreenUiEffect.NavigateToMainActivity -> {
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            finish()
                        }
                    }
                }
            }
            CBSplashScreen(rememberSplashScreenState(splashScreenViewModel))
        }
    }
}
