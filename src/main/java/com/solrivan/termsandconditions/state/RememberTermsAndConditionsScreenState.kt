/*
 * Creates the terms and conditions screen state once per composition, taking its view model from
 * Koin and its coroutine scope from the composition unless the caller passes them.
 */
@file:JvmName("TermsAndConditionsScreenStateKt")

package com.solrivan.termsandconditions.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.solrivan.termsandconditions.TermsAndConditionsViewModel

import kotlinx.coroutines.CoroutineScope

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberTermsAndConditionsScreenState(
    viewModel: TermsAndConditionsViewModel = koinViewModel(),
    scope: CoroutineScope = rememberCoroutineScope()
): TermsAndConditionsScreenState = remember {
    // remember has no keys, so the first view model and scope passed in stay in use even if later
    // recompositions pass different ones.
    TermsAndConditionsScreenState(viewModel, scope)
}
