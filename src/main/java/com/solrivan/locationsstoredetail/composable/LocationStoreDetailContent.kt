/*
 * Builds a scrollable store detail screen from a StoreLocation and a StoreDetailUiState. From top
 * to bottom it shows a cropped header image loaded by Coil, an optional waitlist header, contact
 * details, opening hours, and then services and amenities sections that appear only when their
 * lists are non-empty. User actions leave through two callbacks: onNavigate takes URIs, and
 * dispatch takes StoreDetailEvent values such as the opening-hours toggle. The caller owns the
 * scroll state and the trailing fabPadding, and must feed dispatched events back as a new state
 * for any change to show.
 */
package com.solrivan.locationsstoredetail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.domain.entities.store.StoreDetailsData
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.locationsstoredetail.state.StoreDetailEvent
import com.solrivan.locationsstoredetail.state.StoreDetailUiState
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.WaitlistHeader
import com.solrivan.ui.composable.location.previewStoreLocation
import com.solrivan.ui.composable.store.OrderTypeCard
import com.solrivan.ui.composable.store.storeServicePreviewData
import com.solrivan.ui.style.Padding
import java.util.Locale

/**
 * Everything shown is read from store and state. Expanding or collapsing the hours happens only
 * when the parent turns OnToggleShowOpeningHours into a new showOpeningHours value and recomposes
 * this function.
 */
@Composable
internal fun LocationStoreDetailContent(
    store: StoreLocation,
    scrollState: ScrollState,
    state: StoreDetailUiState,
    fabPadding: Dp,
    onNavigate: (uri: String) -> Unit,
    dispatch: (event: StoreDetailEvent) -> Unit
) {
    // Read once so the waitlist condition and LocationStoreHours agree on whether the store is
    // temporarily closed.
    val isTemporarilyClosed = store.location.storeHours.temporarilyClosed

    val context = LocalContext.current
    // Coil loads state.storeDetails.imageUrl in the background, and the Image below draws whatever
    // the painter holds on each frame.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(state.storeDetails.imageUrl)
            .build()
    )

    // The scroll state comes from the caller, so the parent can observe or drive the position of
    // this column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a fixed 224.dp height and Crop, the image fills the full width and any overflow is
        // trimmed, so every aspect ratio takes up the same band.
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(224.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        // Both checks must pass. For example, when meal is CLOSED, or when meal is open but
        // temporarilyClosed is true, the header is skipped and the 30.dp spacer follows the image
        // directly.
        if (state.meal != Meal.CLOSED && !isTemporarilyClosed) {
            // isOnWaitlist is true only when the joined waitlist belongs to this store, so a
            // check-in at another store still shows this one as not joined.
            WaitlistHeader(
                mealtime = state.meal,
                location = store.location,
                waitlistQuote = state.waitlistQuote,
                onNavigate = onNavigate,
                isOnWaitlist = state.joinedWaitlist?.storeId == store.location.detail.storeId,
            )
        }

        // This fixed gap appears whether or not the waitlist header was drawn.
        Spacer(modifier = Modifier.height(30.dp))

        LocationStoreContact(
            store = store,
            onNavigate = onNavigate,
            dispatch = dispatch,
            modifier = Modifier.padding(horizontal = Padding.margin)
        )

        DetailDivider()

        // The hours section receives the same temporary-closure flag that hid the waitlist header.
        LocationStoreHours(
            todaysHours = store.todaysHours,
            displayDailyHours = store.displayDailyHours,
            showOpeningHours = state.showOpeningHours,
            temporarilyClosed = isTemporarilyClosed,
            onToggleShowOpeningHours = { dispatch(StoreDetailEvent.OnToggleShowOpeningHours) },
            modifier = Modifier
                .padding(horizontal = Padding.margin)
        )

        // The divider and heading sit inside this check, so an empty services list leaves no stray
        // divider or title.
        if (state.storeDetails.services.isNotEmpty()) {
            DetailDivider()
            Column(
                modifier = Modifier
                    .padding(horizontal = Padding.margin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.store_services).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = MaterialTheme.typography.h1
                )
            }

            // The cards use a 10.dp inset instead of Padding.margin, so they sit at a different
            // indent from the heading above. selected is always false here, so the cards act only
            // as a display.
            Column(
                modifier = Modifier.padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                state.storeDetails.services.forEach { service ->
                    OrderTypeCard(
                        service = service,
                        selected = false,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                }
            }
        }

        // Follows the same pattern as the services section, except that the amenity rows share the
        // heading's column and its Padding.margin inset.
        if (state.storeDetails.amenities.isNotEmpty()) {
            DetailDivider()
            Column(
                modifier = Modifier
                    .padding(horizontal = Padding.margin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.store_amenities).uppercase(Locale.ROOT),
                    style = MaterialTheme.typography.h1
                )

                state.storeDetails.amenities.forEach { amenity ->
                    LocationsAmenitiesComponent(
                        title = amenity.title,
                        description = amenity.body
                    )
                }
            }
        }
        // The caller-sized trailing space lets the last section scroll clear of whatever sits over
        // the bottom of the screen.
        Spacer(modifier = Modifier.height(fabPadding))
    }
}

/**
 * The vertical Padding.margin places equal space above and below each divider between sections.
 */
@Composable
private fun DetailDivider() {
    Divider(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = Padding.margin)
    )
}

/**
 * Three copies of one service exercise the services branch, while the empty amenities list skips
 * that section. showStoreHours is passed straight through as showOpeningHours.
 */
@Preview(showBackground = true)
@Composable
private fun LocationStoreDetailContentPreview(
    showStoreHours: Boolean = true
) {
    SolriVanTheme {
        Surface(
            color = MaterialTheme.colors.background
        ) {
            LocationStoreDetailContent(
                store = previewStoreLocation(),
                scrollState = rememberScrollState(),
                state = StoreDetailUiState(
                    storeDetails = StoreDetailsData(
                        services = listOf(
                            storeServicePreviewData,
                            storeServicePreviewData,
                            storeServicePreviewData
                        ),
                        amenities = listOf()
                    ),
                    showOpeningHours = showStoreHours
                ),
                fabPadding = 0.dp,
                onNavigate = { _ -> },
                dispatch = { _ -> }
            )
        }
    }
}
