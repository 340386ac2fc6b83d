/*
 * Maps each smoke fog generator operation to its lowercase action command string.
 */
package com.garlenex.fourSecure.models.devices.smokeFogGenerator

enum class Operation {
    TEST_SHOOT,
    RESET_TANK;


    val actionCmd: String
        get() = when (this) {
            TEST_SHOOT -> "test_shoot"
            RESET_TANK -> "reset_tank"
        }

}
