/*
 * Marker type for rewards one-off effects; this file declares no cases.
 */
package com.solrivan.orderhistory.common.state

import com.solrivan.ui.UiEffect

sealed interface RewardsUiEffect : UiEffect
