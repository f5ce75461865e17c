/*
 * Builds four Compose FontFamily values from bundled font resources, each face keyed by a weight
 * and, where given, an italic style. Text styles name a family plus a weight and style, and
 * Compose picks the matching face from that family's list.
 */
package com.solrivan.typography

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.appnio.fonts.R

/**
 * Has four upright weights: Normal, Medium, Bold and Black. A weight not listed here, such as
 * Light, is resolved by Compose's font matching to one of these four.
 */
val community_gothic = FontFamily(
    Font(R.font.community_gothic_black, FontWeight.Black),
    Font(R.font.community_gothic_bold, FontWeight.Bold),
    Font(R.font.community_gothic_medium, FontWeight.Medium),
    Font(R.font.community_gothic_regular, FontWeight.Normal),
)

/**
 * Holds the same four weights as the family above, loaded from separate resource files, and has no
 * italic faces.
 */
val community_gothic_cond = FontFamily(
    Font(R.font.community_gothic_cond_black, FontWeight.Black),
    Font(R.font.community_gothic_cond_bold, FontWeight.Bold),
    Font(R.font.community_gothic_cond_regular, FontWeight.Normal),
    Font(R.font.community_gothic_cond_medium, FontWeight.Medium),
)

/**
 * The regular italic entry gives no weight, so it takes Font's default of FontWeight.Normal and
 * pairs with the regular upright face. Each weight has an upright and an italic face.
 */
val gt_alpina = FontFamily(
    Font(R.font.gt_alpina_standard_regular, FontWeight.Normal),
    Font(R.font.gt_alpina_standard_medium, FontWeight.Medium),
    Font(R.font.gt_alpina_standard_bold, FontWeight.Bold),
    Font(R.font.gt_alpina_standard_regular_italic, style = FontStyle.Italic),
    Font(R.font.gt_alpina_standard_medium_italic, FontWeight.Medium, style = FontStyle.Italic),
    Font(R.font.gt_alpina_standard_bold_italic, FontWeight.Bold, style = FontStyle.Italic)
)

/**
 * The first entry gives no weight or style, so it is Normal and upright. In all, nine weights from
 * Thin to Black each have an upright and an italic face, making 18 entries.
 */
val libre_franklin = FontFamily(
    Font(R.font.libre_franklin_regular),
    Font(R.font.libre_franklin_italic, style = FontStyle.Italic),
    Font(R.font.libre_franklin_thin, FontWeight.Thin),
    Font(R.font.libre_franklin_thin_italic, FontWeight.Thin, style = FontStyle.Italic),
    Font(R.font.libre_franklin_extra_light, FontWeight.ExtraLight),
    Font(R.font.libre_franklin_extra_light_italic, FontWeight.ExtraLight, style = FontStyle.Italic),
    Font(R.font.libre_franklin_light, FontWeight.Light),
    Font(R.font.libre_franklin_light_italic, FontWeight.Light, style = FontStyle.Italic),
    Font(R.font.libre_franklin_medium, FontWeight.Medium),
    Font(R.font.libre_franklin_medium_italic, FontWeight.Medium, style = FontStyle.Italic),
    Font(R.font.libre_franklin_semi_bold, FontWeight.SemiBold),
    Font(R.font.libre_franklin_semi_bold_italic, FontWeight.SemiBold, style = FontStyle.Italic),
    Font(R.font.libre_franklin_bold, FontWeight.Bold),
    Font(R.font.libre_franklin_bold_italic, FontWeight.Bold, style = FontStyle.Italic),
    Font(R.font.libre_franklin_extra_bold, FontWeight.ExtraBold),
    Font(R.font.libre_franklin_extra_bold_italic, FontWeight.ExtraBold, style = FontStyle.Italic),
    Font(R.font.libre_franklin_black, FontWeight.Black),
    Font(R.font.libre_franklin_black_italic, FontWeight.Black, style = FontStyle.Italic)
)
