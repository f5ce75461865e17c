/*
 * Shows a full-width button that slides vertically in and out as `visible` changes, with a themed
 * preview. When shown, the button sits in a card with only its top corners rounded, and that card
 * is marked as a popup for accessibility. Clicks, label and progress state pass through to the
 * button unchanged.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.PrimaryButtonLargeProgress
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Shadow.primaryShadow

/**
 * The default label is looked up from the string resource during composition, so it follows the
 * current locale.
 */
@Composable
fun NextButton(
  visible: Boolean,
  onClick: () -> Unit,
  inProgress: Boolean = false,
  modifier: Modifier = Modifier,
  text: String = stringResource(R.string.next)
) {
  Box(modifier = modifier.fillMaxWidth()) {
    // The same transition runs both ways, so on hiding the card slides upward by its own height
    // instead of back down.
    AnimatedContent(
        visible,
        transitionSpec = {
          slideInVertically { height -> +height } togetherWith slideOutVertically { height -> -height }
        },
        label = "NextButton"
    ) {
      // When false, no content is drawn.
      if (it) {
        // Zero elevation gives the card no shadow of its own.
        Card(
          shape = RoundedCornerShape(
              topStart = CornerRadius.large,
              topEnd = CornerRadius.large
          ), backgroundColor = MaterialTheme.colors.background, elevation = 0.dp,
          modifier = Modifier.semantics { popup() }) {
          PrimaryButtonLargeProgress(
            text = text,
            onClick = onClick,
            modifier = Modifier
              .padding(32.dp)
              .primaryShadow(),
            inProgress = inProgress
          )
        }
      }
    }
  }
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewNextButton() {
  SolriVanTheme {
    // Only `visible` and `onClick` are set, so the preview shows the default label with no
    // progress state.
    NextButton(visible = true, onClick = { })
  }
}
