/*
 * Shared user registration fields, implemented by RegisterLinkUserParams; pwEncrypted and both
 * privilege fields are nullable.
 */
package com.garlenex.fourSecure.models.server.register

import com.garlenex.fourSecure.models.SimpleUserInfo

interface RegisterUserBaseParamsInterface {
    val id: String
    val pwEncrypted: String?
    val password: String
    val featurePrivilege: SimpleUserInfo.FeaturePrivilege?
    val areaPrivilege: List<String>?
}
