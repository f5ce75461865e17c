/*
 * Exposes a Koin type qualifier keyed on the AppScope class, shared as appScope.
 */
@file:JvmName("AppScopeKt")

package com.solrivan.core.qualifier

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

val appScope: Qualifier = TypeQualifier(AppScope::class)
