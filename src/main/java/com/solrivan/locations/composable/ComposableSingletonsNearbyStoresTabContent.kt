/*
 * Holds single shared composable lambdas that render the nearby-stores tab in two states on a
 * surface-colored Surface: a loading state with no stores, and the empty-content view. Each
 * Surface lambda passes an earlier lambda as its content. Object properties initialize in
 * declaration order, so the inner lambdas must stay declared above the Surface lambdas that use
 * them.
 */
package com.solrivan.locations.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.waitlist.common.state.WaitlistUiState

internal object ComposableSingletonsNearbyStoresTabContent {
  // loading with empty stores
  internal val nearbyStoresTabContentLambda =
    @Composable {
      Box(
        modifier = Modifier.fillMaxWidth().height(200.dp),
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
      ) {
        // Arguments are positional, so their order must match the parameters of
        // NearbyStoresTabContent. The two empty lambdas do nothing when invoked.
        NearbyStoresTabContent(
          emptyList<StoreLocation>(),
          LoadingStatus.Loading,
          WaitlistUiState(),
          null,
          {},
          {},
        )
      }
    }

  internal val surfaceLambda =
    @Composable { Surface(color = MaterialTheme.colors.surface, content = nearbyStoresTabContentLambda) }

  /**
   * Uses the same 200dp height as the loading box.
   */
  internal val emptyContentLambda = @Composable { NearbyStoresEmptyContent(modifier = Modifier.height(200.dp)) }

  internal val surfaceEmptyLambda = @Composable { Surface(color = MaterialTheme.colors.surface, content = emptyContentLambda) }
}
