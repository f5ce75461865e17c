package com.solrivan.analytics

import com.diamondedge.logging.logging

internal val logger = logging("GA4")
/**
 * Public values for LOGIN_STATE_KEY, unlike the private platform, currency and language.
 */
const val LOGGED_IN = "logged_in"
const val LOGGED_OUT = "logged_out"
const val LOGIN_STATE_KEY = "user_login_state"
private const val PLATFORM = "Android"
private const val CURRENCY = "USD"
private const val LANGUAGE = "en-us"
