package com.solrivan.maintenancemode.ui.composable

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent

import timber.log.Timber

/**
 * Main maintenance screen UI component that displays the maintenance page content.
 *
 * Features:
 * - Keyboard padding adjustment for text input areas
 * - Loading state passed on to the content
 * - Debug logging for maintenance content
 *
 * @param maintenancePageContent The content to display on the maintenance page
 * @param isLoading Whether the content is still loading
 *
 * @see MaintenancePageContent for content structure details
 * @see MaintenanceContent for the actual content display implementation
 */
@Composable
fun MaintenanceScreen(
    maintenancePageContent: MaintenancePageContent? = null,
    isLoading: Boolean = false
) {
    // imePadding sits on the Scaffold so the whole page, including text input areas, moves above
    // the on-screen keyboard.
    Scaffold(modifier = Modifier
        .imePadding()) { innerPadding ->
        Surface(
            modifier = Modifier
                .padding(innerPadding),
        ) {
            // Runs on every recomposition of this Surface, so a line is logged whenever content or
            // loading state changes.
            Timber.d(
                "maintenancePageContent = $maintenancePageContent"
            )
            MaintenanceContent(
                maintenancePageContent,
                isLoading
            )
        }
    }
}
