/*
 * Holds one shared, read-only set of Compose TextStyle values, grouped by font family: gt_alpina
 * headings, community_gothic headings and libre_franklin body text. Some styles are built
 * outright. Others copy a base style and override one attribute, so a change to a base such as
 * body0, body3, body1Bold or typography.body1 carries into its copies.
 */
package com.solrivan.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Object properties initialize once, top to bottom, so every style built with copy must stay below
 * the style it copies.
 */
object CBTypography {
    // gt_alpina

    val altH1 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 24.sp,
        lineHeight = 26.sp
    )

    /**
     * altH1 to altH6 step down 2 sp per level, from 24 to 14, and each has a line height 2 sp
     * above its size, as here with 22 over 24.
     */
    val altH2 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 22.sp,
        lineHeight = 24.sp
    )

    val altH3 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        lineHeight = 22.sp
    )

    val altH4 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 18.sp,
        lineHeight = 20.sp
    )

    val altH5 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        lineHeight = 18.sp
    )

    val altH6 = TextStyle(
        fontFamily = gt_alpina,
        fontWeight = FontWeight.W400,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )

    // community_gothic

    val h1XL = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 48.sp,
        lineHeight = 46.sp
    )

    val h5Bold = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 16.sp,
        lineHeight = 28.sp
    )

    /**
     * Against h5Bold this is 19 sp rather than 16 sp and adds an underline, but it keeps the same
     * 28 sp line height.
     */
    val h5Underline = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 19.sp,
        textDecoration = TextDecoration.Underline,
        lineHeight = 28.sp
    )

    val h6Underline = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 16.sp,
        textDecoration = TextDecoration.Underline,
        lineHeight = 24.sp
    )

    val h7 = TextStyle(
        fontFamily = community_gothic,
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )

    // libre_franklin

    val body000 = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W500,
        fontSize = 80.sp,
        lineHeight = 40.sp
    )

    val body00Heavy = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W700,
        fontSize = 26.sp,
        lineHeight = 26.sp
    )

    val body0 = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        lineHeight = 40.sp
    )

    /**
     * Only the weight changes, so this keeps body0's 20 sp size and 40 sp line height, while
     * body0Bold, also W700 at 20 sp, uses 24 sp.
     */
    val body0Heavy = body0.copy(
        fontWeight = FontWeight.W700
    )

    /**
     * This and the body1 and body2 variants below take font, size and line height from
     * typography.body1 or typography.body2 and change only decoration or weight.
     */
    val body1Underline = typography.body1.copy(
        textDecoration = TextDecoration.Underline
    )

    val body2Underline = typography.body2.copy(
        textDecoration = TextDecoration.Underline
    )

    val body1Medium = typography.body1.copy(
        fontWeight = FontWeight.W500
    )

    val body1SemiBold = typography.body1.copy(
        fontWeight = FontWeight.W600
    )

    val body1Heavy = typography.body1.copy(
        fontWeight = FontWeight.W700
    )

    /**
     * At W900 this is heavier than body1Heavy's W700, and body1BoldUnderline and body1BoldItalic
     * inherit that W900.
     */
    val body1Bold = typography.body1.copy(
        fontWeight = FontWeight.W900
    )

    val body1BoldUnderline = body1Bold.copy(
        textDecoration = TextDecoration.Underline
    )

    val body1BoldItalic = body1Bold.copy(
        fontStyle = FontStyle.Italic
    )

    /**
     * Built outright rather than copied, so it does not follow changes to typography.body1.
     */
    val body1LargeBold = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W900,
        fontSize = 20.sp,
        lineHeight = 22.sp
    )

    val body2Medium = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W500,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )

    /**
     * The 13.2 sp line height is 1.1 times the 12 sp size.
     */
    val body3 = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W500,
        fontSize = 12.sp,
        lineHeight = 13.2.sp
    )

    /**
     * FontWeight.SemiBold is W600, so body3's variants are W600, italic W500 and W900, all at 12
     * sp.
     */
    val body3SemiBold = body3.copy(
        fontWeight = FontWeight.SemiBold
    )

    val body3Italic = body3.copy(
        fontStyle = FontStyle.Italic
    )

    val body3Bold = body3.copy(
        fontWeight = FontWeight.W900
    )

    val body0Bold = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W700,
        fontSize = 20.sp,
        lineHeight = 24.sp
    )

    val body2Bold = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        lineHeight = 19.sp
    )

    val body2ExtraBold = TextStyle(
        fontFamily = libre_franklin,
        fontWeight = FontWeight.W900,
        fontSize = 14.sp,
        lineHeight = 19.sp
    )

    /**
     * Unlike the 14 sp body2Medium and body2Bold, this italic style is 13 sp with an 18 sp line
     * height.
     */
    val body2Italic = TextStyle(
        fontWeight = FontWeight.W400,
        fontFamily = libre_franklin,
        fontSize = 13.sp,
        lineHeight = 18.sp,
        fontStyle = FontStyle.Italic
    )
}
