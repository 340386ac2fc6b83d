/*
 * Base interactor with a nullable output that BasePresenter.onDestroy clears.
 */
package com.garlenex.fourSecure.ui.base

open class BaseInteractor<O : BaseContract.InteractorOutput> : BaseContract.Interactor<O> {
    override var output: O? = null
}
