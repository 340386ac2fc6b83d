package com.garlenex.fourSecure.installer

/**
 * userId and email are fixed at creation. The other fields start null and are set later.
 */
data class RegisterData(
    val userId: String,
    val email: String,
    var country: String? = null,
    var verifyCode: String? = null,
    var dealerId: String? = null,
)

/**
 * The installer sign-up in progress (InstallerData.kt's registerData): set by the sign-up form,
 * completed by the verification and dealer-choice steps that follow it.
 */
@JvmName("fetchRegisterData")
fun getRegisterData(): RegisterData? = registerData

@JvmName("storeRegisterData")
fun setRegisterData(data: RegisterData?) {
    registerData = data
}
