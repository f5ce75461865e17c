/*
 * Holds one shared Spacing and one shared Typography instance with the design system's default
 * values. Callers read Linen.spacing and Linen.typography.
 */
package com.solrivan.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.color.Primary
import com.solrivan.typography.gt_alpina

/**
 * Spacing and text styles of the linen design system.
 */
object Linen {
    val spacing = Spacing()
    val typography = Typography()

    /**
     * The steps grow 4, 8, 12, 16 and 24 dp. Being a data class, copy can give a variant.
     */
    data class Spacing(
        val xs: Dp = 4.dp,
        val s: Dp = 8.dp,
        val m: Dp = 12.dp,
        val large: Dp = 16.dp,
        val xl: Dp = 24.dp,
    )

    /**
     * promoBanner pairs 20sp text with a 24sp line height, in CB_Brown.
     */
    data class Typography(
        val promoBanner: TextStyle = TextStyle(
            fontFamily = gt_alpina,
            fontWeight = FontWeight.Medium,
            fontSize = 20.sp,
            lineHeight = 24.sp,
            color = Primary.CB_Brown,
        ),
    )
}
