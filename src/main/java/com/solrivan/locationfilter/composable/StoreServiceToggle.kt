/*
 * Draws a full-width, rounded, bordered row that acts as a selectable option, with a circular
 * check mark before its label. Tapping anywhere on the row sends the row's own label to the
 * caller's callback. No selection state is held here, so the caller owns isChecked and must
 * recompose with the new value for the mark to change. Two previews show the checked and unchecked
 * looks.
 */
package com.solrivan.locationfilter.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solrivan.drawables.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.RobotoText
import com.solrivan.ui.style.CornerRadius

/**
 * The callback gets the label back, so one handler can serve several toggles and tell them apart
 * by text.
 */
@Composable
fun OrderTypeToggle(text: String, isChecked: Boolean, toggleIsChecked: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, MaterialTheme.colors.primary, shape = RoundedCornerShape(CornerRadius.large))
            .clickable { toggleIsChecked(text) }
            .padding(horizontal = 14.dp)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CheckMark(isChecked)
        Spacer(modifier = Modifier.width(15.dp))
        // This alignment overrides the row's Top alignment for the label only, so the text centres
        // against the 32dp check mark.
        RobotoText(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colors.primary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W400
        )
    }
}

/**
 * When checked, the 32dp circle is filled and the 10dp padding leaves 12dp (32 − 2×10) for the
 * check icon; when unchecked, only the outline is drawn.
 */
@Composable
private fun CheckMark(isChecked: Boolean) {
    Box(
        modifier = Modifier
            .size(32.dp)
            // Filled circle only when checked
            .then(
                if (isChecked) {
                    Modifier.background(color = MaterialTheme.colors.primary, shape = CircleShape)
                } else {
                    Modifier
                }
            )
            .border(1.dp, MaterialTheme.colors.primary, CircleShape)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (isChecked) {
            Image(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = stringResource(id = com.solrivan.strings.R.string.close_dialog_content_description)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewStoreServiceToggle_IsChecked() {
    // The toggle reads MaterialTheme colours, so previews wrap it in the app theme.
    SolriVanTheme {
        OrderTypeToggle("Pickup", isChecked = true) {}
    }
}

@Preview
@Composable
private fun PreviewStoreServiceToggle_IsNotChecked() {
    SolriVanTheme {
        OrderTypeToggle("Pickup", isChecked = false) {}
    }
}
