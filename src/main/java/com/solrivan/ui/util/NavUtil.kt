package com.solrivan.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

val NavBackStackEntry.parentRoute: String? get() = destination.parent?.route

fun NavController.getParentEntry(currentEntry: NavBackStackEntry): NavBackStackEntry {
    currentEntry.parentRoute?.let { currentParentRoute ->
        return try {
            getBackStackEntry(currentParentRoute)
        } catch (e: Exception) {
            Timber.v("No parent found for entry $currentEntry")
            currentEntry
        }
    }
    return currentEntry
}

@Composable
fun NavController.rememberParentEntry(currentEntry: NavBackStackEntry): NavBackStackEntry {
    // Keyed on the entry, so lookup and argument copying run once per entry.
    return remember(currentEntry) {
        getParentEntry(currentEntry).apply {
            // Copies the entry's arguments so code reading its savedStateHandle can see them.
            addArgsToSavedState()
        }
    }
}

fun NavBackStackEntry.addArgsToSavedState() {
    arguments?.let { bundle ->
        bundle.keySet().forEach { key ->
            savedStateHandle.set(key, bundle[key])
        }
    }
}

@Composable
inline fun <reified T : ViewModel> NavController.rememberParentViewModel(
    currentEntry: NavBackStackEntry,
    parentEntry: NavBackStackEntry = rememberParentEntry(currentEntry),
): T = koinViewModel(viewModelStoreOwner = parentEntry) {
    // Scoped to the parent entry, so every child destination under it gets the same ViewModel.
    parametersOf(parentEntry.savedStateHandle)
}

@Composable
fun rememberParentEntry(navController: NavController, currentEntry: NavBackStackEntry): NavBackStackEntry =
    navController.rememberParentEntry(currentEntry)

fun addArgsToSavedState(entry: NavBackStackEntry) = entry.addArgsToSavedState()

@Composable
inline fun <reified T : ViewModel> rememberParentViewModel(
    navController: NavController,
    currentEntry: NavBackStackEntry,
): T = navController.rememberParentViewModel(currentEntry)
