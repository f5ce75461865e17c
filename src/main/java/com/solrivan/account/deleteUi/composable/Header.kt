/*
 * Draws the top bar of the account deletion screen: a centered title in the theme's h1 style and a
 * close icon at the right edge. Tapping the icon sends AccountDeleteEvent.CancelRequest through
 * the dispatch function it was given, so the owner of that function handles the cancellation.
 */
package com.solrivan.account.deleteUi.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solrivan.account.deleteUi.state.AccountDeleteEvent
import com.solrivan.color.Functional
import com.solrivan.color.Primary
import com.solrivan.strings.R

@Composable
internal fun Header(dispatch: (AccountDeleteEvent) -> Unit) {
    // A Box lets the title and the icon overlap, and each child places itself with its own align.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 30.dp, bottom = 20.dp)
    ) {
        Text(stringResource(id = R.string.delete_account),
            modifier = Modifier.align(Alignment.Center),
            color = Functional.Dark_Tomato,
            style = MaterialTheme.typography.h1
        )
        // Close button asks to cancel the account deletion
        val cancel = remember(dispatch) {
            {
                // This lambda is remembered per dispatch, so the click handler stays the same
                // object across recompositions while dispatch does not change.
                dispatch.invoke(AccountDeleteEvent.CancelRequest)
            }
        }
        // Modifier order matters here. Because clickable comes first, the 30dp end padding is also
        // part of the tap area. The circle background comes after that padding, so it is drawn
        // only around the icon and its 5dp inner padding.
        Icon(imageVector = Icons.Default.Close,
            modifier = Modifier
                .clickable(onClick = cancel)
                .padding(end = 30.dp)
                .align(Alignment.CenterEnd)
                .background(color = Primary.LightPrimary, shape = CircleShape)
                .padding(5.dp),
            contentDescription = "",
            tint = MaterialTheme.colors.primary)
    }
}
