/*
 * Success holds data and Failure holds an error value; Nothing lets each case fit any Result type.
 */
package com.garlenex.fourSecure.models

sealed class Result<out Success : Any, out Failure : Any> {
    data class Success<out SuccessData : Any>(val data: SuccessData): Result<SuccessData, Nothing>()
    data class Failure<out FailureData : Any>(val exception: FailureData): Result<Nothing, FailureData>()
}
