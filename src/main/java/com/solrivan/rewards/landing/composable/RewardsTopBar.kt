/*
 * Draws the rewards landing page header, with a logo on the left and an optional member QR button
 * and an optional points balance on the right. The composable holds no state of its own. It
 * renders only from its arguments and passes user taps upward through the dispatch callback, which
 * here only ever receives GoToRewardsQR. Each right-side item is shown only when its inputs allow,
 * so the bar can show the logo alone.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.solrivan.drawables.R
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.rewards.PegBalance
import com.solrivan.ui.style.Padding

/**
 * Rewards Landing Page Top Bar
 */
@Composable
fun RewardsTopBar(
    pegBalance: Int?,
    rewardsStatus: AccountStatus,
    customerId: String?,
    dispatch: (RewardsLandingUiEvent) -> Unit,
) {
    // A transparent background and zero elevation let the bar sit over the page without a shadow,
    // and statusBarsPadding keeps it below the system status bar before the extra margins are
    // added.
    TopAppBar(
        modifier = Modifier
            .statusBarsPadding()
            .padding(horizontal = Padding.margin)
            .padding(top = 10.dp, bottom = 6.dp),
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
    ) {
        // Weights 9 and 11 split the bar width, giving the logo 9 of 20 parts (45%) and the right
        // side 11 parts (55%); FillWidth scales the logo to fill its share.
        Image(
            painter = painterResource(R.drawable.rewards_logo),
            contentDescription = stringResource(com.solrivan.strings.R.string.rewards_title),
            modifier = Modifier.weight(9f),
            contentScale = ContentScale.FillWidth,
        )
        Row(
            modifier = Modifier.weight(11f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // IntrinsicSize.Max makes this row as tall as its tallest column, so fillMaxHeight
            // gives both columns the same height and their Bottom arrangement lines the two labels
            // up on one line.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // customerId is only null-checked here; the QR entry appears only for an ACTIVE
                // account with a known id, so PAUSED or UNKNOWN accounts get no button.
                if (rewardsStatus == AccountStatus.ACTIVE && customerId != null) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = 20.dp)
                            .semantics(mergeDescendants = false) {
                                role = Role.Button
                            }
                            .clickable { dispatch(RewardsLandingUiEvent.GoToRewardsQR) },
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.rewards_qr_logo),
                            contentDescription = stringResource(com.solrivan.strings.R.string.rewards_title),
                            tint = LocalContentColor.current
                        )

                        Text(
                            text = stringResource(com.solrivan.strings.R.string.member_id),
                            color = LocalContentColor.current,
                            style = CBTypography.body3,
                        )
                    }
                }

                // A null balance hides the whole column, so the balance label never appears
                // without a number.
                if (pegBalance != null) {
                    Column(
                        modifier = Modifier
                            .semantics(mergeDescendants = true) {
                                isTraversalGroup = true
                            }
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // zIndex 1 draws the balance above the label, which has zIndex 0, if the
                        // two overlap.
                        PegBalance(pegBalance, rewardsStatus, Modifier.zIndex(1f))
                        Text(
                            text = stringResource(com.solrivan.strings.R.string.peg_balance),
                            modifier = Modifier.zIndex(0f),
                            color = LocalContentColor.current,
                            style = CBTypography.body3,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewRewardsTopBar(status: AccountStatus = AccountStatus.UNKNOWN) {
    CbPreviewSurface {
        Box(contentAlignment = Alignment.TopStart) {
            RewardsTopBar(
                pegBalance = 45,
                rewardsStatus = status,
                customerId = "abcd123",
                dispatch = { },
            )
        }
    }
}

@Preview
@Composable
private fun PreviewRewardsTopBarPaused() {
    // PAUSED fails the ACTIVE check, so this preview also hides the QR button despite the sample
    // customerId.
    PreviewRewardsTopBar(AccountStatus.PAUSED)
}

@Preview
@Composable
private fun PreviewRewardsTopBarActive() {
    // Only ACTIVE, together with the non-null sample customerId, shows the QR button next to the
    // balance.
    PreviewRewardsTopBar(AccountStatus.ACTIVE)
}
