package com.garlenex.fourSecure.models.security

/**
 * Every field is passed as a string; nothing is checked or converted here.
 */
data class PanelModePostParams(
        /**
         * Area that mode is changed
         */
        val area: String,
        /**
         * Panel mode which will be modified
         */
        val mode: String,
        val pinCode: String,
        val format: String,
        val bypass: String)
