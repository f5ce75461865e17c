/*
 * Exposes the repository's deviceId flow unchanged as the observable, and the Unit parameter is
 * ignored.
 */
package com.solrivan.domain.observer

import com.solrivan.domain.SubjectInteractor
import com.solrivan.domain.repository.SalesforceRepository
import kotlinx.coroutines.flow.Flow

class ObserveDeviceIdSalesforce(private val salesforceRepository: SalesforceRepository) :
    SubjectInteractor<Unit, String>() {
    override fun createObservable(params: Unit): Flow<String> {
        return salesforceRepository.deviceId
    }
}
