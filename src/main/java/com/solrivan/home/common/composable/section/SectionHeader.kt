/*
 * Draws a home-screen section header: a full-width h4 title marked as an accessibility heading,
 * then optional body text. Both texts sit in a column padded to the screen margin and use the
 * ambient content colour.
 */
package com.solrivan.home.common.composable.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.ui.style.Padding

@Composable
public fun HomeSectionHeader(
    header: HomeScreenSection.Header,
) {

    // Both colours read the same composition local, so the title and body always render in the
    // same colour.
    val _headerColor = LocalContentColor.current
    val _bodyColor = LocalContentColor.current
    Column(
        modifier = Modifier.padding(horizontal = Padding.margin, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The heading semantics let screen readers expose the title as a section heading. The 32dp
        // top padding separates it from the section above.
        Text(
            text = header.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp, top = 32.dp, bottom = 4.dp)
                .semantics { heading() },
            color = _headerColor,
            style = MaterialTheme.typography.h4,
        )

        // The value is copied into a local so the null check can smart-cast it to a non-null
        // String. A null, empty or whitespace-only body draws nothing and adds no 16dp bottom
        // padding, so the title's 4dp bottom padding ends the header.
        val body = header.body
        if (!body.isNullOrBlank()) {
            Text(
                text = body,
                style = MaterialTheme.typography.body1,
                color = _bodyColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
            )
        }
    }
}
