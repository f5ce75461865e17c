package com.solrivan.cart.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.strings.R
import com.solrivan.ui.composable.StartOrderButton
import com.solrivan.ui.style.Padding

// This part of the file holds the composables that show the empty-cart banner
// and the paused-rewards row of the cart top bar.

@Composable fun ColumnScope.CartTopRewardsEmpty(isNewOrder: Boolean, onNavigate: (route: String) -> Unit) {
    // The explicit fontSize of 36sp takes precedence over the 34sp set in the copied h1 style.
    Text(text = stringResource(R.string.your_cart_is_empty).uppercase(), textAlign = TextAlign.Center,
        fontSize = 36.sp, style = MaterialTheme.typography.h1.copy(fontSize = 34.sp),
        modifier = Modifier.padding(start = 50.dp, end = 50.dp, top = 8.dp).align(Alignment.CenterHorizontally)
    )

    Text(text = stringResource(R.string.add_items_to_start_your_cart),
        style = MaterialTheme.typography.body1, modifier = Modifier.padding(bottom = 0.dp).align(Alignment.CenterHorizontally)
    )
    Box(modifier = Modifier.padding(vertical = 16.dp, horizontal = 33.dp)) {
        // The first lambda opens the order-start route and the second opens the menu route. All
        // categories show only when this is not a new order.
        StartOrderButton({ onNavigate(OrderStartDestination.orderStartRoute()) },
            { onNavigate(MenuOrderDestination.orderRoute()) },
            isShowAllCategories = isNewOrder.not()
        )
    }
}

@Composable fun CartTopRewardsPaused() {
    Row(modifier = Modifier.padding(horizontal = Padding.margin).height(88.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The weights 8 and 17 split the row width left after the start padding, so the logo gets
        // 8/25 (32%) and the text 17/25 (68%). FillWidth scales the logo to its share of the width
        // within the fixed 88dp row height.
        Image(painter = painterResource(id = com.solrivan.drawables.R.drawable.rewards_logo),
            contentDescription = stringResource(id = R.string.rewards_title),
            contentScale = ContentScale.FillWidth, modifier = Modifier.weight(8f),
        )
        Text(text = stringResource(R.string.cart_rewards_paused), style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(start = 10.dp).weight(17f),
        )
    }
}
