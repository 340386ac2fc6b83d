package com.garlenex.fourSecure.models.server.register

import com.garlenex.fourSecure.models.SimpleUserInfo

//For setup registerUserParams to Server
data class RegisterUserParams(
    override val id: String,
    override val pwEncrypted: String?,
    override val password: String,
    val confirmPwd: String,
    val mail: String,
    override val featurePrivilege: SimpleUserInfo.FeaturePrivilege? = null,
    override val areaPrivilege: List<String>? = null,
) : RegisterUserBaseParamsInterface
