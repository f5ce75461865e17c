/*
 * Loads home page content on each collection, emitting Loading first and then either Success or
 * Failure. Before a successful result is emitted, it is filtered to drop version-gated PromoCard1
 * sections that are not newer than the installed app. The work runs on the io dispatcher.
 */
package com.solrivan.domain.observer

import android.content.Context
import com.solrivan.core.ComparableVersion
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.getAppVersionName
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.HomeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.solrivan.services.model.getOrThrow

class ObserveHomeScreenContent(
    private val context: Context,
    private val homeRepo: HomeRepository,
    private val dispatchers: CoroutineDispatchers
) : SubjectInteractor<Long, LoadingStatus<List<ContentSection>>>() {

    /**
     * Computed once per instance. A missing version name falls back to 0.0.0, so versioned cards
     * are compared against that.
     */
    private val appVersion:ComparableVersion by lazy {
        val version = context.getAppVersionName()
        version?.let {
            ComparableVersion(version)
        } ?: ComparableVersion("0.0.0")
    }

    override fun createObservable(params: Long): Flow<LoadingStatus<List<ContentSection>>> {
        return flow {
            emit(LoadingStatus.Loading)
            var result = homeRepo.getHomePageContent()
            // Drop a PromoCard1 whose productChainId version is equal or lower than the current app version
            if (result.isSuccess) {
                val adjustedList = result.getOrThrow().filter {
                    // Only ids containing a dot are treated as versions. For example, with app
                    // 2.1.0 a card with 2.2.0 is kept and one with 2.1.0 is dropped. Other
                    // sections and ids without a dot always pass.
                    if (it is ContentSection.PromoCard1 && it.productChainId.contains('.')) {
                        val productVersion = ComparableVersion(it.productChainId)
                        productVersion > appVersion
                    } else {
                        true
                    }
                }
                result = CBResult.success(adjustedList)
            }
            // A failed result skips the filter and reaches only the Failure branch below, carrying
            // its exception.
            if (result.isSuccess) {
                emit(LoadingStatus.Success(result.getOrThrow()))
            }
            result.exceptionOrNull()?.let {
                emit(LoadingStatus.Failure(cause = it))
            }
        }.flowOn(dispatchers.io)
    }
}
