/*
 * Wires the app's on-device persistence into Koin. Each repository interface for permissions,
 * location, waitlist state, local feature flags and the Pegfetti animation flag is bound to an
 * implementation, and most are backed by their own DataStore file. The DataStores are declared as
 * property delegates on Context, so each file gets one shared instance per process. The module
 * reads them through androidContext() when a singleton is first requested. Other dependencies,
 * such as the clock, the dispatchers and the app-wide coroutine scope, are resolved with get()
 * from whatever Koin modules are loaded alongside this one.
 */
package com.solrivan.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.solrivan.core.qualifier.appScope
import com.solrivan.data.local.location.LastLocationRepositoryImpl
import com.solrivan.data.local.location.LocationAvailabilityRepositoryImpl
import com.solrivan.data.local.location.LocationFilterDataStoreImpl
import com.solrivan.data.local.permission.PermissionStateRepositoryImpl
import com.solrivan.data.local.waitlist.JoinedWaitListRepositoryImpl
import com.solrivan.domain.entities.localfeatureflag.LocalFeatureFlagsPrefs
import com.solrivan.domain.entities.location.LocationPrefs
import com.solrivan.domain.entities.selectedstoremenu.SelectedStoreMenuPrefs
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimationPref
import com.solrivan.domain.entities.waitlist.JoinedWaitlistPref
import com.solrivan.domain.entities.waitlist.WaitListOptInPref
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.domain.repository.LastLocationRepository
import com.solrivan.domain.repository.LocalFeatureFlagRepository
import com.solrivan.domain.repository.LocationAvailabilityRepository
import com.solrivan.domain.repository.PermissionStateRepository
import com.solrivan.domain.repository.ShowedPegfettiAnimationRepository
import com.solrivan.domain.store.LocationFilterDataStore
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Key-value Preferences store whose name is the interface's fully qualified name; the !! would
 * throw only for a class with no qualified name, which a named interface always has.
 */
private val Context.permissionDataStore: DataStore<Preferences>
    by preferencesDataStore(name = PermissionStateRepository::class.qualifiedName!!)

/**
 * Typed stores like this one persist a single object through the type's own serializer, with the
 * file name built from the class's qualified name plus a .json suffix.
 */
private val Context.lastLocationDataStore: DataStore<LocationPrefs>
    by dataStore(
        fileName = LocationPrefs::class.qualifiedName!! + ".json",
        serializer = LocationPrefs.dataStoreSerializer,
    )

/**
 * This file name appends Location.json to the class name, so changing the suffix would open a
 * different file that starts from the serializer's default value.
 */
private val Context.selectedStoreDataStore: DataStore<SelectedStoreMenuPrefs>
        by dataStore(
            fileName = SelectedStoreMenuPrefs::class.qualifiedName!! + "Location.json",
            serializer = SelectedStoreMenuPrefs.dataStoreSerializer,
        )

private val Context.joinedWaitlistDataStore: DataStore<JoinedWaitlistPref>
        by dataStore(
            fileName = JoinedWaitlistPref::class.qualifiedName!! + ".json",
            serializer = JoinedWaitlistPref.dataStoreSerializer,
        )

private val Context.optIntDataStore: DataStore<WaitListOptInPref>
        by dataStore(
            fileName = WaitListOptInPref::class.qualifiedName!! + ".json",
            serializer = WaitListOptInPref.dataStoreSerializer,
        )

private val Context.localFeatureFlagsDataStore: DataStore<LocalFeatureFlagsPrefs>
        by dataStore(
            fileName = LocalFeatureFlagsPrefs::class.qualifiedName!! + ".json",
            serializer = LocalFeatureFlagsPrefs.dataStoreSerializer,
        )

private val Context.showedPegfettiAnimation: DataStore<ShowedPegfettiAnimationPref>
        by dataStore(
            fileName = ShowedPegfettiAnimationPref::class.qualifiedName!! + ".json",
            serializer = ShowedPegfettiAnimationPref.dataStoreSerializer,
        )

/**
 * Each single block runs once, on first lookup, and the resulting instance is reused for the
 * lifetime of the Koin container.
 */
val localDataModule: Module = module {

    single<PermissionStateRepository> {
        PermissionStateRepositoryImpl(get(), androidContext().permissionDataStore)
    }

    single<LocationAvailabilityRepository> {
        // The appScope qualifier selects the application-wide CoroutineScope over any other
        // CoroutineScope binding, while the remaining get() calls resolve by parameter type.
        LocationAvailabilityRepositoryImpl(
            appScope = get<CoroutineScope>(appScope),
            clock = get(),
            dispatchers = get(),
            permissionStateRepo = get(),
            checkLocationSettings = get(),
        )
    }
    single<LastLocationRepository> {
        LastLocationRepositoryImpl(
            appScope = get<CoroutineScope>(appScope),
            clock = get(),
            dispatchers = get(),
            dataStore = androidContext().lastLocationDataStore,
            observeCurrentLatLng = get(),
        )
    }
    single<LocationFilterDataStore> {
        LocationFilterDataStoreImpl()
    }
    single<JoinedWaitlistRepository> {
        // The joined-waitlist repository reads two separate files, one for the joined state and
        // one for the opt-in preference.
        JoinedWaitListRepositoryImpl(
            dispatchers = get(),
            dataStore = androidContext().joinedWaitlistDataStore,
            optInDataStore = androidContext().optIntDataStore
        )
    }
    single<LocalFeatureFlagRepository> {
        // Positional arguments rely on constructor order: the DataStore goes first and the
        // injected dependency second, the reverse of the Pegfetti repository below.
        LocalFeatureFlagRepositoryImpl(
            androidContext().localFeatureFlagsDataStore,
            get()
        )
    }
    single<ShowedPegfettiAnimationRepository> {
        ShowedPegfettiAnimationRepositoryImpl(
            get(),
            androidContext().showedPegfettiAnimation
        )
    }
}
