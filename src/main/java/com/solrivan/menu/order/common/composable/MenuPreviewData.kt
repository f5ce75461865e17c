package com.solrivan.menu.order.common.composable

import com.solrivan.menu.order.common.model.MenuCategoryItem

fun previewCategories(): List<MenuCategoryItem> {
    return listOf(
        MenuCategoryItem(
            categoryId = "5EC53817-A49F-A0DB-69D9-D03392F5D117",
            name = "Breakfast All Day",
            description = "",
            imageName = "CB_Food_Store-breakfast",
            subTitle = "Served All Day",
            subTitleColor = "",
            nestedCategories = listOf()
        ),
        MenuCategoryItem(
            categoryId = "A05A95CA-6990-25F5-401B-7D282254893B",
            name = "Chicken n' Turkey",
            description = "",
            imageName = "CB_Food_Store-0422_ChickennTurkey",
            subTitle = "Served Daily at 11AM",
            subTitleColor = "",
            nestedCategories = listOf()
        ),
        MenuCategoryItem(
            categoryId = "41DF219D-A8C5-CD0D-E217-B39A1146BA8F",
            name = "Beef n' Pork",
            description = "",
            imageName = "CB_Food_Store-0422_BeefnPork",
            subTitle = "Served Daily at 11AM",
            subTitleColor = "",
            nestedCategories = listOf()
        ),
        MenuCategoryItem(
            categoryId = "E4141C95-C827-2B70-7120-EC748F38DFDB",
            name = "Seafood",
            description = "",
            imageName = "CB_Food_Store-0422_Seafood",
            subTitle = "Served Daily at 11AM",
            subTitleColor = "",
            nestedCategories = listOf()
        ),
        MenuCategoryItem(
            categoryId = "93411E7E-EBD1-B222-2F78-4580A14405F2",
            name = "Burgers, Salads n' More",
            description = "",
            imageName = "CB_Food_Store-0422_BurgersSaladsnMore",
            subTitle = "Served Daily at 11AM",
            subTitleColor = "",
            nestedCategories = listOf()
        ),
        MenuCategoryItem(
            categoryId = "31838CB8-F562-C082-EB39-05D1D7141798",
            name = "Daily Specials",
            description = "",
            imageName = "CB_Food_Store-0422_Daily_Specials",
            subTitle = "Served Daily at 11AM",
            subTitleColor = "",
            nestedCategories = listOf()
        )
    )
}
