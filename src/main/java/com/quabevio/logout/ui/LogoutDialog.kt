/*
 * Shows a fixed-height white rounded card that switches between a logout confirmation and a
 * logged-out message based on the state's isLoggedIn flag. Both panels sit stacked in one Box, so
 * when isLoggedIn turns false the confirmation slides out to the left while the logged-out content
 * slides in from the right. Button actions go to the state's dismiss and logout.
 */
package com.quabevio.logout.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.style.CornerRadius

@Composable
fun LogoutDialog(logoutDialogState: LogoutDialogState = rememberLogoutDialogState()) = Box(
  modifier = Modifier
    .height(205.dp)
    .padding(horizontal = 27.dp)
    .background(Color.White, RoundedCornerShape(CornerRadius.large))
    .clipToBounds(),
  contentAlignment = Alignment.TopStart,
) {
  // The confirmation shows at once with no enter animation and exits by shifting its full width
  // left (offset -it).
  AnimatedVisibility(
    visible = logoutDialogState.isLoggedIn,
    enter = EnterTransition.None,
    exit = slideOutHorizontally { -it },
  ) {
    LogoutConfirmationContent(logoutDialogState::dismiss, logoutDialogState::logout)
  }

  // The logged-out panel starts one full width to the right (offset it), so it follows the
  // outgoing panel across.
  AnimatedVisibility(
    visible = !logoutDialogState.isLoggedIn,
    enter = slideInHorizontally { it },
    exit = ExitTransition.None,
  ) {
    LoggedOutContent(logoutDialogState::dismiss)
  }
}

@Preview(showBackground = true, backgroundColor = 0xff05203c,)
@Composable
private fun Preview_LogoutDialog() = SolriVanTheme {
  LogoutDialog()
}
