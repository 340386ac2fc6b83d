/*
 * Connects the countdown alert intro page to its presenter. The presenter is created in onCreate
 * with this view and a router, the start button forwards its clicks to the presenter, and the
 * presenter is destroyed together with the fragment.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.databinding.FragmentCountdownAlertBinding
import com.garlenex.fourSecure.ui.base.BaseFragment

/**
 * First page of the countdown alert: explains it and opens the setting page with the start button.
 */
class CountdownAlertFragment : BaseFragment<CountdownAlertContract.Presenter>(), CountdownAlertContract.View {

    private var _binding: FragmentCountdownAlertBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the view exists, so the click listener set up in onCreateView already has
        // a presenter to call.
        presenter = CountdownAlertPresenter(this, CountdownAlertRouter(this))
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCountdownAlertBinding.inflate(inflater, container, false)
        _binding = binding
        setupView()
        return binding.root
    }

    override fun setupView() {
        // Uses _binding, so calling setupView when there is no view does nothing.
        _binding?.countdownAlertStartButton?.setOnClickListener {
            presenter?.onStartButtonClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // The presenter is destroyed before the superclass's own onDestroy runs.
        presenter?.onDestroy()
        super.onDestroy()
    }

    companion object {
        val TAG: String = CountdownAlertFragment::class.java.simpleName

        fun newInstance() = CountdownAlertFragment()
    }
}
