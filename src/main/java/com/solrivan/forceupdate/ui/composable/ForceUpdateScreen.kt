/*
 * Renders the force-update screen: one Scaffold with no parameters or state of its own.
 */
package com.solrivan.forceupdate.ui.composable

import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ForceUpdateScreen() {
    // imePadding keeps the content clear of the on-screen keyboard.
    Scaffold(
        modifier = Modifier.imePadding(),
        content = `ComposableSingletons$ForceUpdateScreenKt`.`lambda$1553134045`
    )
}
