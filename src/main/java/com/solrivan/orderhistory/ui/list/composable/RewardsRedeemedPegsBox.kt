/*
 * Renders a box with a light grey border and horizontally centred contents, showing a peg count in
 * large heavy text above a smaller localized label. A preview shows it inside a card wrapper.
 */
package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.strings.R
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.preview.CardPreviewWrapper
import kotlin.math.abs

@Suppress("MagicNumber")
@Composable
public fun RewardsRedeemedPegBox(
  pegs: Int,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier comes first, then a 1dp light grey border with 3dp rounded corners, then
  // 24dp horizontal padding inside that border.
  Column(
    modifier =
      modifier
        .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(3.dp))
        .padding(horizontal = 24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The count is shown without its sign, so both -150 and 150 display as 150.
    Text(
      text = abs(pegs).toString(),
      fontSize = 32.sp,
      lineHeight = 40.sp,
      style = CBTypography.body00Heavy,
    )
    Text(
      text = stringResource(id = R.string.pegs),
      fontSize = 16.sp,
      lineHeight = 20.sp,
      style = MaterialTheme.typography.h6,
    )
  }
}

@Preview
@Composable
private fun PreviewRewardsRedeemedPegBox(
  pegs: Int = 150,
) {
  CardPreviewWrapper(
    modifier = Modifier.padding(16.dp),
  ) {
    // With the default of 150, the preview shows "150" above the label.
    RewardsRedeemedPegBox(pegs = pegs, modifier = Modifier.padding(16.dp))
  }
}
