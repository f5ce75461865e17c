/*
 * Keeps Ktor client cookies in a database and serves them from a replaying flow. An init coroutine
 * copies each database emission into the flow. Reads wait for the flow's first value. Adds write
 * to the database, then emit the reloaded list.
 */
package com.solrivan.services.ktor

import com.solrivan.services.database.CookiesDb
import com.diamondedge.logging.logging
import io.ktor.http.Cookie
import io.ktor.http.Url
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DbCookiesStorage internal constructor(
    private val db: CookiesDb,
    scope: CoroutineScope = GlobalScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ClearableCookiesStorage {

    /**
     * With a replay of one, only the latest list is kept, so first() returns it at once; before
     * any emission, reads suspend.
     */
    private val cookies = MutableSharedFlow<List<Cookie>>(replay = 1)

    init {
        // Keep the latest cookies from the database available in the replaying flow
        scope.launch(dispatcher) {
            db.observeCookies().collectLatest {
                logger.debug { "received cookies from db: $it" }
                cookies.emit(it)
            }
        }
    }

    override suspend fun get(requestUrl: Url): List<Cookie> = cookies.first().filter { it.matches(requestUrl) }

    override suspend fun hasCookies(): Boolean = cookies.first().isNotEmpty()

    override fun close() {}

    override suspend fun addCookie(
        requestUrl: Url,
        cookie: Cookie,
    ) {
        if (cookie.name.isBlank()) return
        val filledCookie = cookie.fillDefaults(requestUrl)
        logger.debug { "Adding cookie $cookie, url $requestUrl" }
        // The stored list is emitted at once, so the next request already sends the cookie.
        db.addCookie(filledCookie)
        // The whole list is reloaded rather than appended to, so the flow matches the database
        // contents.
        cookies.emit(db.getCookies())
    }

    /**
     * Only the database is cleared here; the flow keeps the old list until the database observer
     * emits again.
     */
    override suspend fun clear() {
        logger.debug { "clearing cookies" }
        db.clearCookies()
    }

    companion object {
        private val logger = logging()
    }
}
