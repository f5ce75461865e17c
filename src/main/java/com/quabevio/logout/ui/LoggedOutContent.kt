/*
 * Draws the screen shown after logout: a close icon pinned to the top-right corner that calls the
 * given dismiss callback, and a centered two-line message. Both children sit in one full-size Box,
 * so each picks its own alignment within the whole screen. A preview wraps it in the app theme
 * with a no-op callback.
 */
package com.quabevio.logout.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography

@Composable
fun LoggedOutContent(dismiss: () -> Unit) {
  Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopStart,
  ) {
    // Modifier order sets the sizes: 42dp outer, minus 13dp padding per side leaves 16dp, and
    // clickable comes after padding so only that inner 16dp square takes taps.
    Box(
        modifier =
            Modifier
                .size(42.dp)
                .padding(13.dp)
                .align(Alignment.TopEnd)
                .clickable { dismiss() },
        contentAlignment = Alignment.Center,
    ) {
      // Fills the 16dp area, then 4dp padding leaves an 8dp glyph.
      Icon(
          painter = painterResource(id = com.solrivan.drawables.R.drawable.ic_xmark),
          contentDescription = stringResource(id = com.solrivan.strings.R.string.close),
          modifier = Modifier
              .fillMaxSize()
              .padding(4.dp),
      )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // uppercase() without a locale argument applies invariant casing rules.
      Text(
          text = stringResource(id = com.solrivan.strings.R.string.come_back).uppercase(),
          style = CBTypography.h1XL,
      )
      Text(
          text = stringResource(id = com.solrivan.strings.R.string.real_soon),
          style = CBTypography.altH1,
      )
    }
  }
}

@Preview
@Composable
private fun Preview_LoggedOutContent() {
  SolriVanTheme {
    LoggedOutContent {}
  }
}
