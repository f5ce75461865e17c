/*
 * Builds a FormDelegate by running the init block on a builder that collects groups keyed by id.
 * The builder then passes a read-only copy of those groups to FormDelegateImpl.
 */
package com.solrivan.ui.form.delegate.builder

import androidx.lifecycle.SavedStateHandle
import com.solrivan.ui.form.delegate.FormDelegate
import com.solrivan.ui.form.delegate.FormDelegateImpl
import com.solrivan.ui.form.delegate.FormGroupDelegate

internal fun buildFormDelegate(
    savedStateHandle: SavedStateHandle,
    init: FormDelegateBuilder.() -> Unit,
): FormDelegate = FormDelegateBuilder(savedStateHandle = savedStateHandle)
    .apply(init)
    .build()

internal class FormDelegateBuilder(
    val savedStateHandle: SavedStateHandle,
) {
    val groups: MutableMap<String, FormGroupDelegate> = mutableMapOf()

    fun build(): FormDelegate = FormDelegateImpl(
        groups = groups.toMap(),
    )
}
