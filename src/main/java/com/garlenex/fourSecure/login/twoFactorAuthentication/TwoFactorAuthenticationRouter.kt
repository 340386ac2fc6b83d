/*
 * A router with no navigation of its own; it only holds the view the fragment passes in.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication

import com.garlenex.fourSecure.ui.base.BaseRouter

class TwoFactorAuthenticationRouter(
        override var view: TwoFactorAuthenticationContract.View?) : BaseRouter<TwoFactorAuthenticationContract.View>(),
    TwoFactorAuthenticationContract.Router {
}
