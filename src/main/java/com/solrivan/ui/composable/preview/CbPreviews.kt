package com.solrivan.ui.composable.preview

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.LinenCanvas

/**
 * One preview on a phone in light mode.
 */
@Preview(showBackground = true)
annotation class CbPreview

/**
 * The previews every shared shape is checked in: light and dark, normal and large font.
 */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Large font", showBackground = true, fontScale = 1.5f)
annotation class CbPreviews

/**
 * The app's theme over the linen background.
 */
@Composable
fun LinenPreviewWrapper(content: @Composable () -> Unit) {
    SolriVanTheme {
        Box {
            LinenCanvas(modifier = Modifier.matchParentSize())
            content()
        }
    }
}
