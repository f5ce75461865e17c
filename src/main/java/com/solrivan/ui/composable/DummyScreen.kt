/*
 * Renders a screen that shows the given route, a device identifier taken from the shared view
 * model state, and three test buttons. The composable finds its hosting activity to get an
 * activity-scoped AppViewModel from Koin, and resolves a Navigator from the current Koin scope.
 * The top bar's back arrow calls the navigator to go up, while the buttons call into the view
 * model or throw.
 */
package com.solrivan.ui.composable

import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solrivan.color.Background
import com.solrivan.navigation.Navigator
import com.solrivan.ui.AppViewModel

import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DummyScreen(route: String) {
    // The view model is scoped to the hosting activity, found by unwrapping the context
    var context = LocalContext.current
    // Steps through nested wrappers and stops at the first ComponentActivity or at the first
    // context that is not a ContextWrapper.
    while (context !is ComponentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    val activity = context as? ComponentActivity
    // If no activity was found, the !! throws during composition, so this screen must be hosted
    // inside a ComponentActivity. Using the activity as the store owner gives every caller within
    // that activity the same AppViewModel instance.
    val model = koinViewModel<AppViewModel>(viewModelStoreOwner = activity!!)
    // Subscribes to the view model's state flow, so a new emission recomposes this screen and
    // updates the device ID shown below.
    val state by model.state.collectAsState()

    val scope = currentKoinScope()
    // Keying remember on the scope resolves the Navigator once per scope instead of on every
    // recomposition.
    val navigator = remember(scope) { scope.get<Navigator>() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                modifier = Modifier.height(100.dp),
                navigationIcon = {
                    IconButton(
                        onClick = { navigator.navigateUp() },
                        Modifier.padding(top = 40.dp)
                    ) {
                        // With a null content description, accessibility services get no label for
                        // this button.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                backgroundColor = Background.yellow
            )
        }
    ) { innerPadding ->
        Surface(Modifier.padding(innerPadding)) {
            Column {
                Text(
                    text = "This is $route",
                    style = MaterialTheme.typography.h2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    textAlign = TextAlign.Center,
                )

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    elevation = 4.dp
                ) {
                    // Stacks the label above the value, both centred, with the value read from the
                    // collected state.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Salesforce Device ID:", color = MaterialTheme.colors.primary, style = MaterialTheme.typography.h5)
                        Text(state.salesforceDeviceId, color = MaterialTheme.colors.primary, style = MaterialTheme.typography.body1)
                    }
                }
                PrimaryButton("", { model.sendTestLog() }) { Text("Log string") }
                // The exception is thrown from the click handler and is not caught here, so
                // pressing this crashes the app.
                PrimaryButton("", { throw RuntimeException("Test Crash") }) { Text("Test Crash") }
                PrimaryButton("", { model.sendTestApptentiveEvent() }) { Text("Event") }
            }
        }
    }
}
