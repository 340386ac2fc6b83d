/*
 * Exception carrying only an integer error code, with no message or cause.
 */
package com.garlenex.fourSecure.utils.lorreno

class LCException(val errorCode: Int) : Exception() {

}
