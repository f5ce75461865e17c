/*
 * Shows a horizontally scrolling row of reward cards and reports which reward was tapped through
 * the caller's callback, passing the redemption flag down to every card. A preview feeds it a
 * shared sample list of four rewards inside the preview surface.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.rewards.CustomerRewardData
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.Padding

/**
 * Built once on first access and reused, including by the suggestions preview.
 */
val previewRewardsCarouselData: List<CustomerRewardData> by lazy {
  listOf(
    previewCustomerRewardData(1),
    previewCustomerRewardData(2),
    previewCustomerRewardData(3),
    previewCustomerRewardData(4),
  )
}

@Composable
@Preview
fun PreviewRewardsCarousel() {
  CbPreviewSurface {
    RewardsCarousel(
      previewRewardsCarouselData,
      onSelect = {},
      isRedemptionEngineV2Enabled = false
    )
  }
}

@Composable
fun RewardsCarousel(
  items: List<CustomerRewardData>,
  onSelect: (CustomerRewardData) -> Unit,
  isRedemptionEngineV2Enabled: Boolean,
  modifier: Modifier = Modifier
) {
  // Content padding insets only the first and last cards by the margin, while spacedBy puts 8dp
  // between neighbouring cards only.
  LazyRow(
    modifier = modifier,
    contentPadding = PaddingValues(horizontal = Padding.margin),
    horizontalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    // Keying by keyId keeps each card's state with its reward across reorders, so keyIds must be
    // unique within items or LazyRow rejects them.
    itemsIndexed(items, key = { _, item -> item.keyId }) { _, data ->
      RewardsCarouselCard(
        data = data,
        onClick = { onSelect(data) },
        isRedemptionEngineV2Enabled = isRedemptionEngineV2Enabled,
      )
    }
  }
}
