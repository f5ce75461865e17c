package com.solrivan.ui.util

import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.solrivan.color.Functional
import com.diamondedge.logging.logging
import java.net.URLDecoder

private val logger = logging()

private const val MARKDOWN_FIRST_POS = 1
private const val MARKDOWN_SECOND_POS = 2
private const val EMAIL_POS = 3
private const val WEB_POS = 4

const val ANNOTATED_LINK = "ANNOTATED_LINK"

private const val EMAIL_SCHEMA = "mailto"
private const val DEFAULT_WEB_SCHEMA = "http"

fun String.annotateEmphasis(
    style: SpanStyle,
): AnnotatedString {
    // Non-greedy, so "<em>a</em> b <em>c</em>" gives two matches instead of one spanning both; the
    // tags match in any case.
    val regex = Regex("<em>(.*?)</em>", RegexOption.IGNORE_CASE)
    // Index of the first character not yet copied into the result.
    var index = 0
    return buildAnnotatedString {
        regex.findAll(this@annotateEmphasis).forEach { match ->
            append(this@annotateEmphasis.substring(index, match.range.first))
            withStyle(style) {
                // Only group 1 is appended, so the tags themselves are dropped; the inner text
                // also carries an "Emphasis" string annotation with an empty value.
                pushStringAnnotation("Emphasis", "")
                append(match.groupValues[1])
                pop()
            }
            // range.last is inclusive, so adding 1 points just past the closing tag.
            index = match.range.last + 1
        }
        // Appends the remainder; with no matches this is the whole string, unstyled.
        append(this@annotateEmphasis.substring(index))
    }
}

fun String.annotateEmphasis(color: Color): AnnotatedString {
    return annotateEmphasis(SpanStyle(color = color))
}

/**
 * Only color, size, weight, style and family are copied over; other TextStyle attributes, such as
 * letter spacing, are not applied.
 */
fun String.annotateEmphasis(style: TextStyle): AnnotatedString {
    return annotateEmphasis(
        SpanStyle(
            color = style.color,
            fontSize = style.fontSize,
            fontWeight = style.fontWeight,
            fontStyle = style.fontStyle,
            fontFamily = style.fontFamily,
        )
    )
}

fun String.annotateLinks(
    style: SpanStyle,
    onClick: (LinkAnnotation) -> Unit,
): AnnotatedString {
    // Matches markdown links [text](url), e-mail addresses and www. web addresses
    val regex =
        Regex("""\[([^\]]*)]\(([^\)]*)\)|([\w.-]+@[\w-]+\.\S{2,})|(w{3}\.\w[^.\s]+\.\S+\w)""")
    var index = 0
    return buildAnnotatedString {
        regex.findAll(this@annotateLinks).forEach { match ->
            append(this@annotateLinks.substring(index, match.range.first))
            val (url, text) = when {
                match.groupValues[MARKDOWN_FIRST_POS].isNotBlank() -> {
                    match.groupValues[MARKDOWN_SECOND_POS] to match.groupValues[MARKDOWN_FIRST_POS]
                }

                match.groupValues[EMAIL_POS].isNotBlank() -> {
                    val text = match.groupValues[EMAIL_POS]
                    text.buildUriWithDefaultScheme(EMAIL_SCHEMA) to text
                }

                else -> {
                    val text = match.groupValues[WEB_POS]
                    text.buildUriWithDefaultScheme() to text
                }
            }
            // The link carries the computed url and style and forwards clicks to onClick; only the
            // visible text is shown.
            withLink(
                LinkAnnotation.Url(
                    url,
                    styles = TextLinkStyles(style = style),
                    linkInteractionListener = { onClick(it) }
                )
            ) {
                append(text)
            }

            index = match.range.last + 1
        }
        append(this@annotateLinks.substring(index))
    }
}

private fun String.buildUriWithDefaultScheme(defaultUriSchemeArg: String? = null): String {
    // A string that already has a scheme is returned unchanged.
    return if (Uri.parse(this).scheme != null) {
        this
    } else {
        val defaultScheme = defaultUriSchemeArg ?: DEFAULT_WEB_SCHEMA
        val uriBuilder: Uri.Builder = Uri.Builder()
        uriBuilder.scheme(defaultScheme)
        // The first slash-separated part becomes the authority and the rest becomes the path.
        val values: List<String> = split("/")
        uriBuilder.authority(values[0])
        uriBuilder.appendPath(values.drop(1).joinToString("/"))
        URLDecoder.decode(uriBuilder.build().toString(), "UTF-8")
    }
}

fun String.annotateLinks(
    linkColor: Color,
    onClick: (LinkAnnotation) -> Unit
): AnnotatedString {
    return annotateLinks(
        SpanStyle(
            color = linkColor,
            textDecoration = TextDecoration.Underline,
        ),
        onClick
    )
}

@Composable
fun rememberAnnotatedLinks(
    @StringRes stringRes: Int,
    linkColor: Color = Functional.dark_Chambray,
    onClick: (LinkAnnotation) -> Unit,
    vararg formatArgs: Any
): AnnotatedString =
    with(LocalContext.current.resources) {
        // The string is rebuilt when the resources, color, resource id or format args change;
        // onClick is not a key, so a new lambda alone does not rebuild it.
        remember(this, linkColor, stringRes, formatArgs) {
            getString(stringRes, *formatArgs).annotateLinks(linkColor, onClick)
        }
    }

@Composable
fun rememberAnnotatedLinks(
    text: String,
    linkColor: Color = Functional.dark_Chambray,
    onClick: (LinkAnnotation) -> Unit
): AnnotatedString =
    remember(linkColor, text) {
        // onClick is not a remember key, so the first lambda stays attached until the color or
        // text changes.
        text.annotateLinks(linkColor, onClick)
    }

fun handleLinkClick(
    navigate: (String) -> Unit,
): (LinkAnnotation) -> Unit = { annotation ->
    if (annotation is LinkAnnotation.Url) {
        val markdown = annotation.url
        navigate(markdown)
    } else {
        logger.warn{"Unexpected link annotation type: $annotation"}
    }
}
