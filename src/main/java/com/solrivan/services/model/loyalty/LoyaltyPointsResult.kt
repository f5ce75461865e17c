package com.solrivan.services.model.loyalty

/**
 * Sealed, so when-expressions over Success and Failure can be exhaustive; adding another subtype
 * breaks those matches.
 */
sealed interface LoyaltyPointsResult {
    /**
     * Carries only the earned count; the title, body and button text exist on Failure alone.
     */
    data class Success(val pointsEarned: Int) : LoyaltyPointsResult

    /**
     * @property exception The optional exception wrapped by the failure result.
     *
     * @property reason The reason for the failure.
     *
     * @property title The title to display in sitecore.
     *
     * @property subtitle The subtitle to display in sitecore.
     *
     * @property body The body to display in sitecore.
     *
     * @property primaryButton The primary button to display in sitecore.
     *
     * @property primaryOnPressAction The primary button action to display in sitecore.
     *
     * @property secondaryButton The secondary button to display in sitecore.
     *
     * @property secondaryOnPressAction The secondary button action to display in sitecore.
     */
    data class Failure(
        val reason: LoyaltyPointsFailureReason,
        val title: String,
        val subtitle: String?,
        val body: String,
        val primaryButton: String,
        val primaryOnPressAction: String? = null,
        val secondaryButton: String? = null,
        val secondaryOnPressAction: String? = null,
        val exception: Exception? = null,
    ) : LoyaltyPointsResult
}
