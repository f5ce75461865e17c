/*
 * Declares reactive feature-flag reads by enum or raw string key. Flags can be read singly, in
 * batches of (key, value) pairs, or all at once as a map. A setter writes a flag by key.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.FeatureFlag
import kotlinx.coroutines.flow.Flow

interface FeatureFlagRepository {
    fun observe(flag: FeatureFlag): Flow<Boolean>
    fun observeByKey(flag: String, defaultValue: Boolean = false): Flow<Boolean>
    fun observeMultiple(flags: Collection<FeatureFlag>): Flow<List<Pair<String, Boolean>>>
    fun observeMultipleByKey(flags: Collection<String>): Flow<List<Pair<String, Boolean>>>
    fun observeAll(): Flow<Map<String, Boolean>>
    fun setFeatureFlag(flag: String, value: Boolean)
}
