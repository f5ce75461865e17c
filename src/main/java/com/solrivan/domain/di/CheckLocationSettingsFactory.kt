/*
 * Builds a CheckLocationSettings around the Context that the calling Koin scope resolves, for use
 * as a Koin definition.
 */
package com.solrivan.domain.di

import android.content.Context
import com.solrivan.domain.interactor.CheckLocationSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun Scope.checkLocationSettingsFactory(it: ParametersHolder): CheckLocationSettings {
    val context = get<Context>()
    return CheckLocationSettings(context)
}
