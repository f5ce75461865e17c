/*
 * Models one loyalty event decoded by kotlinx.serialization, combining customer identity, event
 * type and points with a required attributes object and an optional coupon and product list.
 */
package com.solrivan.services.entities.loyalty.response.events

import com.solrivan.services.entities.loyalty.response.rewards.CustomerCouponDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if a field with no default is absent; detail and value may be null but must still
 * appear. A missing points value becomes 0, and imageURL is read from the "imageUrl" key.
 */
@Serializable
class LoyaltyEventDto (
   val id:String,
   val eventId:String? = null,
   val customerId:String,
   val email: String,
   val eventType: String,
   val status: Int? = null,
   val detail: String?,
   val createdAt: String? = null,
   val value: String?,
   val points: Int = 0,
   val externalCustomerId: String,
   val channel: String? = null,
   val tierId: String? = null,
   val displayDetail: String? = null,
   val rewardValue: String? = null,
   val eventAttributes: LoyaltyEventAttributesDto,
   val coupon: CustomerCouponDto? = null,
   val products: List<LoyaltyEventProductDto>? = null,
   val relatedEventId: String? = null,
   @SerialName("imageUrl")
   val imageURL: String? = null,
   val originatedAt: String? = null
)
