/*
 * Holds one stored composable lambda that lays two CondimentSelector calls side by side in a
 * full-width Row, each weighted 1f.
 */
package com.solrivan.cart.addcondiments.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$CondimentSelectorKt` {
  // Sample layout: two condiment selectors sharing one row
  internal val `lambda$220998110`: @Composable () -> Unit = {
    Row(Modifier.fillMaxWidth()) {
      // The long label, against the short one below, tests text in half the row.
      CondimentSelector(
        "Apple Butter Yummy Long Name",
        0.5,
        {},
        Modifier.weight(1f),
        0
      )
      // The Row measures this unweighted 10 dp gap first, and the two weighted selectors split the
      // remaining width equally.
      Spacer(Modifier.width(10.dp))
      CondimentSelector(
        "Butter",
        0.0,
        {},
        Modifier.weight(1f),
        1
      )
    }
  }
}
