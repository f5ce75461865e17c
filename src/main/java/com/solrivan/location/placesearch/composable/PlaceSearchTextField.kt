/*
 * A place-search text field that draws itself entirely from a PlaceSearchUiState and reports every
 * user action upward as a PlaceSearchEvent through dispatch, keeping only remembered derived
 * values of its own. Focus runs both ways: focus changes are sent up as SearchFocus, and when the
 * state says unfocused, an effect clears the real keyboard focus. Done and Enter share one search
 * action, while the clear icon dismisses the search. When the field is unfocused and a named query
 * location was chosen, that name appears dimmed as the placeholder. Private previews render the
 * field in several fixed states.
 */
package com.solrivan.location.placesearch.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solrivan.color.Secondary
import com.solrivan.domain.entities.location.LastLocation
import com.solrivan.location.placesearch.state.PlaceSearchEvent
import com.solrivan.location.placesearch.state.PlaceSearchUiState
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.util.onEnterKey

@Composable
fun PlaceSearchTextField(
    state: PlaceSearchUiState,
    dispatch: (PlaceSearchEvent) -> Unit,
    modifier: Modifier = Modifier,
    unfocusedColor: Color = Secondary.Gray,
    enabled: Boolean = true, // for text field
    isError: Boolean = false,
    shape: Shape = MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
    interactionSource: InteractionSource = remember { MutableInteractionSource() }
) {
    val focusManager = LocalFocusManager.current
    // Keyed on state.focused, so it reruns only when that flag flips. When focused becomes false,
    // real focus is dropped to match the state. Nothing here requests focus when the flag becomes
    // true.
    LaunchedEffect(state.focused) {
        if (state.focused.not()) focusManager.clearFocus()
    }
    val contentColor = LocalContentColor.current
    val mediumAlpha = ContentAlpha.medium
    // Only a QueryLocation yields a name here. Any other searchLocation type, or null, gives null,
    // which turns off the selected-search placeholder.
    val selectedLocationSearch = (state.searchLocation as? LastLocation.QueryLocation)?.name
    // True only when a named location exists and the field is unfocused. Focusing the field makes
    // this false, so the placeholder switches to the search hint.
    val showSelectedSearch = remember(selectedLocationSearch, state.focused) {
        selectedLocationSearch != null && state.focused.not()
    }
    // Done and Enter share this action, rebuilt only when results or query change. With no results it
    // dismisses the search; otherwise it selects the first result for the current query.
    val onSearch: () -> Unit = remember(state.results, state.query) {
        if (state.results.isEmpty()) {
            {
                dispatch(PlaceSearchEvent.DismissSearch)
            }
        } else {
            {
                // This branch is built only when results was non-empty at remember time, and the
                // lambda is rebuilt whenever results or query change, so index 0 refers to the
                // list it was built from.
                dispatch(PlaceSearchEvent.OnSearchResultSelected(state.query, state.results[0].placeId))
            }
        }
    }
    // Colors
    val textColor by remember(state.focused, showSelectedSearch) {
        derivedStateOf {
            if (state.focused) contentColor
            else if (showSelectedSearch) contentColor.copy(alpha = mediumAlpha)
            else unfocusedColor
        }
    }
    // The background is transparent, and the indicator uses textColor in both focus states, so the
    // indicator changes color only when textColor itself changes.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = textColor,
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = textColor,
        unfocusedIndicatorColor = textColor,
        cursorColor = textColor
    )
    // The shown text is always state.query, and each edit is only dispatched, so typed characters
    // appear only after the caller feeds back an updated query.
    BasicTextField(
        value = state.query,
        onValueChange = { dispatch(PlaceSearchEvent.OnSearchQueryChange(it)) },
        readOnly = false,
        maxLines = 1,
        textStyle = MaterialTheme.typography.body1.copy(color = textColor),
        singleLine = false,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onSearch() }),
        modifier = with(TextFieldDefaults) {
            // The chain is applied in this order: size to full width and 30dp height, report focus
            // changes, route Enter to the same onSearch as Done, paint the shaped background, then
            // draw the indicator line from the shared colors.
            modifier.fillMaxWidth()
                .height(30.dp)
                .onFocusEvent { focusState ->
                    dispatch(PlaceSearchEvent.SearchFocus(focusState.hasFocus))
                }
                .onEnterKey { onSearch() }
                .background(color = textFieldColors.backgroundColor(enabled).value, shape = shape)
                .indicatorLine(
                    enabled = enabled,
                    isError = isError,
                    interactionSource = interactionSource,
                    colors = textFieldColors
                )
        },
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = state.query,
                visualTransformation = VisualTransformation.None,
                innerTextField = innerTextField,
                singleLine = true,
                enabled = true,
                colors = textFieldColors,
                interactionSource = interactionSource,
                isError = false,
                contentPadding = PaddingValues(0.dp),
                leadingIcon = {
                    Icon(Icons.Rounded.Search, contentDescription = stringResource(R.string.search), tint = textColor)
                },
                trailingIcon = {
                    if (state.focused) {
                        // The clear icon appears only while focused. Tapping it sends
                        // DismissSearch, the same event Done sends when there are no results.
                        Icon(
                            Icons.Rounded.Clear,
                            contentDescription = stringResource(R.string.clear_search),
                            modifier = Modifier.clickable { dispatch(PlaceSearchEvent.DismissSearch) },
                            tint = textColor
                        )
                    }
                },
                placeholder = {
                    if (showSelectedSearch) {
                        // The decoration box shows the placeholder only while the query is empty.
                        // The elvis fallback is not reached, because showSelectedSearch requires a
                        // non-null name.
                        Text(
                            text = selectedLocationSearch ?: "",
                            color = textColor,
                            style = MaterialTheme.typography.body1
                        )
                    } else {
                        // The hint is dimmed relative to textColor, so when unfocused it is
                        // unfocusedColor at medium alpha.
                        Text(
                            text = stringResource(R.string.location_search_hint),
                            color = textColor.copy(alpha = mediumAlpha),
                            style = MaterialTheme.typography.body1
                        )
                    }
                }
            )
        }
    )
}

/**
 * Wraps the field in the app theme and a surface whose content color is onPrimary, which becomes
 * LocalContentColor and therefore the focused text color. The no-op dispatch keeps every preview
 * frozen in its given state.
 */
@Composable
private fun PreviewPlaceSearchTextField(state: PlaceSearchUiState) {
    SolriVanTheme {
        Surface(
            color = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.onPrimary
        ) {
            PlaceSearchTextField(
                state = state,
                dispatch = {},
                modifier = Modifier.padding(20.dp)
            )
        }
    }
}

@Composable
@Preview
private fun PreviewPlaceSearchTextFieldUnfocused() {
    // Shows the unfocused state with no selected location, so the field displays the hint in
    // unfocusedColor.
    PreviewPlaceSearchTextField(
        state = PlaceSearchUiState(
            focused = false,
            query = "",
            results = emptyList()
        )
    )
}

@Composable
@Preview
private fun PreviewLPlaceSearchTextFieldUnfocusedWithSearch() {
    // Unfocused with a QueryLocation, so the placeholder shows the location name at medium alpha
    // instead of the hint.
    PreviewPlaceSearchTextField(
        state = PlaceSearchUiState(
            focused = false,
            searchLocation = LastLocation.QueryLocation("Nashville, TN", 0.0, 0.0),
            query = "",
            results = emptyList()
        )
    )
}

@Composable
@Preview
private fun PreviewPlaceSearchTextFieldFocused() {
    // Shows the focused state with an empty query, so the hint appears along with the clear icon.
    PreviewPlaceSearchTextField(
        state = PlaceSearchUiState(
            focused = true,
            query = "",
            results = emptyList()
        )
    )
}

@Composable
@Preview
private fun PreviewLocationsSearchFocusedWithSearch() {
    // Focused with a selected location, so showSelectedSearch is false and the hint replaces the
    // location name.
    PreviewPlaceSearchTextField(
        state = PlaceSearchUiState(
            focused = true,
            searchLocation = LastLocation.QueryLocation("Nashville, TN", 0.0, 0.0),
            query = "",
            results = emptyList()
        )
    )
}

@Composable
@Preview
private fun PreviewLocationsSearchFocusedWithQuery() {
    // Focused with query text and no results, so pressing Done here would dispatch DismissSearch
    // rather than select a result.
    PreviewPlaceSearchTextField(
        state = PlaceSearchUiState(
            focused = true,
            query = "Grand Rapids",
            results = emptyList()
        )
    )
}
