/*
 * Shows a bottom-sheet body inside a scrolling LazyColumn. It has a header and divider, a white
 * rounded card, and a disclaimer with clickable links below. The card holds a title, a subtitle, a
 * three-item numbered list and a contact button. An optional close button is stacked over the
 * top-right corner. Both the button and the disclaimer links report through the caller's navigate
 * callback, so the caller decides how a target string is opened. The numbered list is built by
 * IndentedNumeratedTextList, which lays out each entry with IndentedLeadingText.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

/**
 * The caller's modifier only reaches the outer Box, and the inner LazyColumn starts from a fresh
 * Modifier. Passing null for dismissBottomSheet leaves out the close button entirely.
 */
@Composable
fun MissingPegCreditInfoOldContent(
    modifier: Modifier = Modifier,
    navigate: (String) -> Unit,
    dismissBottomSheet: (() -> Unit)?,
) {
    // A Box is used so the close button can be layered above the list and aligned to TopEnd.
    // Padding is applied to the start, end and bottom only, so the list begins flush with the top
    // edge.
    Box(
        modifier = modifier.padding(
            start = Padding.margin,
            end = Padding.margin,
            bottom = Padding.margin
        )
    ) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The title comes from the app module's R by its full name, because the plain R import
            // here points to the strings module.
            item { BottomSheetHeader(stringResource(com.solrivan.app.R.string.missing_peg_credit_bottom_sheet_title)) }
            item { BottomSheetDivider() }
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White, shape = RoundedCornerShape(CornerRadius.large))
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = Padding.margin, top = 8.dp, end = Padding.margin, bottom = Padding.margin)
                    ) {

                        // Center alignment works here because the Text sits in the Column's scope.
                        Text(
                            modifier = Modifier
                                .padding(top = 20.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.missing_peg_credit_info_title),
                            style = MaterialTheme.typography.h4,
                        )

                        Text(
                            modifier = Modifier.padding(top = 16.dp),
                            text = stringResource(R.string.missing_peg_credit_info_subtitle),
                            style = MaterialTheme.typography.body1,
                        )

                        // The three strings are shown as "1.", "2." and "3.", with a 16dp gap
                        // after the first and second entries only.
                        IndentedNumeratedTextList(
                            modifier = Modifier.padding(top = 16.dp),
                            items = listOf(
                                stringResource(R.string.missing_peg_credit_info_body_1),
                                stringResource(R.string.missing_peg_credit_info_body_2),
                                stringResource(R.string.missing_peg_credit_info_body_3),
                            ),
                            lineSpacing = 16.dp,
                            style = MaterialTheme.typography.body1,
                        )

                        // The click hands a fixed target string to navigate rather than opening it
                        // here.
                        PrimaryButtonLarge(
                            stringResource(id = R.string.contact_us),
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 20.dp)
                                .align(Alignment.CenterHorizontally),
                            onClick = {
                                navigate.invoke("https://guestrelations.example/s/contactsupport")
                            },
                            enabled = true,
                        )
                    }
                }
            }

            item {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The disclaimer resource becomes annotated text. Its click handler is built
                    // from the same navigate callback by handleLinkClick, so links follow the same
                    // route as the contact button.
                    val disclaimer = rememberAnnotatedLinks(
                        stringRes = R.string.missing_peg_credit_info_disclaimer,
                        onClick = handleLinkClick(navigate)
                    )
                    // This spacer puts 24dp between the card and the disclaimer text.
                    Spacer(modifier = Modifier.height(24.dp))

                    Text(
                        text = disclaimer,
                        style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.primary),
                    )
                }
            }
        }

        // The close button is declared after the LazyColumn, so it is drawn on top of the list.
        // Its 30dp top padding places it down in the header area.
        if (dismissBottomSheet != null) {
            CloseButton(
                onClick = dismissBottomSheet,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 30.dp),
                color = LocalContentColor.current
            )
        }
    }
}

/**
 * Numbers each string from 1 by its position and stacks the entries in a Column. An empty list
 * gives an empty Column.
 */
@Composable
fun IndentedNumeratedTextList(
    modifier: Modifier = Modifier,
    style: TextStyle,
    indent: Dp = 20.dp,
    lineSpacing: Dp = 0.dp,
    items: List<String>,
) {
    Column(modifier = modifier) {
        items.fastForEachIndexed { index, item ->
            IndentedLeadingText(
                style = style,
                indent = indent,
                leading = "${index + 1}.",
                item = item,
            )
            // Gaps go only between entries. For example, three items have lastIndex 2, so spacers
            // follow index 0 and 1, giving two gaps. With the default 0.dp spacing, no spacer is
            // added at all.
            if (lineSpacing > 0.dp && index != items.lastIndex)
                Spacer(modifier = Modifier.height(lineSpacing))
        }
    }
}

/**
 * The leading label gets a fixed width equal to indent. The item takes the remaining width through
 * weight 1f with fill, so its wrapped lines stay aligned to the right of the label.
 */
@Composable
fun IndentedLeadingText(
    style: TextStyle,
    indent: Dp = 20.dp,
    leading: String,
    item: String,
) {
    Row {
        Text(
            text = leading,
            modifier = Modifier.width(indent),
            style = style,
        )
        Text(
            text = item,
            modifier = Modifier.weight(1f, true),
            style = style,
        )
    }
}

/**
 * The preview passes a non-null dismissBottomSheet, so the close button is drawn in the preview.
 */
@Preview
@Composable
fun PreviewMissingPegCreditInfoContent() {
    SolriVanTheme {
        MissingPegCreditInfoOldContent(
            navigate = { },
            dismissBottomSheet = { },
        )
    }
}
