/*
 * Final receiver for s2s event sends: it only logs success or failure at info level and ignores
 * the exception and the response.
 */
package com.unity3d.mediation.s2s

import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.tracking.AdTracker.Callback
import okhttp3.Response

internal class LoggingCallback : Callback {
    override fun onFailure(e: Exception) {
        Logger.info("Failed to send an s2s callback event")
    }

    override fun onResponse(response: Response) {
        Logger.info("Successfully sent s2s callback event")
    }
}
