/*
 * Turns a loyalty account and an order into query parameters for a feedback form link, keyed by
 * the enum's field strings. The builder extensions chain onto one Uri.Builder, and the Uri
 * overload wraps the order version with buildUpon and build. A null account or order still writes
 * every key, with empty values and negative flags.
 */
package com.solrivan.domain.entities.form

import android.net.Uri
import com.solrivan.domain.entities.datetime.orderDateToLocalDate
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.order.Order

/**
 * Each entry's field is the query parameter key written into the link.
 */
enum class FrontPorchFeedbackFields(val field: String) {
    FirstName("FirstNameDefault"),
    LastName("LastNameDefault"),
    Email("EmailDefault"),
    RewardsMember("RewardsMemberDefault"),
    OrderNumber("OrderDefault"),
    RecentVisit("RecentVisitDefault"),
    VisitDate("VisitDateDefault"),
    StoreNumber("StoreNumberDefault")
}

/**
 * Appends frontporch query parameters for the user account
 */
fun Uri.Builder.appendFrontPorchAccountFields(
    account: LoyaltyAccount?
): Uri.Builder {
    // RewardsMember is "1" only when the account's email is non-null, so a null account gives
    // three empty strings and "0".
    return this.appendQueryParameter(
        FrontPorchFeedbackFields.FirstName.field,
        account?.firstName ?: ""
    )
        .appendQueryParameter(
            FrontPorchFeedbackFields.LastName.field,
            account?.lastName ?: ""
        )
        .appendQueryParameter(
            FrontPorchFeedbackFields.Email.field,
            account?.email ?: ""
        )
        .appendQueryParameter(
            FrontPorchFeedbackFields.RewardsMember.field,
            if (account?.email != null) "1" else "0"
        )
}

/**
 * RecentVisit follows orderNumber alone, giving "No" when it is null even if a date or store is
 * present.
 */
fun Uri.Builder.appendFrontPorchOrderFields(order: Order?) : Uri.Builder {
    return this.appendQueryParameter(
        FrontPorchFeedbackFields.OrderNumber.field,
        order?.orderNumber.orEmpty()
    ).appendQueryParameter(
        FrontPorchFeedbackFields.RecentVisit.field,
        if (order?.orderNumber != null) "Yes" else "No"
    ).appendQueryParameter(
        FrontPorchFeedbackFields.VisitDate.field,
        order?.orderDate?.orderDateToLocalDate()?.toString() ?: ""
    ).appendQueryParameter(
        FrontPorchFeedbackFields.StoreNumber.field,
        order?.orderLocation?.storeNumber ?: ""
    )
}


/**
 * Appends frontporch order query parameters
 */
fun Uri.appendFrontPorchOrderFields(
    order: Order?
): Uri {
    return this.buildUpon()
        .appendFrontPorchOrderFields(order)
        .build()
}
