package com.garlenex.fourSecure.camTab

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * A SurfaceView whose holder has a surface, as a shown one has on a device (Robolectric's holder has
 * none): the P2P session's video decoder is set up on it, so the session is kept.
 */
@Implements(SurfaceView::class)
class ShadowShownSurfaceView : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface(SurfaceTexture(0))
        override fun getSurface(): Surface = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
