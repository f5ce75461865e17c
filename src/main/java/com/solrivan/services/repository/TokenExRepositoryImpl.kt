/*
 * Tokenizes a card number together with its CVV. It first gets TokenEx auth data from the account
 * repository, then posts a JSON TokenizeRequestDto to the tokenize-with-CVV route, built from that
 * auth data and the TokenEx id from the route provider. The TokenizeResponseDto reply goes through
 * checkResponse. The auth lookup must come first because the request's timestamp, authentication
 * key and token scheme all come from it.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.tokenex.TokenizeRequestDto
import com.solrivan.services.entities.tokenex.TokenizeResponseDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.account.delete.TokenExAuth
import com.solrivan.services.model.tokenex.CvvToken
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class TokenExRepositoryImpl(
    private val httpClient: HttpClient,
    private val routes: ApiRouteProvider,
    private val accountRepo: AccountRepository
) : TokenExRepository {

    override suspend fun tokenizeWithCvv(
        cardNumber: String,
        cvv: String
    ): CBResult<CvvToken> = buildCbResult {
        val authResult = accountRepo.getTokenExAuthToken()
        // A failed auth result is rethrown here as an IllegalStateException with the original
        // cause, before checkResult ever sees it.
        authResult.exceptionOrNull()?.let { throw IllegalStateException("Failed to obtain authToken", it) }
        // If checkResult yields null, error throws, so no tokenize request is sent without auth
        // data.
        val auth: TokenExAuth = checkResult(authResult) ?: error("Missing authToken")

        val endpoint = routes.getUrl(Router.TokenEx.TOKENIZE_WITH_CVV)
        val response =
            httpClient.post(endpoint) {
                contentType(ContentType.Application.Json)

                setBody(
                    TokenizeRequestDto(
                        tokenexid = routes.getTokenExId(),
                        timestamp = auth.timestamp,
                        authenticationKey = auth.authKey,
                        data = cardNumber,
                        tokenScheme = auth.tokenScheme,
                        cvv = cvv
                    )
                )
            }

        val resp = response.body<TokenizeResponseDto>()
        checkResponse(resp)
    }
}
