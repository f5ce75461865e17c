package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.CustomerReward
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyDonate
import com.solrivan.services.model.loyalty.LoyaltyEvent
import com.solrivan.services.model.loyalty.LoyaltyPoints
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order

interface LoyaltyRepository {
    /**
     * Kept for use inside this module; the message directs outside callers to
     * LoyaltyAccountService.
     */
    @Deprecated("External clients should use LoyaltyAccountService")
    suspend fun sitecoreRegister(): CBResult<Unit>

    /**
     * One call handles both create and update. The birth date is split into three optional parts,
     * and these, externalCustomerId and unsubscribed all default to null, so callers may leave
     * them out.
     */
    @Deprecated("External clients should use LoyaltyAccountService")
    suspend fun createOrUpdateAccount(
        email: String,
        firstName: String,
        lastName: String,
        mobilePhone: String,
        birthYear: Int? = null,
        birthMonth: Int? = null,
        birthDay: Int? = null,
        externalCustomerId: String? = null,
        unsubscribed: Boolean? = null
    ): CBResult<LoyaltyAccount>

    /**
     * Takes the same externalCustomerId that account creation and update use.
     */
    @Deprecated("External clients should use LoyaltyAccountService")
    suspend fun deleteLoyaltyAccount(
        externalCustomerId: String,
    ): CBResult<Unit>

    /**
     * Performs a loyalty donation of the customer's loyalty points (pegs).
     *
     * @param externalCustomerId The identifier of the customer making the donation
     * @param pegsToDonate The number of loyalty points to donate
     * @param detail Additional details about the donation
     * @return CBResult containing the [LoyaltyDonate] details when successful, or an error if the operation fails
     */
    suspend fun doLoyaltyDonate(
        externalCustomerId: String,
        pegsToDonate: Int,
        detail: String
    ): CBResult<LoyaltyDonate>

    /**
     * Finds loyalty accounts by phone number.
     *
     * A single phone number may be associated with multiple accounts.
     *
     * @param phoneNumber The phone number to search for
     * @param isKioskApp Whether the request is being made from a kiosk application
     * @return CBResult containing a list of matching loyalty accounts
     */
    suspend fun findAccountByPhone(
        phoneNumber: String,
        isKioskApp: Boolean = false
    ): CBResult<List<LoyaltyAccount>>

    /**
     * Retrieves rewards for a customer.
     *
     * @param email The email address of the customer
     * @return CBResult containing a list of [CustomerReward] objects
     */
    suspend fun getRewards(
        email: String
    ): CBResult<List<CustomerReward>>

    /**
     * Retrieves the loyalty events in a date range.
     *
     * @param startDate The start of the date range
     * @param endDate The optional end of the date range
     * @return CBResult containing a list of [LoyaltyEvent] objects
     */
    suspend fun getLoyaltyEvents(
        startDate: String,
        endDate: String? = null
    ): CBResult<List<LoyaltyEvent>>

    /**
     * Takes the chosen redeem options together with the cart items, so the result is computed
     * against that cart rather than against the account alone.
     */
    suspend fun calculateRedeemPoints(
        email: String,
        redeemOptions: List<LoyaltyRedeemCalculatorSendRedeemOption>,
        cartItems: List<CartItem>
    ): CBResult<List<LoyaltyRedeemCalculatorOption>>

    /**
     * Calculates the points a customer will earn from a purchase.
     *
     * @param order The order containing cart items, store information, and other order details
     * @return CBResult containing a [LoyaltyPoints] object with the earned points details, or an error
     */
    suspend fun getPointsToBeEarned(
        order: Order
    ): CBResult<LoyaltyPoints>

    /**
     * Returns LoyaltyPointsResult directly rather than a CBResult, so callers get no CBResult
     * error branch here and must handle failure through that type or a thrown exception.
     */
    suspend fun scanPaidReceipt(
        email: String,
        receiptId: String,
    ): LoyaltyPointsResult

    /**
     * Ids are Long, so quoted ids such as ProductChainId "202943" in catalog data must be
     * converted first.
     */
    suspend fun getProductAvailableRewards(
        productChainIds: List<Long>,
    ): CBResult<List<LoyaltyProductRewards>>

    /**
     * Like scanPaidReceipt, this is keyed by email and returns LoyaltyPointsResult, not CBResult.
     */
    suspend fun scanOnlineOrderNumber(
        email: String,
        onlineOrderNumber: String,
    ): LoyaltyPointsResult
}
