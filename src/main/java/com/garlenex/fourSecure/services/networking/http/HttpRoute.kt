/*
 * Describes one API call as a method, endpoint, headers and parameters, which
 * ApiNetworkService.request consumes.
 */
package com.garlenex.fourSecure.services.networking.http

interface HttpRoute {
    val method: HttpMethod

    val endPoint: String

    val httpHeaders: Map<String, String>

    val parameters: Any?
}
