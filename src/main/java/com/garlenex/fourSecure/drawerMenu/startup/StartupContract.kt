/*
 * Defines the parts of the startup page screen and what each offers the others. The View shows the
 * current page name and the selection dialog, and the Presenter receives lifecycle and click
 * events. The Interactor reads and stores the tab list and the chosen startup index. Router and
 * InteractorOutput add nothing beyond their BaseContract parents.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import com.garlenex.fourSecure.ui.base.BaseContract

interface StartupContract {
    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onCreate(tabs: ArrayList<Int>)
        fun onCreateView()
        fun onStartButtonClick(options: ArrayList<String>)
        fun onStartupSubmitClick(pageIndex: Int)
        fun onStartupSelect(pageName: String)
        fun onDestory()
    }

    interface View: BaseContract.View<Presenter>{
        fun setupView(options: ArrayList<String>, startupPageString: String)
        fun initStartupPageDialog(items: ArrayList<String>, startupPageString: String, startupIndex: Int)
        fun setStartupPageIndex(index: Int)
    }

    interface Router: BaseContract.Router<View>

    interface InteractorOutput: BaseContract.InteractorOutput

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun getTabs(): ArrayList<Int>
        fun setTabs(tabs: ArrayList<Int>?)
        fun getStartupPageIndex(name: String): Int
        fun getStartupIndex(options: ArrayList<String>): Int
        fun putStartupIndex(pageIndex: Int)
        fun getStartupPageString(options: ArrayList<String>): String
    }
}
