/*
 * Adds nothing to its base class, because the enlarged media screen declares no interactor
 * operations.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import com.garlenex.fourSecure.ui.base.BaseInteractor

class EventEnlargeInteractor : BaseInteractor<EventEnlargeContract.InteractorOutput>(), EventEnlargeContract.Interactor {
}
