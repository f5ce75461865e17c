/*
 * Emits whether the installed app's version is below the minimum version published in remote
 * config. A one-shot flow reads the app version name once. It is combined with the repository's
 * minimum-version stream, so each new minimum is checked against that same app version.
 */
package com.solrivan.domain.observer

import android.content.Context
import com.solrivan.core.ComparableVersion
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.getAppVersionName
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.repository.RemoteConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber

class ObserveForceUpdateRequired(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    private val remoteConfig: RemoteConfigRepository
) : SubjectInteractor<Unit, Boolean>() {

    override fun createObservable(params: Unit): Flow<Boolean> {

        // If either version is null the result is false. For example, app 1.2.0 with minimum 1.3.0
        // gives true, while equal versions give false.
        return combine(
            flow {
                val version = context.getAppVersionName()
                emit(version?.let { ComparableVersion(it) })
            },
            remoteConfig.observeMinVersion().map { version ->
                version?.let { ComparableVersion(it) }
            }
        ) { appVersion: ComparableVersion?, minVersion: ComparableVersion? ->
            Timber.v("appVersion: $appVersion, minVersion: $minVersion")
            ((appVersion != null) && (minVersion != null) && minVersion > appVersion)
        }.flowOn(dispatchers.computation)
    }
}
