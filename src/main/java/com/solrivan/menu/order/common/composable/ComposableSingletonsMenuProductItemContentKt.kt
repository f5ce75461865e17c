/*
 * Holds two shared composable lambdas that take a ColumnScope receiver. Each body is empty, so
 * placing either one in a Column adds no content. JvmField exposes them directly as fields.
 */
package com.solrivan.menu.order.common.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public object ComposableSingletonsMenuProductItemContentKt {

  @JvmField
  public val lambdaMinus342409219: @Composable ColumnScope.() -> Unit =
      { 
      }

  @JvmField
  public val lambda862195896: @Composable ColumnScope.() -> Unit =
      { 
      }

}
