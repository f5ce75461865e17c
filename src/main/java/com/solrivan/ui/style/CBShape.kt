/*
 * Holds the shared card shape, a rounded rectangle built lazily on first access from the large
 * corner radius.
 */
package com.solrivan.ui.style

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape

object CBShape {

    val card: CornerBasedShape by lazy{
        RoundedCornerShape(CornerRadius.large)
    }
}
