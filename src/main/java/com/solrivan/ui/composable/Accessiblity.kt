/*
 * Returns the localized selected or not-selected description for a selection flag, read from the
 * current context's resources.
 */
package com.solrivan.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.solrivan.strings.R

@Composable
fun rememberSelectedDescription(isSelected: Boolean): String {
    val context = LocalContext.current
    val resources = context.resources
    
    // The lookup reruns only when the flag or the resources object changes.
    return remember(isSelected, resources) {
        if (isSelected) {
            resources.getString(R.string.selected)
        } else {
            resources.getString(R.string.not_selected)
        }
    }
}
