/*
 * Turns each effect from the sheet's flow into a snackbar: a MaximumQuantityExceeded value shows a
 * message formatted with its limit and the utensils label.
 */
package com.solrivan.cart.addutensils.composable

import android.content.res.Resources
import androidx.compose.material.SnackbarHostState
import com.solrivan.cart.common.state.AddExtrasUiEffect
import com.solrivan.strings.R
import kotlinx.coroutines.flow.FlowCollector

internal class MaximumQuantityCollector(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources
) : FlowCollector<AddExtrasUiEffect> {
    override suspend fun emit(value: AddExtrasUiEffect) {
        // showSnackbar suspends until the snackbar is gone, so the next effect is handled only
        // after that.
        when (value) {
            is AddExtrasUiEffect.MaximumQuantityExceeded -> snackbarHostState.showSnackbar(
                resources.getString(
                    R.string.cart_extras_exceeded,
                    value.maximumQuantity,
                    resources.getString(R.string.cart_utensils)
                )
            )
        }
    }
}
