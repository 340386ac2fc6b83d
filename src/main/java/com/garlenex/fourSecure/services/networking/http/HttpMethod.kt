package com.garlenex.fourSecure.services.networking.http

import com.android.volley.Request

/** The verb of a route, with the Volley Request.Method value it is sent with. */
enum class HttpMethod(val rawValue: Int) {
    GET(Request.Method.GET),
    POST(Request.Method.POST),
    PUT(Request.Method.PUT),
    DELETE(Request.Method.DELETE);
}
