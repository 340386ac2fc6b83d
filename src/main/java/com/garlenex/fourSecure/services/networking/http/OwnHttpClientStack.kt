package com.garlenex.fourSecure.services.networking.http

import com.android.volley.Request
import com.android.volley.toolbox.HttpClientStack
import org.apache.http.HttpResponse
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase
import org.apache.http.entity.ByteArrayEntity
import org.apache.http.params.HttpConnectionParams
import java.net.URI

/**
 * Volley's HttpClientStack, except that a DELETE carries the request's body: the server takes
 * the fields of several DELETE routes (PIN code, panel device, ...) from the body, and the plain
 * stack sends DELETE without one. Every other method goes through HttpClientStack unchanged.
 */
@Suppress("DEPRECATION")
class OwnHttpClientStack(client: HttpClient) : HttpClientStack(client) {

    override fun performRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        if (request.method != Request.Method.DELETE) {
            return super.performRequest(request, additionalHeaders)
        }
        val httpRequest = HttpDeleteWithBody(request.url)
        for ((name, value) in additionalHeaders) {
            httpRequest.setHeader(name, value)
        }
        for ((name, value) in request.headers) {
            httpRequest.setHeader(name, value)
        }
        request.body?.let { body ->
            val entity = ByteArrayEntity(body)
            entity.setContentType(request.bodyContentType)
            httpRequest.entity = entity
        }
        val timeoutMs = request.timeoutMs
        HttpConnectionParams.setConnectionTimeout(httpRequest.params, 5000)
        HttpConnectionParams.setSoTimeout(httpRequest.params, timeoutMs)
        return mClient.execute(httpRequest)
    }

    private class HttpDeleteWithBody(url: String) : HttpEntityEnclosingRequestBase() {
        init {
            uri = URI.create(url)
        }

        override fun getMethod(): String = "DELETE"
    }
}
