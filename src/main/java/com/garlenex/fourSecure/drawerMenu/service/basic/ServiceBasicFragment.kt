/*
 * Shows the basic service level screen as a static layout: onCreateView only inflates it without
 * attaching it to the container, and the fragment adds no tips, listeners or state of its own.
 */
package com.garlenex.fourSecure.drawerMenu.service.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment

class ServiceBasicFragment : CommandFragment() {
    companion object {
        fun newInstance(): ServiceBasicFragment {
            return ServiceBasicFragment()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_service_basic, container, false)
        return view
    }
}
