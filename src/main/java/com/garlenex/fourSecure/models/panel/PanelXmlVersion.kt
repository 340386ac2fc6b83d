/*
 * Turns a panel's XML version, given as text or as a number, into a known singleton or an Other
 * wrapper, and reports whether that version needs an installer code.
 */
package com.garlenex.fourSecure.models.panel

sealed class PanelXmlVersion(val version: String) {
    object V2 : PanelXmlVersion("2")
    object V3 : PanelXmlVersion("3")
    object V6 : PanelXmlVersion("6")
    object V8 : PanelXmlVersion("8")
    object V9 : PanelXmlVersion("9")
    object V10 : PanelXmlVersion("10")
    object V11 : PanelXmlVersion("11")

    class Other(version: String) : PanelXmlVersion(version)

    /**
     * Only the V2 and V3 singletons answer true; an Other built directly with "2" is a different
     * type and answers false.
     */
    val isNeedInstallerCode: Boolean
        get() = this is V2 || this is V3

    companion object {
        /**
         * Null or any unlisted text, including padded forms like "02", becomes a new Other holding
         * that text, with null stored as an empty string.
         */
        fun from(version: String?): PanelXmlVersion = when (version) {
            "2" -> V2
            "3" -> V3
            "6" -> V6
            "8" -> V8
            "9" -> V9
            "10" -> V10
            "11" -> V11
            else -> Other(version ?: "")
        }
        /**
         * Mirrors the string overload: 2 gives V2 and 4 gives Other("4"). Because Other is a plain
         * class, each unmatched call yields a new instance that is not equal to another Other with
         * the same version.
         */
        fun from(version: Int): PanelXmlVersion = when (version) {
            2 -> V2
            3 -> V3
            6 -> V6
            8 -> V8
            9 -> V9
            10 -> V10
            11 -> V11
            else -> Other(version.toString())
        }
    }
}
