/*
 * Lists the five bottom tabs in order from HOME to MORE. Each item starts with a null badge count,
 * the BottomTabItem default.
 */
package com.solrivan.navigation.graph

import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.navigation.state.BottomTabItem

val bottomTabItems: List<BottomTabItem> = listOf(
    BottomTabItem(navTab = BottomNavTab.HOME),
    BottomTabItem(navTab = BottomNavTab.REWARDS),
    BottomTabItem(navTab = BottomNavTab.MENU),
    BottomTabItem(navTab = BottomNavTab.CART),
    BottomTabItem(navTab = BottomNavTab.MORE),
)
