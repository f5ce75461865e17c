package com.solrivan.ui.form

import androidx.annotation.StringRes

/**
 * A required birthday field config, as the previews build it.
 */
fun BirthdayField(
    @StringRes nameRes: Int,
    fieldId: String = "birthday",
): FormFieldConfig.Birthday = FormFieldConfig.Birthday(fieldId = fieldId, nameRes = nameRes)
