/*
 * Koin module that shares one NavigatorImpl as Navigator and one DeepLinkHandler built with the
 * Android context, and supplies NavigationViewModel with that Navigator singleton.
 */
package com.solrivan.navigation

import com.solrivan.navigation.deeplink.DeepLinkHandler
import com.solrivan.navigation.deeplink.DeepLinkHandlerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val navigationModule = module {
    singleOf(::NavigatorImpl) { bind<Navigator>() }
    single<DeepLinkHandler> { DeepLinkHandlerImpl(androidContext()) }
    viewModelOf(::NavigationViewModel)
}
