/*
 * Holds two stored composable lambdas for previewing the store contact card: one renders
 * LocationStoreContact with sample store data, and the other wraps that in a Surface painted with
 * the theme background.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import com.solrivan.ui.composable.location.previewStoreLocation
import com.solrivan.ui.style.Padding

@Suppress("ObjectPropertyName", "ComposableLint")
@Stable
internal val `lambda-7`: @Composable () -> Unit = {
    LocationStoreContact(
        store = previewStoreLocation(),
        {},
        {},
        modifier = Modifier.padding(Padding.margin),
    )
}

@Suppress("ObjectPropertyName")
@Stable
internal val `lambda-8`: @Composable () -> Unit = {
    Surface(
        color = MaterialTheme.colors.background,
    ) {
        `lambda-7`()
    }
}
