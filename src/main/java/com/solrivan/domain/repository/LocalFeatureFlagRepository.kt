/*
 * Declares flags that can be observed by string key or as a list of LocalFeatureFlag entries, and
 * set by key.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.localfeatureflag.LocalFeatureFlag
import kotlinx.coroutines.flow.Flow

interface LocalFeatureFlagRepository
{
    fun observe(flag: String): Flow<Boolean>
    fun observeAll(): Flow<List<LocalFeatureFlag>>
    fun setFeatureFlag(flag: String, value: Boolean)
}
