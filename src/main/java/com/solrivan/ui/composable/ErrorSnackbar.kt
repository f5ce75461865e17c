/*
 * Renders error messages as a rounded Card in the theme's error color, with the message on the
 * left and, when present, a clickable action label on the right. ErrorSnackbarHost installs
 * ErrorSnackBar as a SnackbarHost's snackbar slot, so whatever SnackbarData the host state is
 * showing is drawn by it. errorSnackbarHost wraps that host in a lambda of SnackbarHostState, the
 * shape Scaffold's snackbarHost parameter takes, and adds Padding.margin.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.ui.composable.preview.CbPreviewSurface
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.style.Padding

// Snackbar for errors
const val actionLabelNone = "none"

/**
 * Draws one snackbar from snackbarData; actionTextStyle styles only the action label and defaults
 * to the theme's h4.
 */
@Composable
fun ErrorSnackBar(
    snackbarData: SnackbarData,
    actionTextStyle: TextStyle = MaterialTheme.typography.h4
) {
    Card(
        shape = RoundedCornerShape(CornerRadius.small),
        // background color
        backgroundColor = MaterialTheme.colors.error,
        elevation = 16.dp
    ) {
        // Modifer.weight(1f) expands the Text to fill the remaining space
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because of the weight, the message takes whatever width the action label leaves, so
            // a long message wraps instead of pushing the label off the row.
            Text(
                text = snackbarData.message,
                modifier = Modifier
                    .padding(6.dp)
                    .weight(1f)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.body1
            )

            // If the message has an action label, display it
            if (null != snackbarData.actionLabel) {
                // actionLabel is an interface property, so the compiler cannot smart-cast it after
                // the null check; the elvis yields a non-null String, and the "none" fallback
                // appears only if this second read returns null.
                val label = snackbarData.actionLabel ?: actionLabelNone
                // Tapping the label calls performAction, which in a SnackbarHost ends the pending
                // showSnackbar call with SnackbarResult.ActionPerformed.
                Text(
                    text = label,
                    modifier = Modifier
                        .padding(6.dp)
                        .clickable { snackbarData.performAction() },
                    style = actionTextStyle
                )
            }
        }
    }
}

@Composable
fun ErrorSnackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier
) {
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
        snackbar = { ErrorSnackBar(snackbarData = it) }
    )
}

/**
 * Padding.margin is appended to the caller's modifier, so it applies on top of any padding passed
 * in.
 */
fun errorSnackbarHost(modifier: Modifier = Modifier): @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
    ErrorSnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier.padding(Padding.margin)
    )
}

// Preview of the ErrorSnackBar
@Preview(
    showBackground = true
)
@Composable
fun PreviewErrorSnackBar() {
    CbPreviewSurface {
        ErrorSnackBar(object : SnackbarData {
            // With a null label the if-branch is skipped and only the message Text is composed.
            override val actionLabel: String?
                get() = null
            override val message: String
                get() = "This is a very long error message presented to the user in a snackbar. Maybe you should try switching to Caliente."
            override val duration: SnackbarDuration
                get() = SnackbarDuration.Short

            override fun dismiss() {
            }

            override fun performAction() {
            }
        })
    }
}

// Preview of the ErrorSnackBar with an action label
@Preview(
    showBackground = true
)
@Composable
fun PreviewErrorSnackBarWithAction() {
    CbPreviewSurface {
        // Same long message with a label, to check that the label stays visible while the message
        // wraps beside it.
        ErrorSnackBar(object : SnackbarData {
            override val actionLabel: String?
                get() = "my action"
            override val message: String
                get() = "This is a very long error message presented to the user in a snackbar. Maybe you should try switching to Caliente."
            override val duration: SnackbarDuration
                get() = SnackbarDuration.Short

            override fun dismiss() {
            }

            override fun performAction() {
            }
        })
    }
}
