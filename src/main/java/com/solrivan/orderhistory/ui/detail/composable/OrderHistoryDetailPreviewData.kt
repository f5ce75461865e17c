package com.solrivan.orderhistory.ui.detail.composable

import com.solrivan.orderhistory.ui.detail.state.OrderHistoryDetailUiState

/**
 * Sample state for the order detail preview: no order and no items. The detail state has no
 * loading flag, so isLoading does not change the sample.
 */
fun previewOrderHistoryUiState(isLoading: Boolean): OrderHistoryDetailUiState = OrderHistoryDetailUiState()
