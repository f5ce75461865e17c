/*
 * Shows a centered two-line label with a localized heading above the member-since date, which is
 * formatted with CbFormat.orderDateDisplayFormat in a larger style. The caller's modifier is
 * extended to fill the available width.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

import java.time.LocalDate

@Composable
fun MemberSince(memberSince: LocalDate, modifier: Modifier = Modifier) {

    // Keyed on memberSince, so the date is reformatted only when a different date is passed in,
    // not on every recomposition.
    val formattedDate = remember(memberSince) {
        CbFormat.orderDateDisplayFormat.format(memberSince)
    }

    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.member_since),
            style = CBTypography.altH5,
        )

        Text(
            text = formattedDate,
            style = MaterialTheme.typography.h3
        )
    }
}

/**
 * The preview renders today's date inside the app theme.
 */
@Composable
fun PreviewMemberSince() {
    SolriVanTheme {
        MemberSince(
            memberSince = LocalDate.now()
        )
    }
}
