/*
 * Marks fragments that BaseFragment asks to set up toolbar buttons on resume.
 */
package com.garlenex.fourSecure.ui.interfaces

interface ICustomizeToolbar {
    fun initToolbarButtons()
}
