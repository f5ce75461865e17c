/*
 * Draws the header for a rewards section as one full-width row. A large title sits at the start
 * and an underlined action label sits at the far end. The column adds the screen-margin horizontal
 * padding around the row. Only the label is wired for navigation: the caller's onNavigate callback
 * and the header's onPressAction are both passed to optionalNavigate on the label's modifier.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.solrivan.color.Functional
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.optionalNavigate

@Composable
public fun RewardsSectionHeader(
    header: HomeScreenSection.RewardsHeader,
    onNavigate: (String) -> Unit,
) {
    // The title uses the ambient content colour, so it follows whatever surface encloses this
    // header. The label uses a fixed value taken from Functional instead.
    val _headerColor = LocalContentColor.current
    val _subHeaderColor = Functional.dark_Chambray
    Column(
        modifier = Modifier.padding(horizontal = Padding.margin, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        /*  header section  */
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp, top = 32.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The 32dp top padding on the row separates this header from the section above it. The
            // 4dp bottom padding keeps the content below close.
            Text(
                text = header.title,
                style = MaterialTheme.typography.h3,
                color = _headerColor,
            )

            // The row aligns its children to the top, but this label is centred vertically, so the
            // smaller body2 text lines up with the middle of the h3 title. SpaceBetween pushes the
            // label to the row's end.
            Text(
                text = header.buttonText,
                style = MaterialTheme.typography.body2,
                color = _subHeaderColor,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .optionalNavigate(onNavigate, header.onPressAction),
            )
        }
    }
}
