/*
 * Holds two shared composable lambdas that take a ColumnScope receiver. Both bodies are empty, so
 * calling either inside a Column draws nothing. JvmField exposes each one as a plain field.
 */
package com.solrivan.menu.order.common.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public object ComposableSingletonsMenuProductItemContentFullKt {

  @JvmField
  public val lambda1106189853: @Composable ColumnScope.() -> Unit =
      { 
      }

  @JvmField
  public val lambda793647896: @Composable ColumnScope.() -> Unit =
      { 
      }

}
