/*
 * Builds a suspendable block, run on a CbResultBuilder, that sends loyalty account data to the
 * accounts route and then returns the account found by email. A null externalCustomerId means a
 * new enrollment sent by POST. A non-null id means an update sent by PATCH, with that id in the
 * query string. Both replies are typed as CbWrappedResponse and passed to checkResponse. Only
 * after an enrollment is the customer also registered with marketing. The last step always looks
 * the account up by email, even after an update.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.loyalty.request.LoyaltyEnrollRequestDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountPatchResponseDto
import com.solrivan.services.entities.loyalty.response.LoyaltyAccountResponseDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder

import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.datetime.LocalDate

// Enrolls a new loyalty account (or updates an existing one), then reloads the account by email.
internal fun LoyaltyRepositoryImpl.createOrUpdateAccountBlock(
    externalCustomerId: String?,
    email: String,
    firstName: String,
    lastName: String,
    mobilePhone: String,
    birthMonth: Int?,
    birthDay: Int?,
    birthYear: Int?,
    unsubscribed: Boolean?
): suspend CbResultBuilder.() -> LoyaltyAccount? = {
        val dob = if (birthMonth != null) {
            // Only the month is required: a missing year becomes 1904 (a leap year, so February 29
            // stands) and a missing day becomes 1, so month 7 alone gives "1904-07-01". An
            // impossible date such as month 13 or February
            // 30 makes LocalDate throw before any request is sent.
            LocalDate(birthYear ?: LoyaltyRepositoryImpl.DEFAULT_BIRTH_YEAR, birthMonth, birthDay ?: LoyaltyRepositoryImpl.DEFAULT_BIRTH_DAY).toString()
        } else {
            // Without a month no birth date is sent, even if a day or year was given.
            null
        }
        val response: CbWrappedResponse<Any> =
            if (externalCustomerId == null) {
                // Enrollment path: only this body carries the email and the channel "app".
                httpClient.post(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                    contentType(ContentType.Application.Json)
                    setBody(
                        LoyaltyEnrollRequestDto(
                            email = email.takeIf { externalCustomerId == null },
                            firstName = firstName,
                            lastName = lastName,
                            mobilePhone = mobilePhone,
                            birthDate = dob,
                            unsubscribed = unsubscribed
                        ).apply { channel = "app" }
                    )
                }.body<LoyaltyAccountResponseDto>()
            } else {
                // Update path: the body's email is null, so the account is picked out by the
                // externalCustomerId query parameter, and the email only drives the lookup at the
                // end.
                httpClient.patch(routes.getUrl(Router.Loyalty.ACCOUNTS)) {
                    url {
                        // Both parameters are appended to the accounts URL, so the request looks
                        // like "...?externalCustomerId=X&action=update".
                        parameters.append("externalCustomerId", externalCustomerId)
                        parameters.append("action", "update")
                    }
                    contentType(ContentType.Application.Json)
                    setBody(
                        LoyaltyEnrollRequestDto(
                            email = null,
                            firstName = firstName,
                            lastName = lastName,
                            mobilePhone = mobilePhone,
                            birthDate = dob,
                            unsubscribed = unsubscribed
                        )
                    )
                }.body<LoyaltyAccountPatchResponseDto>()
            }
        checkResponse(response, true)
        if (externalCustomerId == null) {
            // Register with marketing
            marketingRepo.createAccount(
                firstName,
                lastName,
                email,
                mobilePhone = mobilePhone,
                emailMarketingOptIn = unsubscribed == false
            ).exceptionOrNull()?.let {
                // A marketing failure is only logged and the account lookup still runs. Opt-in is
                // true only when unsubscribed is exactly false, so a null value gives false.
                LoyaltyRepositoryImpl.logger.e(it) { "Failed to create marketing accounts" }
            }
        }

        checkResult(findAccountByEmail(email))
    }
