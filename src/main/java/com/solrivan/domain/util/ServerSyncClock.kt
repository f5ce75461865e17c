/*
 * Abstract java.time Clock subtype adding no members; ServerSyncClockImpl supplies its instant.
 */
package com.solrivan.domain.util

import java.time.Clock

abstract class ServerSyncClock: Clock()
