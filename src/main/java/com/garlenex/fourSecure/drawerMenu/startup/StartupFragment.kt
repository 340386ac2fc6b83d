/*
 * Hosts the startup page setting. It builds its presenter with an interactor backed by the default
 * server API service and shared preferences, then passes in the tab list from the launching
 * activity's intent. The layout holds a button that asks the presenter to open the choice dialog,
 * and a label that shows the current startup page. The dialog lists the options through
 * StartupAdapter and reports each pick to the presenter; on submit it sends pageIndex and updates
 * the label.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class StartupFragment : BaseFragment<StartupContract.Presenter>(), StartupContract.View  {

    override var presenter: StartupContract.Presenter? = null
    lateinit var rootView: View
    private lateinit var mCurrentPage : TextView
    var pageIndex = 0
    /**
     * Intent extra key for the integer list of tabs read in onCreate.
     */
    val EXTRA_KEY_TABS = "tabs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view : StartupContract.View = this

        val serverApiNetworkService : ServerApiNetworkService = DefaultServerApiNetworkService
        val sharedPreferencesHelper = SharedPreferencesHelper(requireContext())
        val interactor : StartupContract.Interactor = StartupInteractor(
                serverApiNetworkService,
                sharedPreferencesHelper)

        val router : StartupContract.Router = StartupRouter(view)
        presenter = StartupPresenter(view, interactor, router)

        val activity = requireActivity()
        val intent = activity.intent
        // A missing extra becomes an empty list, so the presenter always receives a non-null list.
        val tabs = intent.getIntegerArrayListExtra(EXTRA_KEY_TABS) ?: arrayListOf<Int>()

        presenter?.onCreate(tabs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_settings_startuppage, container, false)

        // Runs after rootView is assigned, so any setupView call it triggers can look up views
        // inside the inflated layout.
        presenter?.onCreateView()

        return rootView
    }

    override fun setupView(options: ArrayList<String>, startupPageString: String) {
        rootView.findViewById<View>(R.id.startup_button)
                .setOnClickListener { presenter?.onStartButtonClick(options) }

        // mCurrentPage is only assigned here, so setupView must run before the dialog's submit
        // button is pressed, because submit writes to this label.
        mCurrentPage = rootView.findViewById(R.id.startup_current)
        mCurrentPage.text = startupPageString
    }

    override fun initStartupPageDialog(items: ArrayList<String>,
                                              startupPageString: String,
                                              startupIndex: Int) {

        val builder = AlertDialog.Builder(requireContext())

        val dialogLayout = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_startup_page, null)
        val submitBtn = dialogLayout.findViewById<Button>(R.id.submit_button)
        val cancelBtn = dialogLayout.findViewById<Button>(R.id.cancel_button)

        builder.setView(dialogLayout)

        // indexOf gives -1 when the current name is not among items, and that leaves no row
        // checked in the adapter.
        var checkItem = items.indexOf(startupPageString)

        // Startup page options adapter
        val adapter = StartupAdapter(context, checkItem, items)
        // pageIndex starts as the given index and afterwards changes only through
        // setStartupPageIndex, so submit sends whatever value was set last.
        pageIndex = startupIndex
        adapter.setOnItemClickListener(object : StartupAdapter.OnItemClickListener{
            override fun onStartupSelect(position: Int) {
                presenter?.onStartupSelect(items[position])
                checkItem = position
            }
        })

        val recyclerView = dialogLayout.findViewById<RecyclerView>(R.id.startup_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter

        val alertDialog = builder.create()
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)

        mDialogs.add(alertDialog)
        alertDialog.show()

        submitBtn.setOnClickListener {
            presenter?.onStartupSubmitClick(pageIndex)
            // getOrElse falls back to the old name when no row was picked: with three items and
            // checkItem at -1, the label keeps startupPageString.
            mCurrentPage.text = items.getOrElse(checkItem) { startupPageString }
            alertDialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    override fun setStartupPageIndex(index: Int) {
        pageIndex = index
    }

    override fun setupView() {
    }

    companion object {
        @JvmStatic
        fun newInstance() : StartupFragment {
            return StartupFragment()
        }
    }
}
