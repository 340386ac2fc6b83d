/*
 * Parameters for linking a user, implementing RegisterUserBaseParamsInterface; id, pwEncrypted and
 * password have no defaults, while both privilege fields default to null.
 */
package com.garlenex.fourSecure.models.server.register

import com.garlenex.fourSecure.models.SimpleUserInfo

data class RegisterLinkUserParams(
    override val id: String,
    override val pwEncrypted: String?,
    override val password: String,
    override val featurePrivilege: SimpleUserInfo.FeaturePrivilege? = null,
    override val areaPrivilege: List<String>? = null,
): RegisterUserBaseParamsInterface
