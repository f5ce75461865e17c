/*
 * Holds one shared composable lambda that shows the delete_account_yes string underlined, using
 * body1 typography and the Tertiary chambray colour. Because it is a val in an object, every
 * caller reuses the same lambda instance.
 */
package com.solrivan.rewards.accountDetails.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration

import com.solrivan.color.Tertiary
import com.solrivan.strings.R

@Suppress("All")
object ComposableSingletonsRewardsAccountDetailsBottomSheetKt {

    /**
     * Its RowScope receiver lets it fill row-shaped content slots, and it reads no outside state.
     */
    val lambda1318511575: @Composable RowScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.delete_account_yes),
            style = MaterialTheme.typography.body1.copy(textDecoration = TextDecoration.Underline),
            color = Tertiary.chambray,
        )
    }
}
