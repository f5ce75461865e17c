/*
 * Defines the logger shared by the menu store code.
 */
@file:JvmName("MenuStoreImplKt")

package com.solrivan.services.store.menu

import com.diamondedge.logging.logging

internal val logger = logging()
