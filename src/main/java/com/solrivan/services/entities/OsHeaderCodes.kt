/*
 * Holds the OS header name and promo codes for checkout, waitlist and home page, each in a
 * production and a test form.
 */
package com.solrivan.services.entities

internal val headerOsName = "Android"

//Checkout Cart
internal val prodCheckoutPromoCode = "App_Android_Checkout"
internal val testCheckoutPromoCode = "Test_App_Android_Checkout"

//Waitlist
internal val prodWaitlistPromoCode = "App_Android_Waitlist"
/**
 * This test code ends in _dev, while the other two test codes start with Test_.
 */
internal val testWaitlistPromoCode = "App_Android_Waitlist_dev"

//Home Page
internal val prodHomePagePromoCode = "App_Android_Homepage"
internal val testHomePagePromoCode = "Test_App_Android_Homepage"
