/*
 * Draws a full-width bar, 56dp tall and in the theme's primary color, showing a location's
 * alternate name above its first address line, or an empty bar when no location is given.
 */
package com.solrivan.waitlist.partyinfo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.services.model.location.Location
import com.solrivan.ui.composable.RobotoText

@Composable
fun WaitlistLocationSummary(location: Location?) {
    // The fixed 56dp height minus the 11dp top padding leaves 45dp for both text lines, which are
    // stacked from the top-left.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.primary)
            .height(56.dp)
            .padding(start = 22.dp, top = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null location still draws the colored bar at full height with no text, so its size
        // stays the same.
        if (location != null) {
            RobotoText(location.detail.alternateName, color = Color.White, fontSize = 11.sp)
            // Larger and bold, so the address reads as the main line beneath the smaller name.
            RobotoText(location.contact.address1, color = Color.White, fontSize = 13.sp,  fontWeight = FontWeight.Bold)
        }
    }
}
