package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.ColumnScope
import com.solrivan.home.common.newsletter.SubscribeFormField

/**
 * The column scope of the newsletter fields, carrying whether the fields are enabled and where
 * their changes go.
 */
class SubscribeFieldsScope(
    columnScope: ColumnScope,
    val enabled: Boolean,
    val onValueChange: (SubscribeFormField, String) -> Unit,
) : ColumnScope by columnScope
