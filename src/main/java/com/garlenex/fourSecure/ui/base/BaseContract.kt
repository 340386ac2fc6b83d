/*
 * Declares the roles one screen is split into, each holding its peers through nullable vars. A
 * view displays, a presenter reacts to lifecycle steps and dialog buttons, an interactor reports
 * to an output, and a router logs out.
 */
package com.garlenex.fourSecure.ui.base

interface BaseContract {
    interface View<out P> {
        var presenter: @UnsafeVariance P?

        fun setupView()

        fun showLoadingDialog()

        fun dismissLoadingDialog()

        fun showErrorMessageDialog(message: String)

        fun showToast(message: String)

        fun showTokenExpiredDialog()

        fun showUpdateSuccessDialog()
    }

    interface Router<out V> {
        var view: @UnsafeVariance V?

        fun doLogout()
    }

    interface Presenter<out V, out I, out R> {
        var view: @UnsafeVariance V?

        var interactor: @UnsafeVariance I?

        var router: @UnsafeVariance R?

        fun onCreate()

        fun onStart()

        fun onResume()

        fun onPause()

        fun onStop()

        fun onDestroy()

        fun onTokenExpiredOKButtonClick()

        fun onUpdateSuccessOKButtonClick()
    }

    interface Interactor<out O> {
        var output: @UnsafeVariance O?
    }

    interface InteractorOutput
}
