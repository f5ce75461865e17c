package com.solrivan.debug.options

import org.koin.core.module.Module

/**
 * Returns an empty array, so no extra Koin modules are loaded.
 */
fun getDebugOptionsModules(): Array<Module> = emptyArray()

val debugOptionsModules: List<Module> get() = getDebugOptionsModules().toList()
