/*
 * Implements AccountRepository over a Ktor HttpClient, with URLs and subscription keys taken from
 * ApiRouteProvider. Each call reads its key, resolves a Router.Account route, sends the key in an
 * Ocp-Apim-Subscription-Key header and wraps the outcome in a CBResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.account.TokenExAuthResponseDto
import com.solrivan.services.entities.account.delete.DeleteResponseDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.account.delete.AccountDeleteResponse
import com.solrivan.services.model.account.delete.Status
import com.solrivan.services.model.account.delete.TokenExAuth
import com.solrivan.services.store.shoppingcart.builder.buildCbResult

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.headers

internal class AccountRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val httpClient: HttpClient,
) : AccountRepository {
    /**
     * The response body is decoded as DeleteResponseDto only to surface errors, then discarded;
     * any completed call reports Status.SUCCESS.
     */
    override suspend fun deleteAccount(userId: String): CBResult<AccountDeleteResponse> = try {
        // The subscription key is fetched before the route is resolved
        val accountKey = routes.getAccountKey()
        // The literal {{userId}} placeholder is replaced, so a route like /users/{{userId}} with
        // userId 42 becomes /users/42.
        httpClient.delete(routes.getUrl(Router.Account.DELETE).replace("{{userId}}", userId)) {
            headers {
                append("Ocp-Apim-Subscription-Key", accountKey)
            }
        }.body<DeleteResponseDto>()

        CBResult.success(AccountDeleteResponse(status = Status.SUCCESS))
    } catch (e: Throwable) {
        // Any throwable from the key lookup, the request or decoding becomes a failure result.
        CBResult.failure(e)
    }

    /**
     * The decoded TokenExAuthResponseDto is passed to checkResponse inside buildCbResult.
     */
    override suspend fun getTokenExAuthToken(): CBResult<TokenExAuth> = buildCbResult {
        val tokenExKey = routes.getTokenExAccountKey()
        checkResponse(
            httpClient.get(routes.getUrl(Router.Account.GET_TOKENEX)) {
                headers {
                    append("Ocp-Apim-Subscription-Key", tokenExKey)
                }
            }
                .body<TokenExAuthResponseDto>()
        )
    }
}
