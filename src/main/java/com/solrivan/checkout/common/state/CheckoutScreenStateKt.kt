/*
 * Builds a remembered CheckoutScreenState inside Compose. It finds the hosting activity and takes
 * an activity-scoped AppViewModel from Koin. It then gets a CheckoutViewModel whose Koin
 * parameters are the back stack entry's SavedStateHandle and that AppViewModel.
 */
@file:JvmName("CheckoutScreenStateKt")

package com.solrivan.checkout.common.state

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.checkout.common.CheckoutViewModel
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.addArgsToSavedState
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

@Composable
fun rememberCheckoutScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    scope: CoroutineScope = rememberCoroutineScope(),
): CheckoutScreenState {
    // Unwrap the context until the hosting activity is found
    var context: Context = LocalContext.current
    // Stops at the first ComponentActivity or at a context that is not a wrapper; in the second
    // case activity ends up null.
    while (context !is ComponentActivity && context is ContextWrapper) {
        context = context.baseContext
    }
    val activity = context as? ComponentActivity

    // The !! throws when no ComponentActivity was found; passing the activity scopes AppViewModel
    // to it rather than to the back stack entry.
    val appViewModel: AppViewModel = koinViewModel(viewModelStoreOwner = activity!!)
    // Keyed on the entry and AppViewModel, so the lambda is rebuilt only when either changes;
    // addArgsToSavedState runs before the handle is passed on.
    val parameters: () -> ParametersHolder = remember(backStackEntry, appViewModel) {
        {
            backStackEntry.addArgsToSavedState()
            parametersOf(backStackEntry.savedStateHandle, appViewModel)
        }
    }
    val viewModel: CheckoutViewModel = koinViewModel(parameters = parameters)
    return remember(viewModel, scope) {
        CheckoutScreenState(viewModel, scope)
    }
}
