/*
 * Renders one entry of a Compose Material bottom navigation bar: an icon with an optional count
 * badge over it, and a text label below. CBBottomNavigationItem builds the item and places
 * NavBadge in the same box as the icon. NavBadge reads the count from the BottomTabItem and shows
 * a small pill in the top-end corner. The private previews call the item with different selected
 * states, counts and tabs.
 */
package com.solrivan.navigation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.navigation.state.BottomTabItem
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

/**
 * Must be called inside a RowScope, such as the content of BottomNavigation, because
 * BottomNavigationItem is itself a RowScope extension.
 */
@Composable
fun RowScope.CBBottomNavigationItem(selected: Boolean, onClick: () -> Unit, item: BottomTabItem) {

    val colors = MaterialTheme.colors
    // Both states use the theme's secondary colour; unselected items only fade it to 70% alpha
    // rather than switching to a different colour.
    val unselectedContentColor = colors.secondary.copy(alpha = 0.7f)
    val selectedContentColor = colors.secondary

    BottomNavigationItem(selected = selected, onClick = onClick, icon = {
        Box(modifier = Modifier
            .height(height = 28.dp)
            .width(width = 32.dp),
            contentAlignment = Alignment.Center) {

            // The 4dp top padding pushes the icon down inside the 32x28 box, while the badge is
            // aligned to the box's top-end corner, so the badge overlaps the icon's upper right.
            Icon(painter = painterResource(id = item.navTab.iconRes), "", modifier = Modifier.padding(top = 4.dp))
            NavBadge(item)
        }
    }, label = {
        BasicText(text = stringResource(id = item.navTab.textRes),
            style = CBTypography.body3.copy(
                fontSize = 12.sp,
                fontWeight = if (selected) {
                    // Only the selected label is made heavier; the unselected label keeps body3's
                    // own weight, and both share the 12sp size and two-line limit.
                    FontWeight.W900
                } else {
                    CBTypography.body3.fontWeight
                },
                textAlign = TextAlign.Center
            ),
            maxLines = 2)
    }, selectedContentColor = selectedContentColor, unselectedContentColor = unselectedContentColor)
}

@Composable
fun BoxScope.NavBadge(item: BottomTabItem) {
    // A null badgeCount returns early, so no badge is drawn; any non-null value, including zero,
    // still draws one.
    val itemCount = (item.badgeCount ?: return)
    val context = LocalContext.current
    val resources = context.resources
    // The plural string uses itemCount both to choose the quantity form and as its format
    // argument. The label is null when the tab has no badgeTextRes, and then no contentDescription
    // is set.
    val accessibilityLabel = remember(resources, itemCount) {
        item.navTab.badgeTextRes?.let {
            resources.getQuantityString(it, itemCount, itemCount)
        }
    }

    // Counts of 100 or more are capped in the display text: 300 shows "99+", while 99 shows "99".
    // The accessibility label still uses the real count.
    val itemCountString = if (itemCount >= 100) "99+" else itemCount.toString()
    val badgeTextStyle = CBTypography.body3
    val badgeTextColor = MaterialTheme.colors.onPrimary

    // The background is applied before the padding, so the coloured rounded shape covers the
    // padding too. The 16dp minimum height and width keep a one-digit badge at least a 16dp pill.
    Text(text = itemCountString, modifier = Modifier
        .semantics { if (accessibilityLabel != null) contentDescription = accessibilityLabel }
        .align(Alignment.TopEnd)
        .background(color = MaterialTheme.colors.primary, shape = RoundedCornerShape(CornerRadius.small))
        .heightIn(min = 16.dp)
        .widthIn(min = 16.dp)
        .padding(top = 1.dp)
        .padding(horizontal = 4.dp),
        color = badgeTextColor,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = badgeTextStyle)
}

/**
 * Shared preview host. It wraps a single item in a white BottomNavigation with no elevation, and
 * it defaults to an unselected CART tab with no badge.
 */
@Composable
private fun PreviewBottomNavigationItem(
    selected: Boolean = false,
    badgeCount: Int? = null,
    tab: BottomNavTab = BottomNavTab.CART,
) {
    CbPreviewSurface(MaterialTheme.colors.surface) {
        BottomNavigation(
            backgroundColor = Color.White, contentColor = Color.Black, elevation = 0.dp
        ) {
            CBBottomNavigationItem(
                selected = selected,
                onClick = {},
                item = BottomTabItem(tab, badgeCount)
            )
        }
    }
}

@Preview(widthDp = 600, heightDp = 64, showBackground = true, name = "Badge 1")
@Composable
@Suppress("UnusedPrivateMember")
private fun PreviewBottomNavigationItemBadge() {
    PreviewBottomNavigationItem(badgeCount = 1)
}

@Preview(widthDp = 600, heightDp = 64, showBackground = true, name = "Badge 300")
@Composable
@Suppress("UnusedPrivateMember")
private fun PreviewBottomNavigationItemMaxBadge() {
    // With a count of 300, this preview shows the capped "99+" text.
    PreviewBottomNavigationItem(badgeCount = 300)
}

@Preview(widthDp = 600, heightDp = 64, showBackground = true, name = "Badge 8 selected")
@Composable
@Suppress("UnusedPrivateMember")
private fun PreviewBottomNavigationItemBadgeSelected() {
    PreviewBottomNavigationItem(selected = true, badgeCount = 8)
}

@Preview(widthDp = 600, heightDp = 64, showBackground = true, name = "Badge 300 selected")
@Composable
@Suppress("UnusedPrivateMember")
private fun PreviewBottomNavigationItemMaxBadgeSelected() {
    PreviewBottomNavigationItem(selected = true, badgeCount = 300)
}

@Preview(widthDp = 100, heightDp = 64, showBackground = true, name = "Reward tab selected")
@Composable
@Suppress("UnusedPrivateMember")
private fun PreviewBottomNavigationRewardSelected() {
    // No badgeCount is passed, so this narrow 100dp preview shows only the selected label and
    // icon, with no badge.
    PreviewBottomNavigationItem(selected = true, tab = BottomNavTab.REWARDS)
}
