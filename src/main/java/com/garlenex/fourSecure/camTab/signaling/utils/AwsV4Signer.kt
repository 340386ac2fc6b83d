/*
 * Builds a presigned GET URL. The query pairs of one URI and the host and path of the web socket
 * URI go into a SigV4 canonical request. That request's hash goes into the string to sign, and the
 * HMAC of that string, under a key derived from the secret, day, region and service, becomes
 * X-Amz-Signature. The object holds no state, so calls may run in any order or at the same time,
 * and sign is its only public entry.
 */
package com.garlenex.fourSecure.camTab.signaling.utils

import java.net.URI
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Presigns the Kinesis Video signaling web socket URL with AWS Signature Version 4 (query string
 * auth, service "kinesisvideo", only the host header signed).
 */
object AwsV4Signer {
    private const val ALGORITHM = "AWS4-HMAC-SHA256"
    private const val SERVICE = "kinesisvideo"
    /**
     * This is the X-Amz-Expires value, so the returned URL is valid for 299 seconds after amzDate.
     */
    private const val EXPIRES_SECONDS = "299"

    @JvmStatic
    fun sign(
        uri: URI,
        accessKey: String,
        secretKey: String,
        sessionToken: String,
        wssUri: URI,
        region: String,
        date: Date = Date()
    ): URI {
        // Both stamps are formatted in UTC from the same Date, so the day in the scope always
        // matches the timestamp.
        val amzDate = format("yyyyMMdd'T'HHmmss'Z'", date)
        val dateStamp = format("yyyyMMdd", date)
        val credentialScope = "$dateStamp/$region/$SERVICE/aws4_request"

        // TreeMap keeps the keys sorted by code point, which is the order the canonical query
        // needs. A key given twice keeps its last value, and a query key equal to one of the X-Amz
        // names set below is overwritten.
        val params = TreeMap<String, String>()
        // Each pair is decoded and then encoded again, so the signed query and the returned URL
        // share one form. For example, "a=b+c" decodes to "b c" and is stored as "b%20c". A pair
        // without '=' such as "flag" gets the value "".
        uri.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.forEach { pair ->
            val index = pair.indexOf('=')
            val key = if (index < 0) pair else pair.substring(0, index)
            val value = if (index < 0) "" else pair.substring(index + 1)
            params[urlEncode(urlDecode(key))] = urlEncode(urlDecode(value))
        }
        params["X-Amz-Algorithm"] = ALGORITHM
        // The slashes of the scope are encoded as %2F, the same as any other value.
        params["X-Amz-Credential"] = urlEncode("$accessKey/$credentialScope")
        params["X-Amz-Date"] = amzDate
        params["X-Amz-Expires"] = EXPIRES_SECONDS
        params["X-Amz-SignedHeaders"] = "host"
        // With an empty token the parameter is left out instead of being sent empty.
        if (sessionToken.isNotEmpty()) {
            params["X-Amz-Security-Token"] = urlEncode(sessionToken)
        }
        val canonicalQuery = params.entries.joinToString("&") { "${it.key}=${it.value}" }

        val host = wssUri.host
        // An empty path is both signed and returned as "/", so the signature matches the URL.
        val path = wssUri.rawPath.let { if (it.isNullOrEmpty()) "/" else it }
        // The header entry ends in its own newline, and the joining newline then leaves the blank
        // line that SigV4 expects after the header block. The payload hash is that of an empty
        // body, because a GET sends none.
        val canonicalRequest = listOf(
            "GET",
            path,
            canonicalQuery,
            "host:$host\n",
            "host",
            sha256Hex("")
        ).joinToString("\n")

        val stringToSign = listOf(ALGORITHM, amzDate, credentialScope, sha256Hex(canonicalRequest)).joinToString("\n")
        val signingKey = signingKey(secretKey, dateStamp, region)
        val signature = hex(hmacSha256(signingKey, stringToSign))

        // The signature is appended after the sorted query instead of sorted into it, since it
        // cannot be part of the text it signs.
        return URI.create("${wssUri.scheme}://$host$path?$canonicalQuery&X-Amz-Signature=$signature")
    }

    private fun format(pattern: String, date: Date): String {
        val dateFormat = SimpleDateFormat(pattern, Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    /** RFC 3986 encoding as SigV4 wants it. */
    internal fun urlEncode(value: String): String {
        // URLEncoder produces form encoding, so three fixes give RFC 3986. For example, "a b*~"
        // first becomes "a+b*%7E" and ends as "a%20b%2A~".
        return URLEncoder.encode(value, "UTF-8")
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    }

    private fun urlDecode(value: String): String = java.net.URLDecoder.decode(value, "UTF-8")

    internal fun signingKey(secretKey: String, dateStamp: String, region: String): ByteArray {
        // Each HMAC is keyed with the previous result (secret, then day, region, service and
        // "aws4_request"), so the key changes every day and for every region.
        val kDate = hmacSha256("AWS4$secretKey".toByteArray(Charsets.UTF_8), dateStamp)
        val kRegion = hmacSha256(kDate, region)
        val kService = hmacSha256(kRegion, SERVICE)
        return hmacSha256(kService, "aws4_request")
    }

    private fun hmacSha256(key: ByteArray, data: String): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8))
    }

    internal fun sha256Hex(data: String): String {
        return hex(MessageDigest.getInstance("SHA-256").digest(data.toByteArray(Charsets.UTF_8)))
    }

    /**
     * Each byte becomes two lowercase hex digits. The formatter prints a negative Byte as its
     * unsigned value, so -1 becomes "ff".
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
