package com.garlenex.fourSecure.helpers.validation

/**
 * Objects take no input. The classes hold the value a confirm or restore check compares against,
 * so each comparison needs a new instance.
 */
sealed class ValidatorType {
    object Empty : ValidatorType()
    object username : ValidatorType()
    object password : ValidatorType()
    class confirmPassword(val password: String) : ValidatorType()
    class confirmEmail(val email: String) : ValidatorType()
    object email : ValidatorType()
    object normal : ValidatorType()
    object phone : ValidatorType()
    object mac : ValidatorType()
    object imei : ValidatorType()
    object RfId : ValidatorType()
    object FaceId : ValidatorType()
    object deviceName : ValidatorType()

    /**
     * [mac] is the restore broadcast mac; user input must not be the same as [mac].
     */
    class RestoreMac(val mac: String) : ValidatorType()
}
