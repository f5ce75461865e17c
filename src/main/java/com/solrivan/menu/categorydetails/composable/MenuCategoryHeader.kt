/*
 * Draws a category heading: its display name in uppercase, then its description only when that has
 * visible text. A preview renders the last entry of a fixed sample list in the app theme, so the
 * header can be viewed without live menu data.
 */
package com.solrivan.menu.categorydetails.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

@Composable
fun MenuCategoryHeader(
    item: MenuCategoryItem,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = item.displayName.uppercase(),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h5
        )
        // A blank or whitespace-only description skips the second Text entirely, leaving only the
        // title.
        if(item.description.isNotBlank()) {
            Text(
                text = item.description,
                color = MaterialTheme.colors.primary,
                style = CBTypography.body3,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewMenuCategoryHeader() {
    // Wrapping in the app theme makes the MaterialTheme colors and typography resolve as they do
    // in the app.
    SolriVanTheme {
        MenuCategoryHeader(
            item = previewCategories().last(),
        )
    }
}

/**
 * Returns six fixed categories built positionally, each with an empty list as its last argument,
 * and the preview shows only the last one.
 */
fun previewCategories(): List<MenuCategoryItem> {
    return listOf(
        MenuCategoryItem("5EC53817-A49F-A0DB-69D9-D03392F5D117", "Breakfast All Day", "", "CB_Food_Store-breakfast", "Served All Day", "", emptyList()),
        MenuCategoryItem("A05A95CA-6990-25F5-401B-7D282254893B", "Chicken n' Turkey", "", "CB_Food_Store-0422_ChickennTurkey", "Served Daily at 11AM", "", emptyList()),
        MenuCategoryItem("41DF219D-A8C5-CD0D-E217-B39A1146BA8F", "Beef n' Pork", "", "CB_Food_Store-0422_BeefnPork", "Served Daily at 11AM", "", emptyList()),
        MenuCategoryItem("E4141C95-C827-2B70-7120-EC748F38DFDB", "Seafood", "", "CB_Food_Store-0422_Seafood", "Served Daily at 11AM", "", emptyList()),
        MenuCategoryItem("93411E7E-EBD1-B222-2F78-4580A14405F2", "Burgers, Salads n' More", "", "CB_Food_Store-0422_BurgersSaladsnMore", "Served Daily at 11AM", "", emptyList()),
        MenuCategoryItem("31838CB8-F562-C082-EB39-05D1D7141798", "Daily Specials", "", "CB_Food_Store-0422_Daily_Specials", "Served Daily at 11AM", "", emptyList()),
    )
}
