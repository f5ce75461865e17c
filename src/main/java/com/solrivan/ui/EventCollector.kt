/*
 * Routes each app event to the view model: a resume event calls its resume handler, and the other
 * two kinds each update one state field.
 */
package com.solrivan.ui

import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val viewModel: AppViewModel
) : FlowCollector<AppEvent> {

    override suspend fun emit(value: AppEvent) {
        when (value) {
            AppEvent.OnAppResume -> {
                viewModel.onAppResume()
            }

            is AppEvent.SetPegfettiAnimationState -> {
                viewModel.setState {
                    copy(pegfettiAnimationState = value.state)
                }
            }

            AppEvent.AppScreenShown -> {
                // This flag is only ever set to true here and never reset.
                viewModel.setState { copy(hasShownSplashScreen = true) }
            }
        }
    }
}
