/*
 * Lays out the rewards sign-in screen from a RewardsSignInUiState: a logo, an info text, the email
 * field and a continue button, in one centred scrolling column. User actions leave only through
 * dispatch, as an OnEmailValueChange event for each edit and a Continue event for each button
 * press. No state is kept here, so every change must come back as a new state. While isProcessing
 * is true, both the field and the button are disabled and the button shows progress.
 */
package com.solrivan.rewards.signinui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.color.Background
import com.solrivan.drawables.R
import com.solrivan.rewards.signinui.state.RewardsSignInUiEvent
import com.solrivan.rewards.signinui.state.RewardsSignInUiState
import com.solrivan.theme.SolriVanTheme
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.PrimaryButtonLargeProgress

@Composable
fun RewardsSignInContent(
	state: RewardsSignInUiState,
	dispatch: (RewardsSignInUiEvent) -> Unit,
	modifier: Modifier = Modifier,
) {
	val value = state.email
	val valid = state.isEmailValid
	val isSubmitting = state.isProcessing
	// With isProcessing true, enabled is false and isSubmitting is true, so input is locked for
	// the whole request.
	val enabled = !state.isProcessing
	// Padding comes after the scroll modifier in the chain, so it sits inside the scrolled content
	// and scrolls with it.
	Column(
		modifier = modifier
			.verticalScroll(rememberScrollState())
			.fillMaxSize()
			.padding(30.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Image(
			painter = painterResource(R.drawable.rewards_logo),
			contentDescription = stringResource(com.solrivan.strings.R.string.rewards_title),
			modifier = Modifier
				.width(192.dp)
				.padding(top = 10.dp, bottom = 34.dp),
			contentScale = ContentScale.FillWidth,
		)
		Text(
			text = stringResource(com.solrivan.strings.R.string.rewards_check_email_info),
			modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
			style = CBTypography.body1SemiBold,
		)
		RewardsEmailField(
			value = value,
			valid = valid,
			enabled = enabled,
			onEmailChange = remember(dispatch) { { dispatch(RewardsSignInUiEvent.OnEmailValueChange(it)) } }
		)
		PrimaryButtonLargeProgress(
			text = stringResource(com.solrivan.strings.R.string.continue_label),
			onClick = remember(dispatch) {{ dispatch(RewardsSignInUiEvent.Continue) }},
			modifier = Modifier
				.fillMaxWidth()
				.padding(top = 40.dp,bottom = 36.dp),
			"",
			enabled = enabled && state.canContinue,
			inProgress = isSubmitting,
		)
	}
}

/**
 * Renders the screen with a default state and a dispatch that ignores every event.
 */
@Preview
@Composable
private fun PreviewCheckEmailContent() {
	SolriVanTheme{
		Surface(color = Background.Yellow) {
			RewardsSignInContent(
				state = RewardsSignInUiState(),
				dispatch = {}
			)
		}
	}
}
