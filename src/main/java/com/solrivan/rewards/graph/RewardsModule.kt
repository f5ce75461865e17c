/*
 * Gathers the rewards feature's twelve module values into one array, so a caller can register the
 * whole feature from one place, for example by spreading it with * into a vararg parameter.
 */
package com.solrivan.rewards.graph

import com.solrivan.rewards.accountDetails.rewardsAccountDetailsModule
import com.solrivan.rewards.common.rewardsCommonModule
import com.solrivan.rewards.game.rewardsGameModule
import com.solrivan.rewards.itemdetail.rewardsItemDetailModule
import com.solrivan.rewards.landing.rewardsLandingModule
import com.solrivan.rewards.levelitemdetail.rewardsLevelItemDetailModule
import com.solrivan.rewards.pausedAccount.rewardsPausedAccountModule
import com.solrivan.rewards.qr.rewardsQRModule
import com.solrivan.rewards.rewardsOnboarding.rewardsOnboardingModule
import com.solrivan.rewards.signinui.rewardsSignInModule
import com.solrivan.rewards.transactionsDailyLimit.rewardsTransactionsDailyLimitModule
import com.solrivan.rewards.ui.shared.rewardsSharedUiModule

/**
 * Ten entries match packages whose screens rewardsGraph registers; rewardsCommonModule and
 * rewardsSharedUiModule belong to packages with no route of their own.
 */
val rewardsModules = arrayOf(
    rewardsAccountDetailsModule,
    rewardsCommonModule,
    rewardsSignInModule,
    rewardsSharedUiModule,
    rewardsQRModule,
    rewardsGameModule,
    rewardsItemDetailModule,
    rewardsLevelItemDetailModule,
    rewardsLandingModule,
    rewardsOnboardingModule,
    rewardsPausedAccountModule,
    rewardsTransactionsDailyLimitModule
)
