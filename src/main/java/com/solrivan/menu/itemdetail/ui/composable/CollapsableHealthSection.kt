/*
 * Renders a health-and-safety section: the first entry's title forms a tappable header row, and
 * the entries open beneath it while isExpanded is true. The caller owns the expansion state. A tap
 * calls setIsCollapsed with the negation of isExpanded, and the section only opens or closes once
 * the caller passes the new value back as isExpanded. The first entry does two jobs, supplying the
 * header title and a plain intro body. Later entries show a bold title and a body whose links go
 * to navigate.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.content.TitleText
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding
import com.solrivan.ui.util.handleLinkClick
import com.solrivan.ui.util.rememberAnnotatedLinks

@Composable
fun CollapsableHealthSection(
    healthAndSafetyText: List<TitleText>,
    isExpanded: Boolean,
    navigate: (String) -> Unit,
    setIsCollapsed: (Boolean) -> Unit,
) {
    // An empty list renders nothing, which also keeps healthAndSafetyText[0] below from throwing.
    if (healthAndSafetyText.isNotEmpty()) {
        // animateContentSize makes the height change smoothly when the expanded entries are added
        // or removed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            CollapsableRow(
                text = healthAndSafetyText[0],
                isExpanded = isExpanded,
                setIsCollapsed = setIsCollapsed,
            )

            if (isExpanded) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = Padding.margin,
                            vertical = 0.dp,
                        ),
                ) {
                    // Every entry, index 0 included, gets an 8 dp gap above it. With three
                    // entries, this shows the intro body followed by two titled blocks with link
                    // handling.
                    healthAndSafetyText.forEachIndexed { index, text ->
                        Spacer(modifier = Modifier.height(8.dp))
                        // Index 0's title is already shown in the header row, so only its body
                        // appears here, as plain text without link handling.
                        if (index == 0) {
                            Text(
                                text = text.body,
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.body2,
                            )
                        } else {
                            Text(
                                text = text.title,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.h5,
                            )
                            Spacer(modifier = Modifier.height(5.dp))
                            // rememberAnnotatedLinks turns the body into text whose link clicks
                            // pass through handleLinkClick to navigate.
                            Text(
                                text = rememberAnnotatedLinks(
                                    text = text.body,
                                    onClick = handleLinkClick(navigate),
                                ),
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.body2,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CollapsableRow(
    text: TitleText,
    isExpanded: Boolean,
    setIsCollapsed: (Boolean) -> Unit,
) {
    val resources = LocalContext.current.resources
    // Animates from 0 to 1 when expanding and back to 0 when collapsing. It drives the icon's
    // rotation: halfway through, 0.5 times 180 turns the icon 90 degrees.
    val transitionState by animateFloatAsState(if (isExpanded) 1f else 0f)
    // Keyed on resources and isExpanded, so the localized state string is read again only when one
    // of them changes.
    val stateDescription = remember(resources, isExpanded) {
        if (isExpanded) {
            resources.getString(R.string.expandable_state_expanded)
        } else {
            resources.getString(R.string.expandable_state_collapsed)
        }
    }

    // The whole 88 dp row is marked as a heading that acts as a button and announces its expanded
    // or collapsed state. Accessibility services therefore treat the row, not the icon, as the
    // control, and a tap sends the negated isExpanded to setIsCollapsed.
    Row(
        modifier = Modifier
            .height(88.dp)
            .fillMaxWidth()
            .semantics {
                heading()
                role = Role.Button
                this.stateDescription = stateDescription
            }
            .clickable { setIsCollapsed(!isExpanded) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text.title,
            modifier = Modifier
                .padding(
                    horizontal = Padding.margin,
                    vertical = 0.dp,
                )
                .wrapContentWidth(),
            color = MaterialTheme.colors.onPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h1,
        )
        // The weighted spacer takes the remaining width, pushing the icon to the trailing edge.
        Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        // The empty content description leaves the icon to the row's semantics. At full expansion
        // the rotation reaches 180 degrees and flips the arrow.
        Image(
            painter = painterResource(com.solrivan.drawables.R.drawable.ic_expand_more),
            contentDescription = "",
            modifier = Modifier
                .width(20.dp)
                .wrapContentHeight()
                .rotate(transitionState * 180f),
            contentScale = ContentScale.Fit,
        )
    }
}
