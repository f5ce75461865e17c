/*
 * Collects one group's fields and required flag, then builds a FormGroupDelegateImpl from a copy
 * of them. formGroup runs init, builds at once, and stores the group under its id, replacing any
 * earlier group with that id.
 */
package com.solrivan.ui.form.delegate.builder

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import com.solrivan.ui.form.delegate.FormFieldDelegate
import com.solrivan.ui.form.delegate.FormGroupDelegate
import com.solrivan.ui.form.delegate.FormGroupDelegateImpl

internal class FormGroupDelegateBuilder(
    val savedStateHandle: SavedStateHandle,
    val groupId: String,
    @StringRes
    val titleRes: Int,
) {
    /**
     * Defaults to not required, so the group starts out valid.
     */
    var initialRequired: Boolean = false

    val fields: MutableMap<String, FormFieldDelegate<*, *>> = mutableMapOf()

    fun build(): FormGroupDelegate = FormGroupDelegateImpl(
        groupId = groupId,
        titleRes = titleRes,
        initialRequired = initialRequired,
        fields = fields.toMap(),
    )
}

internal fun FormDelegateBuilder.formGroup(
    groupId: String,
    @StringRes titleRes: Int,
    init: FormGroupDelegateBuilder.() -> Unit,
) {
    val group = FormGroupDelegateBuilder(
        savedStateHandle = savedStateHandle,
        groupId = groupId,
        titleRes = titleRes,
    )
        .apply(init)
        .build()
    groups[groupId] = group
}
