/*
 * Base fragment that logs resume, stop and destroy under the subclass's simple name, and passes
 * itself to the application ref watcher once its view is destroyed. When the UI style has a custom
 * toolbar, onResume lets ICustomizeToolbar subclasses set up their buttons, and onStop resets them
 * through the host activity.
 */
package com.garlenex.fourSecure

import android.content.Context
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

open class BaseFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        val refWatcher = MyApplication.getRefWatcher(requireActivity())
        refWatcher?.watch(this)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("climax.4secure","[${javaClass.simpleName}][onResume] ")
        if( GlobalInfo.sAppUiStyle.hasCustomToolbar){
            if(this is ICustomizeToolbar){
                this.initToolbarButtons()
            }
        }
    }
    override fun onStop() {
        super.onStop()
        LogUtils.i("climax.4secure","[${javaClass.simpleName}][onStop] ")
        // The cast is unchecked, so with a custom toolbar any host activity other than
        // SingleFragmentActivity throws ClassCastException here.
        if(GlobalInfo.sAppUiStyle.hasCustomToolbar){
            (requireActivity() as SingleFragmentActivity).resetToolbarButtons()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.w("climax.4secure","[${javaClass.simpleName}][onDestroy] ")
    }

    /**
     * The non-null return relies on !!, which throws NullPointerException if this is called while
     * the fragment is detached.
     */
    override fun getContext(): Context {
        return super.getContext()!!
    }
}
