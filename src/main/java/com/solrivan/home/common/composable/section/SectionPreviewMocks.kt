/*
 * Fixed sample data for previewing home sections.
 */
package com.solrivan.home.common.composable.section

import com.solrivan.home.common.state.HomeScreenSection

/**
 * Sample sections for the home section previews.
 */
object Mocks {
    /**
     * A Shop section with fixed sample text for previews.
     */
    val cb_section_shop_1 = HomeScreenSection.Shop(
        id = "previewShop",
        title = "Shop our store",
        body = "Gifts, decor and treats for every season",
        buttonText = "Shop now",
    )
}
