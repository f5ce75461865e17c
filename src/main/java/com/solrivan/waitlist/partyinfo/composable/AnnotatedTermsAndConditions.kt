/*
 * Shows the waitlist terms as one centered body2 paragraph read from string resources, inset
 * horizontally by the shared margin.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solrivan.strings.R
import com.solrivan.ui.style.Padding

/**
 * The waitlist terms shown under the contact form.
 */
@Composable
internal fun AnnotatedTermsAndConditions(modifier: Modifier = Modifier) {
    // The margin padding is chained onto the caller's modifier, so any padding the caller already
    // set adds to it.
    Text(
        text = stringResource(R.string.waitlist_terms),
        modifier = modifier.padding(horizontal = Padding.margin),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body2,
    )
}
