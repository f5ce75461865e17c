/*
 * Builds a bottom-sheet screen for scanning a receipt barcode. A fixed heading and instruction sit
 * above a ConstraintLayout that holds the scanner and the camera-permission request. Once camera
 * permission is granted, a dimming layer, white guidance text and a scan-bar image are drawn over
 * the scanner. Scanned events leave through dispatch, the close button calls dismissBottomSheet,
 * and navigateUp is handed to the permission request. The preview renders the screen inside the
 * app theme with no-op callbacks.
 */
package com.solrivan.orderhistory.ui.list.composable

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.solrivan.drawables.R as DrawablesR
import com.solrivan.orderhistory.common.scan.CameraPermissionRequest
import com.solrivan.orderhistory.common.scan.ReceiptPayBarcodeScanner
import com.solrivan.orderhistory.common.scan.ReceiptScannerComponents
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.CloseButton
import com.solrivan.ui.composable.TopBarText
import com.solrivan.ui.style.Padding
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState

/**
 * The caller's modifier is applied only to the inner ConstraintLayout, not to the outer Box.
 * Sizing passed in therefore changes the scanner area, not the sheet's padding or background.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MissingPegScanReceiptContent(
    modifier: Modifier = Modifier,
    scannerComponents: ReceiptScannerComponents,
    navigate: (String) -> Unit,
    navigateUp: (() -> Unit)? = null,
    dispatch: (scanReceiptUiEvent: OrderHistoryUiEvent) -> Unit,
    dismissBottomSheet: () -> Unit,
) {
    // The outer Box lets CloseButton be aligned to the top-end corner on top of the Column. Its
    // padding uses Padding.margin on the sides and bottom and 30dp at the top.
    Box(
        Modifier
            .background(MaterialTheme.colors.background)
            .padding(
                start = Padding.margin, top = 30.dp, end = Padding.margin, bottom = Padding.margin
            )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBarText(
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.missing_peg_credit),
                titleColor = LocalContentColor.current
            )
            Text(
                text = stringResource(id = R.string.scan_receipt_title),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 16.dp)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.body1
            )
            // Filling the remaining size makes parent in the constraints below mean the area under
            // the two headings, not the whole sheet.
            ConstraintLayout(modifier = modifier.fillMaxSize()) {
                // The four references are linked only inside the granted branch, so they stay
                // unused while permission is missing.
                val (title, body, image, background) = createRefs()

                // The status is read on each recomposition. When the permission changes,
                // recomposition moves the screen into or out of the overlay branch.
                val cameraPermissionState =
                    rememberPermissionState(permission = Manifest.permission.CAMERA)

                // The scanner is composed whether or not permission is granted, and it gets
                // dispatch so its events reach the caller.
                ReceiptPayBarcodeScanner(scannerComponents, dispatch)

                // navigateUp defaults to null and is passed as-is; the preview relies on that
                // default.
                CameraPermissionRequest(navigateUp)

                // Without permission only the scanner and the request are composed, so none of the
                // overlay elements appear.
                if (cameraPermissionState.status is PermissionStatus.Granted) {

                    // Linking all four edges to parent stretches this 20% black layer over the
                    // whole scanner area.
                    Box(modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.2f))
                        .fillMaxSize()
                        .constrainAs(background) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                            top.linkTo(parent.top)
                        }
                    )

                    Text(
                        text = stringResource(id = R.string.scan_screen_subtitle),
                        style = MaterialTheme.typography.h4,
                        modifier = Modifier.constrainAs(title) {
                            // The title sits 128dp below the top of the scanner area, with 20dp
                            // margins on each side.
                            top.linkTo(parent.top, 128.dp)
                            start.linkTo(parent.start, 20.dp)
                            end.linkTo(parent.end, 20.dp)
                        },
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = stringResource(id = R.string.scan_screen_body_1),
                        style = MaterialTheme.typography.body1,
                        modifier = Modifier.constrainAs(body) {
                            // The body is positioned 64dp below the title's bottom, so moving or
                            // resizing the title shifts the body too.
                            top.linkTo(title.bottom, 64.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )

                    // The scan bar is anchored only to the bottom and the sides. fillMaxWidth with
                    // 24dp padding keeps it inset, and FillWidth scales its height to match.
                    Image(
                        painter = painterResource(id = DrawablesR.drawable.scanbar),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                            .constrainAs(image) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            },
                        contentScale = ContentScale.FillWidth,
                        alpha = 0.9f
                    )
                }
            }
        }
        // Because it is declared after the Column, the close button is drawn above it, inside the
        // outer Box's padding.
        CloseButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { dismissBottomSheet() },
            color = LocalContentColor.current
        )
    }
}

@Preview
@Composable
fun PreviewMissingPegScanReceiptContent() {
    SolriVanTheme {
        // Uses a default ReceiptScannerComponents and empty lambdas, leaving modifier and
        // navigateUp at their defaults.
        MissingPegScanReceiptContent(
            scannerComponents = ReceiptScannerComponents(),
            navigate = { _ -> },
            dispatch = {},
            dismissBottomSheet = {}
        )
    }
}
