/*
 * Extension factories that bind one SavedStateHandle key to a MutableSavedStateItem.
 */
@file:JvmName("MutableSavedStateItemKt")

package com.solrivan.core.state

import androidx.lifecycle.SavedStateHandle

fun <T> SavedStateHandle.mutableItem(key: String, initialValue: T?): MutableSavedStateItem<T> =
    MutableSavedStateItem(this, key, initialValue)

/**
 * Passes null as the initial value, so T must be stated explicitly by callers.
 */
fun <T> SavedStateHandle.mutableItem(key: String): MutableSavedStateItem<T> =
    MutableSavedStateItem(this, key, null)
