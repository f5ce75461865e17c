/*
 * Renders a rewards member card as a rounded surface box: a header row with the logo and a close
 * button, a centered block with the member's name, a QR code and a member-since line, and a
 * two-line instruction text at the bottom. All displayed values come from RewardsQRUiState, and
 * each null field is shown as an empty string. The QR image is built by formatting a string
 * resource with the member email, then passing it with a 150dp size and the current content color
 * to rememberQrBitmap. Tapping close calls onNavigateUp.
 */
package com.solrivan.rewards.qr.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solrivan.drawables.R
import com.solrivan.rewards.qr.state.RewardsQRUiState
import com.solrivan.typography.CBTypography
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius

@Composable
fun RewardsQRContent(
    state: RewardsQRUiState,
    onNavigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The box wraps its content, so the card's size comes from its children, and the surface
    // background is drawn with the large corner radius.
    Box(
        modifier = modifier
            .wrapContentSize()
            .background(
                color = MaterialTheme.colors.surface,
                shape = RoundedCornerShape(CornerRadius.large)
            )
            .clipToBounds()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // SpaceBetween pushes the logo to the start and the close button to the end of the
            // full-width row.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp), // just a container for logo and close button
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Image(
                    painter = painterResource(id = R.drawable.rewards_logo),
                    contentDescription = stringResource(id = com.solrivan.strings.R.string.rewards_title),
                    contentScale = ContentScale.FillWidth
                )
                // Uses the ambient content color so the close icon matches the surrounding text
                // color.
                CloseButton(onClick = { onNavigateUp() }, color = LocalContentColor.current)
            }
            // IntrinsicSize.Max makes this column as wide as its widest child, so the fillMaxWidth
            // member-since text spans only that width, not the whole card.
            Column(
                modifier = Modifier.width(
                    IntrinsicSize.Max
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // A null name renders as blank but still keeps its single-line slot.
                Text(
                    text = state.memberName ?: "",
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )

                val qrCodeSize = 150.dp
                // The email is the format argument of the loyalty_qr_code resource, so a null
                // email still yields the resource text with an empty argument.
                val qrCodeContent =
                    stringResource(id = com.solrivan.strings.R.string.loyalty_qr_code, state.memberEmail ?: "")
                val qrBitmap = rememberQrBitmap(qrCodeContent, qrCodeSize, LocalContentColor.current)
                // ContentScale.None draws the bitmap at its own size without scaling, so its
                // displayed size is set by the size passed to rememberQrBitmap.
                Image(painter = BitmapPainter(qrBitmap), contentDescription = "", contentScale = ContentScale.None)

                Text(
                    text = stringResource(com.solrivan.strings.R.string.member_since_fmt, state.memberSince ?: ""),
                    style = MaterialTheme.typography.body1,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp)
                )
            }
            // This instruction text sits outside the intrinsic-width column, so it is centered in
            // the full card with 30dp side padding and may wrap to two lines.
            Text(
                text = stringResource(com.solrivan.strings.R.string.show_qr_code),
                style = CBTypography.body3,
                textAlign = TextAlign.Center,
                maxLines = 2,
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .padding(
                        top = 16.dp,
                        bottom = 26.dp
                    )
            )
        }
    }
}

/**
 * Preview with sample member data and a no-op close handler.
 */
@Preview
@Composable
private fun PreviewRewardsQRContent() {
    CbPreviewSurface {
        RewardsQRContent(
            state = RewardsQRUiState(
                memberName = "Fred Flinstone",
                memberEmail = "member@mail.example",
                memberSince = "02/2022"
            ),
            onNavigateUp = {}
        )
    }
}
