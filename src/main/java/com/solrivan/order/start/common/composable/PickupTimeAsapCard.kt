/*
 * Draws a tappable card for the pickup-as-soon-as-possible option and reports each tap as
 * PickupTimeMode.ASAP. The card keeps no selection state: the caller passes `selected` and decides
 * what a tap changes. Two preview functions show the card unselected and selected.
 */
package com.solrivan.order.start.common.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.strings.R
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.composable.store.OrderSelectedCornerCard

/**
 * Title and body default to string resources looked up during composition, so callers only pass
 * text to override them.
 */
@Composable
fun PickupTimeAsapCard(
	selected: Boolean,
	toggleSelected: (PickupTimeMode) -> Unit,
	modifier: Modifier = Modifier,
	title: String = stringResource(R.string.order_asap),
	body: String = stringResource(R.string.order_asap_body),
) {
	OrderSelectedCornerCard(
		selected = selected,
		modifier = modifier,
		onClick = { toggleSelected(PickupTimeMode.ASAP) },
	) {
		Column(
			Modifier
				.padding(horizontal = 16.dp)
				.padding(top = 16.dp, bottom = 44.dp),
		) {
			Text(
				title,
				fontWeight = FontWeight.Bold,
				style = MaterialTheme.typography.h3,
			)
			Text(
				body,
				style = MaterialTheme.typography.body1,
			)
		}
	}
}

@Composable
fun PreviewPickupTimeCard(selected: Boolean = false) {
	CbPreviewSurface {
		Box(
			modifier = Modifier
				.padding(horizontal = 12.dp, vertical = 24.dp)
				.fillMaxWidth(),
			contentAlignment = Alignment.Center,
		) {
			PickupTimeAsapCard(
				selected = selected,
				toggleSelected = {},
			)
		}
	}
}

@Composable
fun PreviewPickupTimeCardSelected() {
	PreviewPickupTimeCard(selected = true)
}
