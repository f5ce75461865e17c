/*
 * Composable text helpers that each fix one font family and pass every other argument unchanged to
 * the private FamilyText. FamilyText calls Material Text with the family copied into the given
 * style. Each public helper has the same parameters and defaults, so switching from one helper to
 * another only changes the family. HeaderText alone skips FamilyText and takes its whole style
 * from the theme's h4.
 */
package com.solrivan.ui.composable

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.solrivan.typography.community_gothic
import com.solrivan.typography.community_gothic_cond
import com.solrivan.typography.gt_alpina
import com.solrivan.typography.libre_franklin

/**
 * Text in one of the app's font families; the family wins over the one in [style], every other
 * given value wins over [style] too.
 */
@Composable
private fun FamilyText(
    fontFamily: FontFamily,
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    style: TextStyle,
    textAlign: TextAlign?,
    maxLines: Int,
) {
    // Text lets the explicit color, fontSize, fontWeight and textAlign override the matching
    // fields of style. Color.Unspecified, TextUnit.Unspecified and null leave the style's values
    // in place. For example, with fontSize left Unspecified and a style of 14.sp, the text renders
    // at 14.sp. Only the font family is forced, through style.copy.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        style = style.copy(fontFamily = fontFamily),
    )
}

/**
 * style defaults to LocalTextStyle.current, so the surrounding text style sets size and weight
 * unless the caller overrides them. The default maxLines of Int.MAX_VALUE means no line limit.
 */
@Composable
fun LibreFranklinText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = FamilyText(libre_franklin, text, modifier, color, fontSize, fontWeight, style, textAlign, maxLines)

/**
 * Same parameters and defaults as LibreFranklinText, rendered in gt_alpina.
 */
@Composable
fun GTAlpinaText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = FamilyText(gt_alpina, text, modifier, color, fontSize, fontWeight, style, textAlign, maxLines)

/**
 * Uses community_gothic, while VeneerClean uses community_gothic_cond.
 */
@Composable
fun CommunictyGothicText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = FamilyText(community_gothic, text, modifier, color, fontSize, fontWeight, style, textAlign, maxLines)

/**
 * Roboto is the platform's sans-serif family.
 */
@Composable
fun RobotoText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = FamilyText(FontFamily.SansSerif, text, modifier, color, fontSize, fontWeight, style, textAlign, maxLines)

/**
 * The app ships no Veneer font; the condensed display family stands in for it.
 */
@Composable
fun VeneerClean(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) = FamilyText(community_gothic_cond, text, modifier, color, fontSize, fontWeight, style, textAlign, maxLines)

/**
 * A section heading in the theme's h4 style.
 */
@Composable
fun HeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // Only the text, modifier and color can be changed. Size, weight and family all come from h4.
    // When color is left Unspecified, Text takes the color from h4, or from the content color if
    // h4 sets none.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = androidx.compose.material.MaterialTheme.typography.h4,
    )
}
