/*
 * Holds one stored composable lambda that draws LocationFilterHeader with Padding.margin around it
 * and a remembered, parameterless callback whose body is empty.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.solrivan.ui.style.Padding

internal object ComposableSingletonsLocationFilterHeaderKt {
    val lambda491920796: @Composable () -> Unit = {
        LocationFilterHeader(
            remember() { {
            } },
            Modifier.Companion.padding(Padding.margin)
        )
    }
}
