/*
 * Posts protobuf bytes with okhttp. post builds a POST typed application/x-protobuf, enqueues it
 * on the client's dispatcher and returns at once. It forwards okhttp's two outcomes to an
 * AdTracker.Callback. A tracker built without a client makes its own OkHttpClient.
 */
package com.unity3d.mediation.tracking

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** An AdTracker that sends its requests over HTTP. */
class HttpAdTracker(private val client: OkHttpClient = OkHttpClient()) : AdTracker {

    /**
     * POSTs [body] to [url] on okhttp's dispatcher thread. [callback] hears the response, whatever its
     * status code, or the exception when none came; the response is closed after onResponse returns.
     */
    fun post(body: ByteArray, url: String, callback: AdTracker.Callback) {
        val request = Request.Builder().url(url).post(body.toRequestBody(PROTOBUF)).build()
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // okhttp calls this when no response arrived, for example on a connection error or a
            // cancelled call.
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even if onResponse throws, so the body must be read
                // inside the callback.
                response.use { callback.onResponse(it) }
            }
        })
    }

    private companion object {
        /**
         * Parsed once and shared by every post; toMediaType would throw on a malformed string.
         */
        val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
