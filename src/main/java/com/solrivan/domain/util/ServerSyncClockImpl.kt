package com.solrivan.domain.util

import java.time.Clock
import java.time.Instant
import java.time.ZoneId

/**
 * A [Clock] which reads the current instant from the provided [ktClock].
 */
class ServerSyncClockImpl(
    private val ktClock: kotlin.time.Clock,
    private val zoneId: ZoneId = ZoneId.of("UTC")
) : ServerSyncClock() {

    override fun getZone(): ZoneId {
        return zoneId
    }

    /**
     * Keeps the same ktClock, so only the reported zone changes.
     */
    override fun withZone(zone: ZoneId): Clock {
        return ServerSyncClockImpl(ktClock, zone)
    }

    /**
     * Truncated to milliseconds, so any finer precision from ktClock is dropped.
     */
    override fun instant(): Instant = Instant.ofEpochMilli(ktClock.now().toEpochMilliseconds())
}
