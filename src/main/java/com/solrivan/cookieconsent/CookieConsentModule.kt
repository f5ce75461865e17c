/*
 * Registers OneTrustCookieConsentImpl as a Koin singleton, so requests for CookieConsent get one
 * shared instance.
 */
package com.solrivan.cookieconsent

import com.solrivan.cookieconsent.onetrust.OneTrustCookieConsentImpl
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val cookieConsentModule = module {
    singleOf(::OneTrustCookieConsentImpl) bind CookieConsent::class
}
