package com.solrivan.app

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Utils.Network.Responses.AuthenticateResponse
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The older app's requests go to the host setting (solrivan.backend.url); a loopback server
 * records what arrives and answers as the ordering API would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppMiddlewareTest {

    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(requests) { requests += "${exchange.requestMethod} ${exchange.requestURI} $body" }
            val answer = if (exchange.requestURI.path.endsWith("/users/authenticate")) {
                val email = Gson().fromJson(body, JsonObject::class.java)["login"]?.asString ?: ""
                """{"token":"token-for-$email","user":{"authtoken":"token-for-$email","firstname":"Ann"}}"""
            } else {
                """{"message":"unknown"}"""
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("solrivan.backend.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("solrivan.backend.url")
    }

    @Test
    fun signInReachesTheOrderingHostAndItsAnswerIsParsed() {
        val answers = mutableMapOf<String, String>()
        val middleware = MasterMiddleware(ApplicationProvider.getApplicationContext<Application>())
        middleware.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(data: String, keyword: String) {
                answers[keyword] = data
            }

            override fun onFailure(throwable: Throwable) {
                answers["failure"] = throwable.toString()
            }
        })
        val body = JsonObject().apply {
            addProperty("login", "ann@example.com")
            addProperty("password", "secret")
        }
        middleware.postData("postSignIn", body, true)

        val deadline = System.currentTimeMillis() + 10_000
        while (!answers.containsKey("postSignIn") && !answers.containsKey("failure") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val signIn = Gson().fromJson(answers["postSignIn"], AuthenticateResponse::class.java)
        assertEquals("token-for-ann@example.com", signIn.user.authToken)
        assertEquals("Ann", signIn.user.firstname)
        assertEquals("POST /legacy/ordering/users/authenticate", synchronized(requests) { requests.single() }.substringBefore(" {"))
    }
}
