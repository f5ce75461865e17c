/*
 * Serializable model filled by the companion factory, which copies a points response's success
 * flag, errors and nested customer points.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.points.LoyaltyPointsResponseDto
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyPoints(
    val success: Boolean?,
    val errorDetails : List<String> = emptyList(),
    val points : Int?
) {
    companion object {
        internal fun from(loyaltyPoints: LoyaltyPointsResponseDto): LoyaltyPoints {
            // Points stays null when the response has no loyalty or customers data.
            return LoyaltyPoints(
                success = loyaltyPoints._success,
                errorDetails = loyaltyPoints.errors,
                points = loyaltyPoints.loyalty?.customers?.points
            )
        }
    }
}
