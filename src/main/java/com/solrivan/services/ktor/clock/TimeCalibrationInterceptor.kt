package com.solrivan.services.ktor.clock

import com.diamondedge.logging.logging
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.Headers
import io.ktor.http.fromHttpToGmtDate
import kotlin.time.Clock

/**
 * Time Calibration Interceptor
 *
 * @property offsetClock clock whose offset is updated from the server's Date header
 * @property systemClock clock used to measure the request duration
 */
class TimeCalibrationInterceptor(
    private val offsetClock: OffsetClock,
    private val systemClock: Clock = Clock.System
) {
    companion object {
        private val logger = logging()
    }

    /**
     * Intercept
     *
     * @param sender
     * @param request
     * @return [HttpClientCall]
     */
    suspend fun intercept(sender: Sender, request: HttpRequestBuilder): HttpClientCall {
        // Measured on systemClock, not offsetClock, so an offset update cannot distort the elapsed
        // time.
        val requestStartTime = systemClock.now().toEpochMilliseconds()
        val response = sender.execute(request)

        // Half the round trip: 400 ms elapsed gives 200. It is negative if the system clock
        // stepped backwards.
        val responseTime = (systemClock.now().toEpochMilliseconds() - requestStartTime) / 2
        calibration(responseTime, response.response.headers)

        return response
    }

    /**
     * Calibration
     *
     * @param responseTime
     * @param headers
     */
    private fun calibration(responseTime: Long, headers: Headers?) {
        // A negative duration means the system clock moved mid-request, so the offset is left
        // unchanged.
        if (headers == null || responseTime < 0) return

        headers["Date"].takeIf { !it.isNullOrEmpty() }?.let { dateStr ->
            try {
                // A malformed Date throws. It is logged below, and the previous offset stays in
                // effect.
                val timeData = dateStr.fromHttpToGmtDate()
                offsetClock.updateCurrentTime(timeData.timestamp + responseTime)
            } catch (ex: Exception) {
                logger.e(ex) { "Failed to parse server Date: $dateStr" }
            }
        }
    }
}
