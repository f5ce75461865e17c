/*
 * Shows an applied promo code as one row: a trash icon that sends a delete event, the discount
 * amount as US currency, and the code's name. The whole row is laid out right-to-left, so "start"
 * and "first child" mean the right-hand side. The composable keeps no state; it only draws the
 * promo code passed in.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.drawables.R
import com.solrivan.services.model.order.PromoCode
import com.solrivan.typography.CBTypography

import java.text.NumberFormat
import java.util.Locale

@Composable
fun CheckoutPromoCodeField(appliedPromoCode: PromoCode, dispatch: (CheckoutEvent) -> Unit) {
    // Right-to-left so the trash icon and amount are laid out on the trailing side
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // With SpaceBetween under RTL, the first child (icon and amount) is pinned to the right
        // edge and the name to the left edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // As the first child under RTL, the icon sits furthest right, and its start
                // padding gives an 8dp gap on its right side.
                Icon(
                    painter = painterResource(id = R.drawable.ic_trash),
                    contentDescription = "trash icon",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable {
                            // Nothing is hidden here; the row goes away only when the caller stops
                            // supplying a promo code.
                            dispatch(CheckoutEvent.DeletePromoCode)
                        },
                )

                // The locale is fixed to US regardless of device settings, so an amount of 5.5
                // formats as "$5.50".
                val discount = NumberFormat.getCurrencyInstance(Locale.US).format(appliedPromoCode.amount)

                Text(
                    text = discount,
                    modifier = Modifier.padding(horizontal = 10.dp),
                    style = CBTypography.body1Bold,
                )
            }

            val name = appliedPromoCode.name

            // TextAlign.End follows the RTL direction set above, so it resolves to the left.
            Text(
                text = name,
                textAlign = TextAlign.End,
                style = CBTypography.body1BoldItalic,
            )
        }
    }
}
