/*
 * Click-time check that returns the missing-peg dialog flag unchanged.
 */
@file:JvmName("MyHistoryUiStateKt")

package com.solrivan.orderhistory.common.state

fun MyHistoryUiState.shouldDispatchMissingPegLinkEventOnClick(): Boolean {
    return isMissingPegDialogEnabled
}
