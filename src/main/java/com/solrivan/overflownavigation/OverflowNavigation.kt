package com.solrivan.overflownavigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.solrivan.color.Functional
import com.solrivan.strings.R
import com.solrivan.ui.composable.LibreFranklinText

/**
 * Typed as a RowScope lambda so it can be passed straight into any slot that takes row content;
 * renders the logout string underlined.
 */
internal val logoutLabel: @Composable RowScope.() -> Unit = {
    LibreFranklinText(
        text = stringResource(R.string.logout),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        color = Functional.dark_Chambray,
        style = TextStyle(textDecoration = TextDecoration.Underline),
    )
}
