/*
 * Groups the auth feature's Koin modules, here just the UI module, into one array.
 */
package com.solrivan.auth.graph

import com.solrivan.auth.ui.authUiModule
import org.koin.core.module.Module

public val authModules: Array<Module> = arrayOf(
    authUiModule
)
