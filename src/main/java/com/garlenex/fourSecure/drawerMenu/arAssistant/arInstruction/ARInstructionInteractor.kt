/*
 * Empty interactor; the presenter registers itself as its output in onCreate.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction

import com.garlenex.fourSecure.ui.base.BaseInteractor

class ARInstructionInteractor : BaseInteractor<ARInstructionContract.InteractorOutput>(), ARInstructionContract.Interactor {
}
