/*
 * Shows a heading-styled title above a body-styled description in a column, with the caller's
 * modifier applied before 8 dp of vertical padding.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LocationsAmenitiesComponent(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    ) {
    Column(
        modifier = modifier
            .padding(vertical = 8.dp)
    ) {
        // The 4 dp bottom padding sets the gap between the title and the description.
        Text(
            title,
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            description,
            style = MaterialTheme.typography.body2
        )
    }
}
