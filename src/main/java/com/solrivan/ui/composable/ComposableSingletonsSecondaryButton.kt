/*
 * Holds preview compositions for two button variants as top-level composable lambdas that refer to
 * each other. Each chain runs from an outer Surface with the theme background, to a full-width
 * padded Box, to the button, to a red 100 by 10 dp bar used as the button's row content. The two
 * chains are built the same way and differ only in which button they call and its content
 * description. Each click handler does nothing.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solrivan.ui.style.Padding

/**
 * The receiver is RowScope so that align can centre the bar vertically inside the button's row.
 */
internal val StartOrderIconContent: @Composable() RowScope.() -> Unit = @Composable {
  Box(modifier 
    = Modifier.size(100.dp,
    10.dp).background(Color.Red).align(Alignment.CenterVertically))
  
}

internal val StartOrderSurfaceContent: @Composable() () -> Unit = @Composable {
  Box(modifier = Modifier.fillMaxWidth().padding(Padding.margin)){
    // No-op click handler for the preview
    val onClick: () -> Unit = remember { {
      
    }
    }
    SecondaryButton(contentDescription = "Start Order",
      onClick = onClick,
      content = StartOrderIconContent)
  }
  
}

internal val StartOrderSurface: @Composable() () -> Unit = @Composable {
  Surface(color = MaterialTheme.colors.background,
    content = StartOrderSurfaceContent)
  
}

/**
 * Same red 100 by 10 dp bar as StartOrderIconContent, centred vertically through RowScope.align.
 */
internal val SecondaryButtonLargeIconContent: @Composable() RowScope.() -> Unit = @Composable {
  Box(modifier 
    = Modifier.size(100.dp,
    10.dp).background(Color.Red).align(Alignment.CenterVertically))
  
}

internal val SecondaryButtonLargeSurfaceContent: @Composable() () -> Unit = @Composable {
  Box(modifier = Modifier.fillMaxWidth().padding(Padding.margin)){
    // No-op click handler for the preview
    val onClick: () -> Unit = remember { {
      
    }
    }
    SecondaryButtonLarge(contentDescription = "Secondary Button",
      onClick = onClick,
      content = SecondaryButtonLargeIconContent)
  }
  
}

/**
 * Outer entry point of the large-button chain; its content is the padded box defined above.
 */
internal val SecondaryButtonLargeSurface: @Composable() () -> Unit = @Composable {
  Surface(color = MaterialTheme.colors.background,
    content = SecondaryButtonLargeSurfaceContent)
  
}
