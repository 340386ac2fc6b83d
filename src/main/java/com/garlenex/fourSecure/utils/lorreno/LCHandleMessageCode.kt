package com.garlenex.fourSecure.utils.lorreno

/**
 * Values are compared with pMessage.what: BASE 0, SUCCESS 1, EXCEPTION 2, BATCH_MIDDLE_RESULT 3;
 * they must stay distinct.
 */
object LCHandleMessageCode {
    /**
     * 回调中 pMessage.what
     */
    const val HMC_EXCEPTION_BASE = 0

    /**
     * 回调中 pMessage.what
     */
    const val HMC_EXCEPTION = HMC_EXCEPTION_BASE + 2

    /**
     * 回调中 pMessage.what.
     * 只有添加设备中有补充能力绑定, 对应 pMessage.arg1 = 1，pMessage.arg2 = routine.
     */
    const val HMC_SUCCESS = HMC_EXCEPTION_BASE + 1

    /**
     * 回调中 pMessage.what.
     * 批量绑定过程中的结果.
     */
    const val HMC_BATCH_MIDDLE_RESULT = HMC_EXCEPTION_BASE + 3

}
