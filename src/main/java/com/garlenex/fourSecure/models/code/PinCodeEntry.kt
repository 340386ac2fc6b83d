package com.garlenex.fourSecure.models.code

/**
 * 根據對應的設定頁面，來做 pin code 的編輯
 */
enum class PinCodeEntry {
    /**
     * 新增 pin code
     */
    Add,

    /**
     * 編輯 pin code
     */
    Edit
}
