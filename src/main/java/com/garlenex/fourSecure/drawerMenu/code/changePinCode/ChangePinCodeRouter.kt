/*
 * Gives the base router the view reference and adds no navigation; the fragment closes the screen
 * itself.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import com.garlenex.fourSecure.ui.base.BaseRouter

class ChangePinCodeRouter(override var view: ChangePinCodeContract.View?) : BaseRouter<ChangePinCodeContract.View>(),
    ChangePinCodeContract.Router {

}
