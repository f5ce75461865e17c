package com.solrivan.ui.composable

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * One preview on a phone in light mode.
 */
@Preview(showBackground = true)
annotation class CBPreview

/**
 * Light and dark previews.
 */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class DefaultPreviews

/**
 * A light preview with the large font scale.
 */
@Preview(name = "Large font", showBackground = true, fontScale = 1.5f)
annotation class PreviewL

/**
 * Previews of a themed component, light and dark.
 */
@Preview(name = "Theme light", showBackground = true)
@Preview(name = "Theme dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemePreview
