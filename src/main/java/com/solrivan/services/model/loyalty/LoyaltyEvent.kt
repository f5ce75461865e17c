/*
 * Builds a display-ready loyalty event from a LoyaltyEventDto through the companion's from
 * factory, which copies most fields directly and derives the rest with private helpers. Attributes
 * are first converted with LoyaltyEventAttributes.from and the event type is mapped once, then
 * both feed the helpers that choose the order number, body text and hand-off label. The creation
 * timestamp is formatted twice: once with orderDateFormat and once with the month-abbreviation
 * helper. Date helpers log parse failures and return null instead of throwing.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.events.LoyaltyEventDto
import com.diamondedge.logging.logging
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format

@Suppress("SpellCheckingInspection")
data class LoyaltyEvent(
    val id: String,
    val eventId: String?,
    val customerId: String,
    val eventType: LoyaltyEventType,
    val points: Int = 0,
    val orderNumber: String?,
    val body: String?,
    val handOffType: String?,
    val displayDetail: String? = null,
    val createdAt: String?,
    val transactionTotalAmount: String?,
    val transactionSubTotalAmount: String?,
    val transactionTaxAmount: String?,
    val transactionTipAmount: String?,
    val apiFormattedOrderDate: String?,
    val imageUrl: String?
) {
    internal companion object {
        private val logger = logging()
        /**
         * Indexed by Month ordinal, so the order must stay January through December; ordinal 2
         * gives "Mar".
         */
        private val monthNames: List<String> = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        /**
         * The event type is mapped once and shared by the data class and getBody, so both always
         * agree on the same value.
         */
        internal fun from(loyaltyEvent: LoyaltyEventDto): LoyaltyEvent {
            val eventAttributes = LoyaltyEventAttributes.from(loyaltyEvent.eventAttributes)
            val eventType = loyaltyEvent.eventType.toLoyaltyEventType()
            return LoyaltyEvent(
                id = loyaltyEvent.id,
                eventId = loyaltyEvent.eventId,
                customerId = loyaltyEvent.customerId,
                eventType = eventType,
                points = loyaltyEvent.points,
                orderNumber = getOrderNumber(eventAttributes.onlineOrderNumber, eventAttributes.postReceiptId),
                body = getBody(loyaltyEvent, eventType),
                handOffType = getHandOffType(loyaltyEvent),
                displayDetail = loyaltyEvent.displayDetail,
                createdAt = getFormattedOrderDate(loyaltyEvent.createdAt),
                transactionTotalAmount = eventAttributes.transactionTotalAmount,
                transactionSubTotalAmount = loyaltyEvent.value,
                transactionTaxAmount = eventAttributes.taxAmount,
                transactionTipAmount = eventAttributes.tipAmount,
                apiFormattedOrderDate = getApiFormattedOrderDate(loyaltyEvent.createdAt ?: ""),
                imageUrl = loyaltyEvent.imageURL
            )
        }

        /**
         * Both a null channel and any unlisted channel give "Misc.". Only "app" and "web" take the
         * attributes' deliveryType, which may itself be null.
         */
        private fun getHandOffType(event: LoyaltyEventDto): String? = when (event.channel) {
            null -> "Misc."
            "app", "web" -> event.eventAttributes.deliveryType
            "pos" -> "In Store"
            "store" -> "Online Retail"
            else -> "Misc."
        }

        /**
         * The type is nullable, so the else branch covers null as well as enum values not listed.
         * For example, PURCHASE yields an empty body, while REWARD falls back to "Redeemed" when
         * the coupon or reward name is missing.
         */
        private fun getBody(event: LoyaltyEventDto, eventType: LoyaltyEventType?) = when (eventType) {
            LoyaltyEventType.ENROLLMENT -> "Enrolled"
            LoyaltyEventType.EXPIRATION -> "Peg Expiration"
            LoyaltyEventType.GIFT -> "Customer Service Bonus"
            LoyaltyEventType.ACCOUNT_PAUSED -> "Account Paused"
            LoyaltyEventType.ACCOUNT_UNPAUSED -> "Account Unpaused"
            LoyaltyEventType.PURCHASE, LoyaltyEventType.RECEIPT_PURCHASE -> ""
            LoyaltyEventType.COUPON_USED -> "Bonus Reward Used"
            LoyaltyEventType.RETURN -> "Online Retail Return"
            LoyaltyEventType.REWARD -> event.coupon?.reward?.name ?: "Redeemed"
            LoyaltyEventType.UNKNOWN -> event.detail ?: "Misc."
            else -> event.displayDetail ?: ""
        }

        private fun getFormattedOrderDate(orderDate: String?): String? {
            // A null date skips parsing and returns null. Parse errors are caught, logged and also
            // return null.
            orderDate?.let {
                try {
                    // Taking the first ten characters keeps only the leading year-month-day part,
                    // so a trailing time or zone does not break LocalDate.parse.
                    val orderLocalDate = LocalDate.parse(it.take(10))
                    return orderLocalDate.format(orderDateFormat)
                } catch (e: Exception) {
                    logger.e(e) { "Failed to parse order date $it" }
                }
            }
            return null
        }

        private fun getApiFormattedOrderDate(orderDate: String?): String? {
            orderDate?.let {
                // only the leading date part (first 10 characters) is parsed
                try {
                    val orderLocalDate = LocalDate.parse(it.take(10))
                    val day = orderLocalDate.day
                    // Days below 10 become a zero-padded string, while other days stay an Int.
                    // Both interpolate the same way, so day 5 in month ordinal 2 yields "Mar 05"
                    // before the year.
                    val formattedDay = if (day < 10) "0$day" else day
                    return "${monthNames[orderLocalDate.month.ordinal]} $formattedDay, ${orderLocalDate.year}"
                } catch (e: Exception) {
                    logger.e(e) { "Failed to parse order date $it" }
                }
            }
            return null
        }

        /**
         * An online order number wins over the point-of-sale receipt id, and the result is null
         * only when both are null.
         */
        private fun getOrderNumber(onlineOrderId: String?, posReceiptId: String?): String? = onlineOrderId ?: posReceiptId
    }
}
