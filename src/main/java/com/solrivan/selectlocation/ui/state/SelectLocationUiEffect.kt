package com.solrivan.selectlocation.ui.state

import com.solrivan.ui.UiEffect

/**
 * One-shot effects; a service failure carries the message to show.
 */
sealed interface SelectLocationUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : SelectLocationUiEffect
}
