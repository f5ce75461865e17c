/*
 * Shows a card with a heading and three vehicle inputs, for make, type and color, and turns each
 * edit into a CheckoutEvent passed to dispatch. Data flows one way: input values are read from
 * state.vehicleFormState on each composition, and edits go out only through dispatch. The shown
 * inputs therefore change only when the caller supplies new state. Snackbar dismissal is passed
 * straight to the caller's callback.
 */
package com.solrivan.checkout.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.solrivan.checkout.common.form.vehicle.VehicleFieldInput
import com.solrivan.checkout.common.form.vehicle.VehicleFormField
import com.solrivan.checkout.common.form.vehicle.VehicleFieldsSection
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.strings.R
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

@Composable
internal fun CheckoutVehicleDetailsCard(
    state: CheckoutUiState,
    onDismissSnackbar: () -> Unit,
    dispatch: (event: CheckoutEvent) -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(horizontal = Padding.margin, vertical = 8.dp),
        shape = RoundedCornerShape(CornerRadius.large),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 22.dp)
        ) {
            Text(
                text = stringResource(R.string.vehicle_details),
                modifier = Modifier
                    .padding(top = 6.dp, bottom = 6.dp),
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onPrimary
            )

            // Each callback receives the VehicleFormField with its new value, so one lambda builds
            // the matching event for all three inputs instead of one handler per field.
            VehicleFieldsSection(
                onValueChange = { field, value ->
                    dispatch(
                        CheckoutEvent.VehicleFormFieldChange(
                            field = field,
                            value = value
                        )
                    )
                },
                onScrollPositionChange = { field, position ->
                    dispatch(
                        CheckoutEvent.VehicleScrollPositionChange(
                            field = field,
                            value = position,
                        )
                    )
                },
                onDismissSnackbar = { onDismissSnackbar() }
            ) {
                // Fields are read inside the section's content lambda, so the three inputs below
                // get the make, type and color entries of the current state.
                val fields = state.vehicleFormState.fields

                VehicleFieldInput(
                    field = VehicleFormField.MAKE,
                    state = fields.make
                )

                VehicleFieldInput(
                    field = VehicleFormField.TYPE,
                    state = fields.type
                )

                // Color is the last input, so it alone sets ImeAction.Done. Make and type use
                // VehicleFieldInput's default imeAction.
                VehicleFieldInput(
                    field = VehicleFormField.COLOR,
                    state = fields.color,
                    imeAction = ImeAction.Done
                )
            }
        }
    }
}
