/*
 * Renders an upsell section for the cart: an uppercase title above a horizontally scrolling row
 * with one UpsellItemCard per product. The caller owns both the product list and the set of
 * product ids being worked on, so this composable keeps no state of its own. For each position it
 * marks the card in progress when that product's id is in the set. It passes card taps back to
 * addToOrder along with the product's index in the list. A preview draws the section with three
 * fixed sample products, none of them in progress.
 */
package com.solrivan.cart.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.services.model.Media
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

/**
 * Upsell items to be shown in the cart.
 *
 * @param products the list of products to be shown in the upsell section.
 * @param workingItems ids of the products that are currently being worked on.
 * @param addToOrder action to add the product to the cart.
 * @param modifier extra [Modifier] to be applied to this composable.
 */
@Suppress("LongMethod")
@Composable
fun CartUpsellItems(
    products: List<Product>,
    workingItems: Set<String>,
    modifier: Modifier = Modifier,
    addToOrder: (index: Int, product: Product) -> Unit,
) {
    // The fixed 30dp top and 50dp bottom padding is chained after the caller's modifier, so it is
    // applied inside whatever size or padding the caller sets.
    Column(
        modifier = modifier
            .padding(
                top = 30.dp,
                bottom = 50.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Kotlin's uppercase() uses the invariant root locale, so the title's casing does not
        // follow the device language's casing rules.
        Text(
            modifier = Modifier.padding(horizontal = Padding.margin),
            text = stringResource(id = R.string.dont_forget_the_extras).uppercase(),
            style = MaterialTheme.typography.h3,
            fontWeight = FontWeight.Bold,
        )
        // Fixed 20dp gap separating the title from the row of cards.
        Spacer(modifier = Modifier.height(20.dp))
        // Padding.margin is given as contentPadding rather than as a modifier, so the first card
        // lines up with the title while scrolled cards can still slide to the row's edges; cards
        // sit 10dp apart.
        LazyRow(
            contentPadding = PaddingValues(horizontal = Padding.margin),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by product id, so Compose keeps each card's state attached to its
            // product when the list is reordered. Ids must be unique within the list, because lazy
            // lists reject duplicate keys. An empty list shows the title over an empty row.
            items(
                products.size,
                key = { products[it].id },
            ) { index ->

                val product = products[index]
                // The card reports only the product, and this lambda adds the current position.
                // For example, a tap on the third card calls addToOrder(2, product). In-progress
                // is a plain membership test, so an id in workingItems that matches no product has
                // no effect.
                UpsellItemCard(
                    product = product,
                    addToOrder = { addToOrder(index, it) },
                    inProgress = workingItems.contains(products[index].id),
                )
            }
        }
    }
}

/**
 * Preview with an empty workingItems set, so every card shows its idle state.
 */
@Preview
@Composable
fun PreviewCartUpsellItems() {
    // CbPreviewSurface wraps the content for the preview renderer.
    CbPreviewSurface {
        // The trailing lambda fills the addToOrder parameter and ignores both the index and the
        // product, so taps in the preview do nothing.
        CartUpsellItems(
            products = previewUpsellItems(),
            workingItems = setOf(),
        ) { _, _ ->
        }
    }
}

/**
 * Builds three sample products for previews. They share the same chain and store product ids,
 * price, calories, image and availability, but each has its own id, so the row's keys stay unique.
 * They also differ in display name, and only the first has optionsExists set to true. The first
 * display name is deliberately long, so the preview also shows how a card copes with a long name.
 * Each call creates a new list.
 */
fun previewUpsellItems(): List<Product> = listOf(
    Product(
        id = "f0ce8854-481f-8048-4519-6d84efabab44",
        catalog = ProductCatalog.EAT_CATALOG,
        productChainId = "255079",
        storeProductId = "36033800",
        category = null,
        displayName = "signature homemade biscuits and sawmill gravy and more sawmill gravy",
        shortDescription = "Thick-cut USDA Choice chuch roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        itemDescription = "Thick-cut USDA Choice chuch roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        tags = null,
        servingSize = "",
        lighterFare = false,
        listPrice = 10.99,
        adjustedPrice = null,
        baseCalories = "480",
        maxCalories = "600",
        detailLink = null,
        modifiers = null,
        media = Media(
            imageUrl = "https://olo-images-live.imgix.net/5e/5e69244a0dc34be298b66b37b1801b84.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=3fd4101e4140a1e8c27ad968fe096946",
            thumbnailUrl = null,
            accessibilityDescription = null,
        ),
        minQuantity = 1,
        maxQuantity = 0,
        minBasketQuantity = 0,
        maximumBasketQuantity = 0,
        availability = "Available every day from 10:30 AM to 10:00 PM",
        isSpecialInstructionsEnabled = false,
        canPickup = true,
        canDeliver = false,
        sortOrder = 0,
        optionsExists = true,
        isRetail = false,
        isEatMenu = true,
        isCaterMenu = false,
        defaultOptions = null,
        addOnProductsData = null,
    ),
    Product(
        id = "f0ce8854-481f-8048-4519-6d84efabab47",
        catalog = ProductCatalog.EAT_CATALOG,
        productChainId = "255079",
        storeProductId = "36033800",
        category = null,
        displayName = "Roast Beef",
        shortDescription = "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        itemDescription = "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        tags = null,
        servingSize = "",
        lighterFare = false,
        listPrice = 10.99,
        adjustedPrice = null,
        baseCalories = "480",
        maxCalories = "600",
        detailLink = null,
        modifiers = null,
        media = Media(
            imageUrl = "https://olo-images-live.imgix.net/5e/5e69244a0dc34be298b66b37b1801b84.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=3fd4101e4140a1e8c27ad968fe096946",
            thumbnailUrl = null,
            accessibilityDescription = null,
        ),
        minQuantity = 1,
        maxQuantity = 0,
        minBasketQuantity = 0,
        maximumBasketQuantity = 0,
        availability = "Available every day from 10:30 AM to 10:00 PM",
        isSpecialInstructionsEnabled = false,
        canPickup = true,
        canDeliver = false,
        sortOrder = 0,
        optionsExists = false,
        isRetail = false,
        isEatMenu = true,
        isCaterMenu = false,
        defaultOptions = null,
        addOnProductsData = null,
    ),
    Product(
        id = "f0ce8854-481f-8048-4519-6d84efabab48",
        catalog = ProductCatalog.EAT_CATALOG,
        productChainId = "255079",
        storeProductId = "36033800",
        category = null,
        displayName = "Another Roast Beef",
        shortDescription = "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        itemDescription = "Thick-cut USDA Choice church roast, slow roasted up to 14 hours until fork tender. Served with your choice of 2 or 3 Country Sides and hand-rolled Buttermilk Biscuits (160 cal each) or Corn Muffins (210 cal each).",
        tags = null,
        servingSize = "",
        lighterFare = false,
        listPrice = 10.99,
        adjustedPrice = null,
        baseCalories = "480",
        maxCalories = "600",
        detailLink = null,
        modifiers = null,
        media = Media(
            imageUrl = "https://olo-images-live.imgix.net/5e/5e69244a0dc34be298b66b37b1801b84.jpg?auto=format%2Ccompress&q=60&cs=tinysrgb&w=528&h=352&fit=fill&fm=png32&bg=transparent&s=3fd4101e4140a1e8c27ad968fe096946",
            thumbnailUrl = null,
            accessibilityDescription = null,
        ),
        minQuantity = 1,
        maxQuantity = 0,
        minBasketQuantity = 0,
        maximumBasketQuantity = 0,
        availability = "Available every day from 10:30 AM to 10:00 PM",
        isSpecialInstructionsEnabled = false,
        canPickup = true,
        canDeliver = false,
        sortOrder = 0,
        optionsExists = false,
        isRetail = false,
        isEatMenu = true,
        isCaterMenu = false,
        defaultOptions = null,
        addOnProductsData = null,
    ),
)
