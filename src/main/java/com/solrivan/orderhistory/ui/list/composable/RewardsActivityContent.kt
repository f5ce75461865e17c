/*
 * Draws the rewards activity screen with pull-to-refresh, driven entirely by the given
 * RewardsActivityState. While isLoading is true, a full-screen spinner replaces the list and
 * pulling is disabled. Otherwise a LazyColumn shows each activity entry, then a logo, an optional
 * member-since row and the missing-credit link. Pulling sends RefreshRewardsActivity through
 * dispatch, and the spinner stays until the caller's state clears isRefreshing.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import com.solrivan.rewards.accountDetails.composable.RewardsAccountDetailsLogo
import androidx.compose.material.MaterialTheme
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.common.state.RewardsActivityState
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.Padding

/**
 * navigate is handed to every activity row. dispatch and expandBottomSheet go only to the
 * missing-credit link, which also receives the flag for whether its click should dispatch an
 * event.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsActivityContent(
    state: RewardsActivityState,
    shouldDispatchMissingPegLinkEventOnClick: Boolean,
    dispatch: (OrderHistoryUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    expandBottomSheet: () -> Unit,
    navigate: (route: String) -> Unit,
) {
    val isRefreshing = state.isRefreshing
    // The refresh gesture does not change isRefreshing itself; the indicator keeps spinning until
    // a new state arrives with isRefreshing set to false.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { dispatch(OrderHistoryUiEvent.RefreshRewardsActivity) }
    )

    // clipToBounds keeps children, such as the indicator as it slides in, inside this box. Pulling
    // is disabled while loading so a refresh cannot start during the initial load.
    Box(
        modifier = modifier
            .clipToBounds()
            .pullRefresh(pullRefreshState, enabled = !state.isLoading)
    ) {
        if (state.isLoading) {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .fillMaxSize()
            ) {
                // fillMaxSize followed by wrapContentSize centres the spinner at its natural size
                // instead of stretching it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(),
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(Padding.margin),
                verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Keying by id lets Compose keep each row's state when the list changes; ids must
                // be unique, since duplicate keys in one LazyColumn throw.
                items(
                    items = state.rewardsActivity,
                    key = { it.id }
                ) {
                    RewardsActivityListItem(it, navigate)
                }

                // These fixed keys share one key space with the activity ids, so they must not
                // equal any id.
                item(key = "logo") {
                    RewardsAccountDetailsLogo()
                }

                // The member-since row is left out entirely when memberSince is null.
                state.memberSince?.let {
                    item(key = "membersince") {
                        MemberSince(it)
                    }
                }

                item(key = "creditlink") {
                    MissingPegCreditLink(
                        shouldDispatchMissingPegLinkEventOnClick = shouldDispatchMissingPegLinkEventOnClick,
                        dispatch = dispatch,
                        expandBottomSheet = expandBottomSheet
                    )
                }
            }

        }

        // Declared after the content so it draws on top, pinned to the top centre of the box.
        PullRefreshIndicator(
            refreshing = state.isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
@Preview
private fun PreviewRewardsActivityContent() {
    SolriVanTheme {

    }
}
