/*
 * Declares the contract for loading screen content. Each suspend function takes no arguments and
 * returns a CBResult holding a list of ContentSection for one fixed content area. Callers choose
 * the content by which function they call rather than by passing a key, and every call must come
 * from a coroutine.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection

/**
 * In ContentRepositoryImpl every function here delegates to the same base-class fetch with a
 * different path constant, so adding a content area means a function here, an override there and a
 * matching constant.
 */
interface ContentRepository {
    suspend fun getMenuCategoryContent(): CBResult<List<ContentSection>>
    suspend fun getStoreDetailsPageContent(): CBResult<List<ContentSection>>
    suspend fun getProductDetailPageContent(): CBResult<List<ContentSection>>
    suspend fun getTermsAndConditionsContent(): CBResult<List<ContentSection>>
    suspend fun getPrivacyPolicyContent(): CBResult<List<ContentSection>>
    suspend fun getOneTrustPrivacyPolicy(): CBResult<List<ContentSection>>
    suspend fun getBonusRewardDetailsContent(): CBResult<List<ContentSection>>
    suspend fun getLoyaltyOnboardingContent(): CBResult<List<ContentSection>>
    suspend fun getLoyaltyUserPausedContent(): CBResult<List<ContentSection>>
    suspend fun getLoyaltyLoggedOutRewardContent(): CBResult<List<ContentSection>>
    suspend fun getDonateRewardContent(): CBResult<List<ContentSection>>
    suspend fun getSweeptstakesInterstitialContent(): CBResult<List<ContentSection>>
    suspend fun getPegLoyaltyInfoContent(): CBResult<List<ContentSection>>
    suspend fun getMaintenanceContent(): CBResult<List<ContentSection>>
    suspend fun getMax500PegEarnWellContent(): CBResult<List<ContentSection>>
    suspend fun getMax500PegModalContent(): CBResult<List<ContentSection>>
    suspend fun getMaxTransactionEarnWellContent(): CBResult<List<ContentSection>>
    suspend fun getMaxTransactionModalContent(): CBResult<List<ContentSection>>
    suspend fun getScanReceiptErrorContent(): CBResult<List<ContentSection>>
    suspend fun getOrderFlowPickupContent(): CBResult<List<ContentSection>>
    suspend fun getRewardsFAQContent(): CBResult<List<ContentSection>>
}
