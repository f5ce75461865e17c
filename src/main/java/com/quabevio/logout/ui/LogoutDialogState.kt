/*
 * Gives the logout dialog its login flag and actions. rememberLogoutDialogState finds the hosting
 * ComponentActivity, takes the AppViewModel from Koin scoped to that activity rather than the
 * current screen, collects its state and rebuilds the holder when that state changes. dismiss pops
 * the navigator's back stack, and logout posts a SignOut effect to the view model.
 */
package com.quabevio.logout.ui

import android.content.Context
import android.content.ContextWrapper

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.solrivan.navigation.Navigator
import com.solrivan.ui.AppUiEffect
import com.solrivan.ui.AppViewModel

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

class LogoutDialogState(
  private val appViewModel: AppViewModel,
  private val navigator: Navigator,
  val isLoggedIn: Boolean,
) {
  fun dismiss() {
    navigator.popBackStack()
  }

  fun logout() {
    appViewModel.setEffect { AppUiEffect.SignOut }
  }
}

@Composable
fun rememberLogoutDialogState(
  navigator: Navigator = koinInject(),
): LogoutDialogState {
  // Walk up the context wrappers to the hosting activity.
  var context: Context = LocalContext.current
  // The loop stops at the first ComponentActivity, or at a context that wraps nothing further.
  while (context !is ComponentActivity && context is ContextWrapper) {
    context = context.baseContext
  }
  val activity = context as? ComponentActivity

  // The non-null assertion throws if no ComponentActivity was found above the composition's
  // context.
  val viewModel = koinViewModel<AppViewModel>(viewModelStoreOwner = activity!!)
  val state by viewModel.state.collectAsState()

  // Keying on state creates a new holder whenever the collected state changes, so a new isLoggedIn
  // value reaches the dialog.
  return remember(state) {
    LogoutDialogState(viewModel, navigator, state.isLoggedIn)
  }
}
