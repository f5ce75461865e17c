package com.solrivan.ui.form.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormFieldState

// Composable lambdas shared by the BirthdayFormField previews.
internal object `ComposableSingletons$BirthdayFormFieldKt` {
    @Suppress("unused")
    internal val `lambda$2081623425` =
        @Composable {
            val config =
                FormFieldConfig.Checkbox("id", R.string.reward_birthday_cta)
            // Two month names are enough to fill the list. The empty onFormEvent below discards
            // every change, so this state stays fixed in the preview.
            val state =
                FormFieldState.Birthday(listOf("January", "February"))
            BirthdayFormField(
                config = config,
                state = state,
                onFormEvent = {

                },
                modifier = Modifier.padding(10.dp),
            )
        }
}
