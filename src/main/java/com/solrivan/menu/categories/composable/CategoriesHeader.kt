/*
 * Shows the browse categories string from the shared string resources, upper-cased, as a bold h3
 * line. The line is centred across the full width, with 10 dp side and 8 dp vertical padding. It
 * takes no parameters, so its text and layout are fixed.
 */
package com.solrivan.menu.categories.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R

/**
 * Title above the grid of menu categories.
 */
@Composable
fun CategoriesHeader() {
    Text(
        text = stringResource(R.string.browse_categories_header).uppercase(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3,
        fontWeight = FontWeight.Bold,
    )
}
