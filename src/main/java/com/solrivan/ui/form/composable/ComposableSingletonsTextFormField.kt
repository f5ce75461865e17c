/*
 * Holds composable lambdas that preview TextFormField as empty and optional, prefilled and
 * required, in an error state, and disabled. Three Surface lambdas each take one field lambda as
 * their content, so that field is drawn on the theme's background color. Every field lambda passes
 * an empty onFormEvent, so any event the field raises is dropped and the shown state never
 * changes.
 */
package com.solrivan.ui.form.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.TextFormFieldType
import com.solrivan.ui.form.state.FormFieldState

// Composable lambdas shared by the TextFormField previews.
internal object `ComposableSingletons$TextFormFieldKt` {
    /**
     * The body is empty, so calling this lambda emits no UI.
     */
    @Suppress("unused")
    internal val `lambda$_648112442` =
        @Composable {
        }

    @Suppress("unused")
    internal val `lambda$_2049800758` =
        @Composable {
            // remember keeps the same state holder across recompositions, and since nothing writes
            // state.value, the field stays at the empty string.
            val state = remember { mutableStateOf(FormFieldState.Text("")) }
            val config =
                FormFieldConfig.Text("sampleText", R.string.cracker_barrel, TextFormFieldType.FIRST_NAME, isRequired = false)
            // Receives the current snapshot state.value; typing raises events that the empty
            // onFormEvent discards, so the text does not change.
            TextFormField(
                config = config,
                state = state.value,
                onFormEvent = {
                },
                modifier = Modifier.padding(16.dp),
            )
        }

    /**
     * Wraps the empty-field preview in a Surface using the theme's background color.
     */
    @Suppress("unused")
    internal val `lambda$_651479410` =
        @Composable {
            Surface(
                color = MaterialTheme.colors.background,
                content = `lambda$_2049800758`,
            )
        }

    @Suppress("unused")
    internal val `lambda$_1736582619` =
        @Composable {
            // Starts with text already filled in, so the preview shows the field holding a value
            // rather than empty.
            val state =
                remember { mutableStateOf(FormFieldState.Text("Hello Preview")) }
            // Same field type as the empty preview, but prefilled and with isRequired = true.
            val config =
                FormFieldConfig.Text(
                    "sampleTextWithValue",
                    R.string.cracker_barrel,
                    TextFormFieldType.FIRST_NAME,
                    isRequired = true,
                )
            TextFormField(
                config = config,
                state = state.value,
                onFormEvent = {
                },
                modifier = Modifier.padding(16.dp),
            )
        }

    @Suppress("unused")
    internal val `lambda$_1233108255` =
        @Composable {
            // Same Surface wrapper as above, here around the prefilled, required preview.
            Surface(
                color = MaterialTheme.colors.background,
                content = `lambda$_1736582619`,
            )
        }

    @Suppress("unused")
    internal val `lambda$_1262391416` =
        @Composable {
            val state =
                remember {
                    // errorRes is set from the start, so this preview shows the error case
                    // without any typing.
                    mutableStateOf(
                        FormFieldState.Text("Invalid Text", false, errorRes = R.string.gift_card_invalid),
                    )
                }
            // isRequired is not passed, so this config takes whatever default FormFieldConfig.Text
            // declares.
            val config =
                FormFieldConfig.Text("sampleTextError", R.string.gift_card, TextFormFieldType.FIRST_NAME)
            TextFormField(
                config = config,
                state = state.value,
                onFormEvent = {
                },
                modifier = Modifier.padding(16.dp),
            )
        }

    @Suppress("unused")
    internal val `lambda$_1494378940` =
        @Composable {
            Surface(
                color = MaterialTheme.colors.background,
                content = `lambda$_1262391416`,
            )
        }

    /**
     * No Surface lambda in this object takes this disabled preview as its content.
     */
    @Suppress("unused")
    internal val `lambda$_1820783825` =
        @Composable {
            // A plain value without remember is enough here, because nothing ever replaces this
            // state.
            val state = FormFieldState.Text("Cannot edit this", enabled = false)
            val config =
                FormFieldConfig.Text(
                    "sampleDisabledText",
                    R.string.cracker_barrel,
                    TextFormFieldType.FIRST_NAME,
                )
            TextFormField(
                config = config,
                state = state,
                onFormEvent = {
                },
                modifier = Modifier.padding(16.dp),
            )
        }
}
