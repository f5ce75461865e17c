/*
 * With the favorites flag on and no cart or store, creating ManageFavoritesViewModel routes to
 * selectLocation. The test builds the select screen's view model from that route's arguments,
 * picks store 24102 and moves on. The favorites view model, created first, then holds that store.
 */
package com.solrivan.favorites

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.favorites.manageui.ManageFavoritesViewModel
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.selectlocation.ui.SelectLocationViewModel
import com.solrivan.selectlocation.ui.state.SelectLocationEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favorites with no cart and no store: the store is picked first, then favorites load there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class FavoritesSelectStoreTest : AppWiredTest() {

    @Test
    fun withoutAStoreFavoritesAskForOneFirst() {
        // The flag is set before the favorites view model is resolved.
        koin.get<FeatureFlagRepository>().setFeatureFlag(CbFeatureFlag.FAVORITES.key, true)
        val favorites = koin.get<ManageFavoritesViewModel>()
        // awaitRoute blocks until the selectLocation route is recorded; argsOf turns it into the
        // parameters the view model is built with.
        val select = koin.get<SelectLocationViewModel> { parametersOf(argsOf(nav.awaitRoute("selectLocation"))) }
        select.send(SelectLocationEvent.ToggleStoreSelection(store("24102")))
        awaitTrue { select.state.value.selectedLocation != null }
        select.send(SelectLocationEvent.OnNext)
        nav.awaitRoute("manageFavorites")
        // The vendorId compared here is the same 24102 given to store() when the location was
        // toggled.
        awaitTrue { favorites.state.value.location?.detail?.vendorId == "24102" }
    }
}
