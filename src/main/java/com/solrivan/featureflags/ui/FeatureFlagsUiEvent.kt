/*
 * Models the events the feature flags screen sends, such as setting a named flag on or off.
 */
package com.solrivan.featureflags.ui

import com.solrivan.ui.UiEvent

sealed class FeatureFlagsUiEvent : UiEvent {
    data class UpdateFlag(val flag: String, val value: Boolean) : FeatureFlagsUiEvent()
}
