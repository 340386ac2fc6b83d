/*
 * Selection listener that ignores every pick and every clear, for spinners that need no reaction.
 */
package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView

class EmptyItemSelectedListener() : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

}
