/*
 * Shows the choose your options string, upper-cased, as a bold h3 line with 16 dp side and 12 dp
 * vertical padding. It takes no modifier, so callers cannot change its size or placement.
 */
package com.solrivan.menu.itemdetail.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R

/**
 * Title above the item's modifier groups.
 */
@Composable
fun ChangeOptionsLabel() {
    Text(
        text = stringResource(R.string.choose_your_options).uppercase(),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.h3,
        fontWeight = FontWeight.Bold,
    )
}
