/*
 * Receives each HomeEvent from a flow and sends it to the matching HomeViewModel action:
 * navigation, a preference or repository update, analytics logging, or a refresh or waitlist call.
 */
package com.solrivan.home.common

import com.solrivan.home.common.state.HomeEvent
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import kotlinx.coroutines.flow.FlowCollector

internal class HomeEventCollector(private val viewModel: HomeViewModel) : FlowCollector<HomeEvent> {
    override suspend fun emit(value: HomeEvent) {
        // run makes the view model the receiver, so navigate, homePrefs and the repositories below
        // resolve to its members.
        viewModel.run {
            when (value) {
                HomeEvent.NavigateToDrivingDirections -> navigateToDrivingDirections()
                HomeEvent.NavigateToRewards -> navigateToRewards()
                is HomeEvent.PegsInfoView -> navigate(PegsRewardsInfoDestination.route())
                is HomeEvent.DismissSection -> homePrefs.dismissSection(value.id)
                is HomeEvent.NavigateToPromo ->
                    run {
                        // The promotion selection is logged with its name, type and index before
                        // navigating to the promotion's route.
                        analyticsRepository.logSelectPromotion(value.name, value.type, value.index)
                        navigate(value.route)
                    }

                is HomeEvent.OnLocationResolutionEvent -> availabilityRepo.onResolutionEvent(value.resolutionEvent)
                // Events without data are matched by equality, while events that carry data use is
                // checks so their fields can be read.
                HomeEvent.Refresh -> refresh()
                HomeEvent.SubscribeToNewsletter -> subscribeToNewsletter()
                is HomeEvent.SubscribeFormFieldChange -> subscribeFormValidator.onFieldValueChanged(value.field, value.value)
                HomeEvent.WaitlistCheckIn -> waitlistCheckIn()
                HomeEvent.WaitlistGetVisitStatus -> getWaitlistVisitStatus()
                HomeEvent.ViewedHome -> viewedHome()
                HomeEvent.ApptentiveFeedback -> apptentiveFeedback()
            }
        }
    }
}
