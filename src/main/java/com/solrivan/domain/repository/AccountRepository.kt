/*
 * Declares the account operations, all suspending. The interactive flows (open account, password
 * reset, MFA setup, sign-in/sign-up) get the hosting Activity only through a WeakReference. Reset
 * and sign-in also take an optional login hint.
 */
package com.solrivan.domain.repository

import android.app.Activity
import java.lang.ref.WeakReference

interface AccountRepository {
    suspend fun initialize()

    suspend fun openAccount(weakActivity: WeakReference<Activity>)

    suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?)

    suspend fun setupMFA(weakActivity: WeakReference<Activity>)

    suspend fun signinSignup(weakActivity: WeakReference<Activity>, loginHint: String?)

    suspend fun signout()
}
