// Stand-in for the MSAL sign-in SDK (com.microsoft.identity.client, not on the class path). It is
// not a token service and shows no sign-in page: an interactive request completes at once with an
// account built from what the caller gave (the login hint as the e-mail, or the account asked
// for), kept in the app's private preferences; silent requests succeed for cached accounts. The
// account's tfp claim names the policy (user flow) of the last interactive request.
// Tokens are unsigned JWT-shaped strings carrying the account's claims, valid for an hour.
package com.microsoft.identity.client

import android.content.Context
import android.util.Base64
import com.microsoft.identity.client.exception.MsalException
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Date
import java.util.UUID

object PublicClientApplication {

    @JvmStatic
    fun createMultipleAccountPublicClientApplication(
        context: Context,
        configFile: File,
        listener: IPublicClientApplication.IMultipleAccountApplicationCreatedListener,
    ) {
        val config = try {
            JSONObject(configFile.readText())
        } catch (e: Exception) {
            listener.onError(MsalException("invalid_configuration", "Unreadable MSAL configuration: ${e.message}"))
            return
        }
        listener.onCreated(StandInClientApplication(context.applicationContext ?: context, config))
    }
}

private class StandInAccount(
    override val id: String,
    override val username: String,
    override val claims: Map<String, *>,
) : IAccount {
    override val idToken: String get() = unsignedJwt(claims)
    override val authority: String? get() = claims["iss"] as? String

    override fun toString() = "Account($username)"
}

private class StandInResult(
    override val account: IAccount,
    override val expiresOn: Date,
) : IAuthenticationResult {
    override val accessToken: String =
        unsignedJwt(account.claims.orEmpty() + mapOf("exp" to expiresOn.time / 1000))
    override val authenticationScheme: String = "Bearer"
    override val authorizationHeader: String get() = "$authenticationScheme $accessToken"
}

private fun unsignedJwt(claims: Map<String, *>): String {
    val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    val header = Base64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray(), flags)
    val payload = Base64.encodeToString(JSONObject(claims).toString().toByteArray(), flags)
    return "$header.$payload."
}

private class StandInClientApplication(
    private val context: Context,
    private val config: JSONObject,
) : IMultipleAccountPublicClientApplication {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override val accounts: List<IAccount>
        get() = synchronized(PREFS) { readAccounts() }

    override fun getAccounts(callback: IPublicClientApplication.LoadAccountsCallback) {
        callback.onTaskCompleted(accounts)
    }

    override fun removeAccount(account: IAccount?): Boolean = synchronized(PREFS) {
        val all = readAccounts()
        val rest = all.filterNot { it.id == account?.id }
        writeAccounts(rest)
        rest.size != all.size
    }

    override fun acquireToken(parameters: AcquireTokenParameters) {
        val callback = parameters.callback
        val account = synchronized(PREFS) {
            val cached = readAccounts()
            val asked = parameters.account
            val hint = parameters.loginHint?.trim()?.takeIf { it.isNotEmpty() }
            when {
                asked != null -> cached.firstOrNull { it.id == asked.id }
                hint != null -> cached.firstOrNull { it.username.equals(hint, ignoreCase = true) }
                    ?: newAccount(hint).also { writeAccounts(cached + it) }
                else -> cached.lastOrNull()
            }
        }?.let { issuedBy(it, parameters.authority) }
        when {
            account != null -> callback.onSuccess(result(account))
            parameters.account != null ->
                callback.onError(MsalException("no_account_found", "The account is not in the cache"))
            // Nothing to sign in with: like a user closing the sign-in page.
            else -> callback.onCancel()
        }
    }

    override fun acquireTokenSilentAsync(parameters: AcquireTokenSilentParameters) {
        val account = accounts.firstOrNull { it.id == parameters.account.id }
        if (account != null) {
            parameters.callback.onSuccess(result(account))
        } else {
            parameters.callback.onError(MsalException("no_account_found", "The account is not in the cache"))
        }
    }

    /**
     * The account as the user flow of [authority] issues it: its policy (the authority's last path
     * part) becomes the account's tfp claim, kept in the cache for later silent requests.
     */
    private fun issuedBy(account: StandInAccount, authority: String?): StandInAccount {
        val policy = authority?.trimEnd('/')?.substringAfterLast('/') ?: return account
        val issued = StandInAccount(account.id, account.username, account.claims + ("tfp" to policy))
        synchronized(PREFS) { writeAccounts(readAccounts().map { if (it.id == issued.id) issued else it }) }
        return issued
    }

    private fun result(account: IAccount) =
        StandInResult(account, Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS))

    private fun newAccount(email: String): StandInAccount {
        val id = UUID.randomUUID().toString()
        val claims = mapOf(
            "sub" to id,
            "emails" to listOf(email),
            "aud" to config.optString("client_id"),
        )
        return StandInAccount(id, email, claims)
    }

    private fun readAccounts(): List<StandInAccount> {
        val array = JSONArray(prefs.getString(KEY_ACCOUNTS, "[]"))
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            StandInAccount(item.getString("id"), item.getString("username"), toMap(item.getJSONObject("claims")))
        }
    }

    private fun writeAccounts(accounts: List<StandInAccount>) {
        val array = JSONArray()
        accounts.forEach { account ->
            array.put(
                JSONObject()
                    .put("id", account.id)
                    .put("username", account.username)
                    .put("claims", JSONObject(account.claims))
            )
        }
        prefs.edit().putString(KEY_ACCOUNTS, array.toString()).commit()
    }

    private fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { key ->
            when (val value = json.get(key)) {
                is JSONArray -> (0 until value.length()).map { value.get(it) }
                JSONObject.NULL -> null
                else -> value
            }
        }

    companion object {
        private const val PREFS = "msal_standin_accounts"
        private const val KEY_ACCOUNTS = "accounts"
        private const val TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L
    }
}
