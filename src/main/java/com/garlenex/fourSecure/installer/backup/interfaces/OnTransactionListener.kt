/*
 * Callbacks to advance with an optional Bundle, go back, or exit.
 */
package com.garlenex.fourSecure.installer.backup.interfaces

import android.os.Bundle

interface OnTransactionListener {
    fun onNextPage(bundle:Bundle?)
    fun onPreviousPage()
    fun onExit()
}
