package com.garlenex.fourSecure.register

/**
 * A language the server keeps for a user ("user/language"), by its code. English is the default
 * for anything the app does not know.
 */
enum class Language(val value: String) {
    English("en"),
    Spanish("es"),
    Portuguese("pt"),
    French("fr"),
    Italian("it"),
    German("de"),
    Dutch("nl");
}

/** The language with this code (case ignored), English when none has it. */
fun String.getLanguage(): Language =
    Language.values().firstOrNull { it.value.equals(this, ignoreCase = true) } ?: Language.English
