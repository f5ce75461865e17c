/*
 * Exposes the shared Navigator to UI through a delegating ViewModel.
 */
package com.solrivan.navigation

import androidx.lifecycle.ViewModel

class NavigationViewModel(private val navigator: Navigator) : ViewModel(), Navigator by navigator
