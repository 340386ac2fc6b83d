/*
 * Wraps a description string, and toString returns it unchanged.
 */
package com.garlenex.fourSecure.command

class RequestTag(private val mDescription: String)
{
    override fun toString(): String {
        return mDescription
    }
}
