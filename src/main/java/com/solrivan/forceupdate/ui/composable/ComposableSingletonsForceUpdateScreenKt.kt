/*
 * Keeps the force update screen's content lambdas as single shared values, so each composition
 * reuses the same instances. The padding lambda insets a surface-coloured Surface by the padding
 * it is given. That Surface then draws ForceUpdateContent through the second lambda.
 */
package com.solrivan.forceupdate.ui.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared content lambdas of the force update screen.
 */
internal object `ComposableSingletons$ForceUpdateScreenKt` {
  /**
   * This lambda reads lambda$574153753 only when it runs. By then the later declaration in this
   * object is already initialised.
   */
  internal val `lambda$1553134045`: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Surface(
      modifier = Modifier.padding(innerPadding),
      color = MaterialTheme.colors.surface,
      content = `ComposableSingletons$ForceUpdateScreenKt`.`lambda$574153753`
    )
  }
  internal val `lambda$574153753`: @Composable () -> Unit = {
    ForceUpdateContent()
  }
}
