/*
 * Holds two composable lambdas as shared values. The second one places the first, which is a
 * WaitlistInStoreCard at position 5, inside a Surface that uses the theme's surface colour.
 */
package com.solrivan.waitlist.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solrivan.ui.style.Padding

/**
 * Cached composable content that shows a [WaitlistInStoreCard] on a surface.
 **/
object ComposableSingletonsWaitlistInStoreCardKt {

  /**
   * The position is fixed at 5, and the card is padded vertically by Padding.margin.
   */
  internal val lambda1319494759: @Composable () -> Unit = {
      WaitlistInStoreCard(5, modifier = Modifier.padding(vertical = Padding.margin))
  }

  /**
   * The lambda reads lambda1319494759 only when it is invoked, so the other lambda is already set
   * by then.
   */
  internal val lambda816020395: @Composable () -> Unit = {
      Surface(color = MaterialTheme.colors.surface, content = ComposableSingletonsWaitlistInStoreCardKt.lambda1319494759)
  }
}
