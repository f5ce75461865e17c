/*
 * Loads the maintenance page sections from the content repository and turns them into a
 * MaintenancePageContent in a flow. A failed load is logged and replaced by an empty section list,
 * so collectors get content built from that list instead of an error. The load and the mapping run
 * on the io dispatcher.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.entities.maintenancemode.MaintenancePageContent
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.repository.ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.onFailure

class ObserveMaintenancePageContent(
    private val contentRepository: ContentRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<Unit, MaintenancePageContent>() {

    override fun createObservable(params: Unit): Flow<MaintenancePageContent> =
        flow<List<ContentSection>> {

            contentRepository.getMaintenanceContent()
                .onSuccess { emit(it) }
                .onFailure {
                    Timber.e(it, "Failed ObserveMaintenancePageContent")
                    // An empty list still passes through MaintenancePageContent.from below, so a
                    // failure looks like a page with no sections.
                    emit(listOf())
                }

        }
            .map { MaintenancePageContent.from(it) }
            .flowOn(dispatchers.io)
}
