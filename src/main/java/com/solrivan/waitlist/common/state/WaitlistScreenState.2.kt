package com.solrivan.waitlist.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.solrivan.waitlist.common.WaitlistViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

/**
 * With no remember keys, the first model and scope are kept even if later calls pass others.
 */
@Composable
fun rememberWaitlistScreenState(
    model: WaitlistViewModel = koinViewModel(),
    scope: CoroutineScope = rememberCoroutineScope()
) = remember { WaitlistScreenState(model, scope) }
