/*
 * Builds multipart/form-data request bodies for Volley by hand. Each text field from getParams and
 * each file from getByteData becomes its own part, separated by a per-request boundary that the
 * content type also announces. getBody writes the text parts first, then the file parts, then the
 * closing delimiter. The response is handed unparsed to the listener.
 */
package com.garlenex.fourSecure.command

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * A file sent as one part of a multipart/form-data body: its file name, bytes and MIME type.
 */
class DataPart(val fileName: String, val content: ByteArray, val type: String)

/**
 * A multipart/form-data request (picture uploads). The body holds the text fields of getParams()
 * and the files of getByteData(), each as its own part; subclasses supply them. The response is
 * the raw NetworkResponse.
 */
open class VolleyMultipartRequest(
    method: Int,
    url: String,
    private val mListener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(method, url, errorListener) {

    /**
     * Fixed once per request from the clock. getBodyContentType and getBody both read this same
     * value, so the header and the body delimiters match.
     */
    private val boundary = "apiclient-" + System.currentTimeMillis()
    private var mHeaders: Map<String, String>? = null

    /** A POST sending these headers. */
    constructor(
        url: String,
        headers: Map<String, String>,
        listener: Response.Listener<NetworkResponse>,
        errorListener: Response.ErrorListener
    ) : this(Method.POST, url, listener, errorListener) {
        // Only this constructor sets headers; with the primary constructor mHeaders stays null and
        // getHeaders falls back to Volley's default.
        mHeaders = headers
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // Returns a fresh mutable copy, so changes made to the returned map leave mHeaders
        // untouched.
        return mHeaders?.toMutableMap() ?: super.getHeaders()
    }

    override fun getBodyContentType(): String = "multipart/form-data;boundary=$boundary"

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray? {
        val bos = ByteArrayOutputStream()
        val dos = DataOutputStream(bos)
        try {
            // Each text part is written as a delimiter line, a disposition line naming the field,
            // a text/plain UTF-8 type line, a blank line, the value and a CRLF. Header lines use
            // writeBytes, which writes one byte per char, while the value is encoded as UTF-8.
            params?.let { textParams ->
                for ((key, value) in textParams) {
                    dos.writeBytes("$TWO_HYPHENS$boundary$LINE_END")
                    dos.writeBytes("Content-Disposition: form-data; name=\"$key\"$LINE_END")
                    dos.writeBytes("Content-Type: text/plain; charset=UTF-8$LINE_END$LINE_END")
                    dos.write(value.toByteArray(Charsets.UTF_8))
                    dos.writeBytes(LINE_END)
                }
            }
            // File parts also carry the file name and the DataPart's own MIME type; the content
            // bytes are written as they are.
            getByteData()?.let { files ->
                for ((key, dataPart) in files) {
                    dos.writeBytes("$TWO_HYPHENS$boundary$LINE_END")
                    dos.writeBytes("Content-Disposition: form-data; name=\"$key\"; filename=\"${dataPart.fileName}\"$LINE_END")
                    dos.writeBytes("Content-Type: ${dataPart.type}$LINE_END$LINE_END")
                    dos.write(dataPart.content)
                    dos.writeBytes(LINE_END)
                }
            }
            // The closing delimiter is the boundary followed by two hyphens. It is written even
            // when there are no parts, so the smallest body is that single line.
            dos.writeBytes("$TWO_HYPHENS$boundary$TWO_HYPHENS$LINE_END")
            return bos.toByteArray()
        } catch (e: IOException) {
            // On a write error the stack trace is printed and the method falls through to return
            // null.
            e.printStackTrace()
        }
        return null
    }

    /** The files to send, by part name; none by default. */
    @Throws(AuthFailureError::class)
    protected open fun getByteData(): Map<String, DataPart>? = null

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> {
        return try {
            // The NetworkResponse itself is the result; only the cache entry is derived from its
            // headers.
            Response.success(response, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: NetworkResponse) {
        // Delivered with the status, headers and raw bytes, so the listener decides what counts as
        // success.
        mListener.onResponse(response)
    }

    companion object {
        private const val TWO_HYPHENS = "--"
        private const val LINE_END = "\r\n"
    }
}
