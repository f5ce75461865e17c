/*
 * Calls the remote config repository's startRemoteConfigFetch with no input, as its Unit parameter
 * type shows.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.domain.repository.RemoteConfigRepository

class StartRemoteConfigFetch constructor(private val remoteConfigRepository: RemoteConfigRepository) : Interactor<Unit>() {

    override suspend fun doWork(params: Unit) {
        remoteConfigRepository.startRemoteConfigFetch()
    }
}
