/*
 * Maps a loyalty points HTTP response to either a success carrying the points earned or a failure
 * that is ready to show to the user. convert parses the body and passes every unsuccessful or
 * unparseable case to getFailure. getFailure maps the error code to a reason, looks up matching
 * error content, and fills each field from that content or from a built-in default. A failed
 * content lookup is only logged, so a failure result is still produced using the defaults.
 */
package com.solrivan.services.repository.converter

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.entities.loyalty.response.points.LoyaltyPointsResponseDto
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.loyalty.LoyaltyPointsFailureReason
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.model.loyalty.toLoyaltyPointsFailureReason
import com.solrivan.services.repository.ContentRepository
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

class ConvertLoyaltyPointsResponseImpl(private val contentRepo: ContentRepository) : ConvertLoyaltyPointsResponse {

    override suspend fun convert(response: HttpResponse): LoyaltyPointsResult {
        logger.d { "Loyalty points http status: ${response.status}" }
        return try {
            val apiResponse = response.body<LoyaltyPointsResponseDto>()
            logger.d { apiResponse.toString() }
            // A success needs both success == true and a non-null points value. For example,
            // success true with points 120 returns Success(120), while success true with no
            // loyalty block falls through to the failure path.
            if (apiResponse.success == true) {
                val points = apiResponse.loyalty?.customers?.points
                // The return inside let leaves convert directly and skips the failure call below.
                points?.let { return LoyaltyPointsResult.Success(pointsEarned = it) }
            }
            // Only the first error detail is used, and an empty or missing list passes null.
            // Because this call sits inside the try, an exception thrown while building the
            // failure is caught below, and getFailure then runs again with that exception.
            getFailure(errorDto = apiResponse.errorDetails?.getOrNull(0))
        } catch (e: Exception) {
            logger.e(e) { "Failed to parse loyalty points response" }
            getFailure(e = e)
        }
    }

    override suspend fun getFailure(
        errorDto: LoyaltyErrorDetailDto?,
        e: Exception?,
    ): LoyaltyPointsResult {
        // The code is mapped even when it is null, so a failure caused only by an exception still
        // gets a reason, and with it a title and a button.
        val reason = errorDto?.code.toLoyaltyPointsFailureReason()

        val contentResult = contentRepo.getScanReceiptErrorContent()
        // A failed content fetch is logged but not rethrown. Content is then null, so every field
        // below falls back to its default.
        contentResult.exceptionOrNull()?.let {
            logger.e(it) { "Failed to get scan receipt sitecore error content" }
        }
        val content = contentResult.getOrNull()
            ?.filterIsInstance<ContentSection.ScanReceiptErrorContent>()
            ?.firstOrNull { it.componentName == reason.sitecoreName }

        logger.d { "Convert loyalty points failed for reason $reason, content $content" }

        // Each text field is chosen separately, so for EarnFailed, content with a title but no
        // subtitle gives the content title plus the default subtitle. The secondary button and
        // both actions have no defaults and stay null without content.
        return LoyaltyPointsResult.Failure(reason = reason,
            title = content.orDefaultTitle(reason),
            subtitle = content.orDefaultSubtitle(reason),
            body = content.orDefaultBody(reason),
            primaryButton = content.orDefaultPrimaryButton(reason),
            primaryOnPressAction = content?.onPressAction,
            secondaryButton = content?.buttonText2,
            secondaryOnPressAction = content?.onPressAction2,
            exception = e)
    }

    /**
     * The when has no else branch, so adding a failure reason requires a new branch here and in
     * the helpers below before the code compiles.
     */
    private fun ContentSection.ScanReceiptErrorContent?.orDefaultTitle(reason: LoyaltyPointsFailureReason): String {
        return this?.title ?: when (reason) {
            LoyaltyPointsFailureReason.EarnFailed -> "Uh-Oh"
            LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded,
            LoyaltyPointsFailureReason.PegsAlreadyEarned -> "Pegs Already Earned"
            LoyaltyPointsFailureReason.DailyLimitReached -> "Daily Limit Reached"
            LoyaltyPointsFailureReason.ReceiptIdFormatInvalid -> "HMMM. We can’t find that receipt"
            LoyaltyPointsFailureReason.TransactionExpired -> "Past 30 day limit"
            LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate -> "Order placed before account creation"
        }
    }

    /**
     * Only EarnFailed has a default subtitle; every other reason shows none unless content
     * supplies one.
     */
    private fun ContentSection.ScanReceiptErrorContent?.orDefaultSubtitle(reason: LoyaltyPointsFailureReason): String? {
        return this?.subtitle ?: when (reason) {
            LoyaltyPointsFailureReason.EarnFailed -> "Something went wrong on our end."
            LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded,
            LoyaltyPointsFailureReason.PegsAlreadyEarned,
            LoyaltyPointsFailureReason.DailyLimitReached,
            LoyaltyPointsFailureReason.ReceiptIdFormatInvalid,
            LoyaltyPointsFailureReason.TransactionExpired,
            LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate,
            -> null
        }
    }

    private fun ContentSection.ScanReceiptErrorContent?.orDefaultBody(reason: LoyaltyPointsFailureReason): String {
        return this?.body ?: when (reason) {
            LoyaltyPointsFailureReason.EarnFailed -> "Please try again."
            LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded,
            LoyaltyPointsFailureReason.PegsAlreadyEarned -> "This order has been awarded Pegs. Check your Rewards Activity to see full Rewards history."
            LoyaltyPointsFailureReason.DailyLimitReached -> "Pegs may be earned on a maximum of 5 Cracker Barrel Rewards (tm) transactions per day. You may still redeem rewards and place orders, but you cannot earn more Pegs for this day. \n\nYou’ll be back to earning Pegs tomorrow. For more information, please review the Terms and Conditions"
            LoyaltyPointsFailureReason.ReceiptIdFormatInvalid -> "It can take up to 15 minutes for receipts to be available for Peg credit. Please wait a few more minutes and try again."
            LoyaltyPointsFailureReason.TransactionExpired -> "There’s a 30-day limit for requesting missing Peg credit. Looks like this order falls outside of that."
            LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate -> "The order you are requesting Peg credit for was placed before you joined Rewards. You can earn Pegs on orders on or after the date your membership began."
        }
    }

    /**
     * Without content, EarnFailed gets a retry label and every other reason gets a dismiss label.
     */
    private fun ContentSection.ScanReceiptErrorContent?.orDefaultPrimaryButton(reason: LoyaltyPointsFailureReason): String {
        return this?.buttonText ?: when (reason) {
            LoyaltyPointsFailureReason.EarnFailed -> "Retry"
            LoyaltyPointsFailureReason.LoyaltyAlreadyAwarded,
            LoyaltyPointsFailureReason.PegsAlreadyEarned,
            LoyaltyPointsFailureReason.DailyLimitReached,
            LoyaltyPointsFailureReason.ReceiptIdFormatInvalid,
            LoyaltyPointsFailureReason.TransactionExpired,
            LoyaltyPointsFailureReason.EnrollmentAfterTransactionDate,
            -> "Got it"
        }
    }
}
