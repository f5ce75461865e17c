/*
 * Builds fixed sample menu categories for previews from literal values only, with no loading step.
 * Every entry has an empty item list, so a screen fed this data shows category headers and
 * descriptions but no product rows.
 */
package com.solrivan.menu.order.common.composable

import com.solrivan.menu.order.common.model.MenuCategoryItem

/**
 * Returns a new list of six categories on each call. In every entry, displayName repeats name and
 * pageName repeats imageSrc, so a preview cannot show a mix-up between either pair of fields.
 */
fun previewCategories(): List<MenuCategoryItem> {
    // The order is kept exactly as written, so a list preview shows the all-day breakfast category
    // first and the daily specials last. Only that first entry has a description other than the
    // shared 11AM one.
    return listOf(
        MenuCategoryItem(
            id = "5EC53817-A49F-A0DB-69D9-D03392F5D117",
            displayName = "Breakfast All Day",
            imageSrc = "CB_Food_Store-breakfast",
            name = "Breakfast All Day",
            description = "Served All Day",
            pageName = "CB_Food_Store-breakfast",
            items = listOf()
        ),
        MenuCategoryItem(
            id = "A05A95CA-6990-25F5-401B-7D282254893B",
            displayName = "Chicken n' Turkey",
            imageSrc = "CB_Food_Store-0422_ChickennTurkey",
            name = "Chicken n' Turkey",
            description = "Served Daily at 11AM",
            pageName = "CB_Food_Store-0422_ChickennTurkey",
            items = listOf()
        ),
        MenuCategoryItem(
            id = "41DF219D-A8C5-CD0D-E217-B39A1146BA8F",
            displayName = "Beef n' Pork",
            imageSrc = "CB_Food_Store-0422_BeefnPork",
            name = "Beef n' Pork",
            description = "Served Daily at 11AM",
            pageName = "CB_Food_Store-0422_BeefnPork",
            items = listOf()
        ),
        MenuCategoryItem(
            id = "E4141C95-C827-2B70-7120-EC748F38DFDB",
            displayName = "Seafood",
            imageSrc = "CB_Food_Store-0422_Seafood",
            name = "Seafood",
            description = "Served Daily at 11AM",
            pageName = "CB_Food_Store-0422_Seafood",
            items = listOf()
        ),
        MenuCategoryItem(
            id = "93411E7E-EBD1-B222-2F78-4580A14405F2",
            displayName = "Burgers, Salads n' More",
            imageSrc = "CB_Food_Store-0422_BurgersSaladsnMore",
            name = "Burgers, Salads n' More",
            description = "Served Daily at 11AM",
            pageName = "CB_Food_Store-0422_BurgersSaladsnMore",
            items = listOf()
        ),
        MenuCategoryItem(
            id = "31838CB8-F562-C082-EB39-05D1D7141798",
            displayName = "Daily Specials",
            imageSrc = "CB_Food_Store-0422_Daily_Specials",
            name = "Daily Specials",
            description = "Served Daily at 11AM",
            pageName = "CB_Food_Store-0422_Daily_Specials",
            items = listOf()
        )
    )
}
