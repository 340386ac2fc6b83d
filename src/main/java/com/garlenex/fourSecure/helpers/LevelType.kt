/*
 * Pairs each user level with the string held in its type field.
 */
package com.garlenex.fourSecure.helpers

enum class LevelType(val type: String) {
    Manager("manager"),
    Normal("normal"),
    ManagerFromOther("other")
}
