/*
 * Renders the account-deletion confirmation screen as a stateless composable that reports taps
 * back through the dispatch callback instead of acting on them. The warning texts sit in a
 * weighted upper area and the two choices sit below it. Cancel sends CancelRequest, and the
 * underlined "yes" text sends DeleteAccount.
 */
package com.solrivan.account.deleteUi.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.account.deleteUi.state.AccountDeleteEvent
import com.solrivan.color.Functional
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonLarge

/**
 * The caller owns all behaviour. This function only maps each tap to one AccountDeleteEvent, and
 * the caller's modifier is applied to the outer column.
 */
@Composable
fun AccountDeleteContent(dispatch:(AccountDeleteEvent) -> Unit, modifier: Modifier) {

    // The 30dp padding insets both the warning block and the action block from every screen edge.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        // weight(1f) gives this block all the height the actions below do not use, so the warnings
        // stay vertically centred and the actions are pushed to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.delete_account_are_you_sure).uppercase(),
                style = MaterialTheme.typography.h1,
                color = Functional.Dark_Tomato,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 15.dp)
            )
            Text(
                text = stringResource(R.string.delete_account_warning2),
                color = Functional.Dark_Tomato,
                textAlign = TextAlign.Center,
                fontSize = 16.sp
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The bottom padding of 36dp separates the safe choice from the destructive one
            // underneath it.
            PrimaryButtonLarge(
                stringResource(R.string.cancel_btn_label),
                onClick = { dispatch(AccountDeleteEvent.CancelRequest) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 36.dp),
            )
            // Because clickable comes before padding, the 10dp gap below the text also responds to
            // taps.
            Text(
                text = stringResource(R.string.delete_account_yes),
                color = Functional.Dark_Tomato,
                style = MaterialTheme.typography.body1.copy(
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center

                ),
                modifier = Modifier
                    .clickable { dispatch(AccountDeleteEvent.DeleteAccount) }
                    .padding(bottom = 10.dp)
            )
            // This text has no click handler and only informs the user.
            Text(
                text = stringResource(R.string.delete_account_note),
                color = Functional.Dark_Tomato,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )

        }
    }
}
