/*
 * Declares an empty interface with no members of its own.
 */
package com.solrivan.domain.repository

interface FeatureFlagOverrideRepository
