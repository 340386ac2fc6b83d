/*
 * Shows the editable list of area names with an error line and cancel and submit buttons,
 * forwarding each user action to the presenter and applying the state the presenter pushes back.
 * The presenter is built in onCreate. onCreateView binds the widgets before asking the presenter
 * to load data, because loading ends in setupRecyclerView, which needs the recycler view already
 * found. Each error display and the submit button's enabled state change together.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.AreaName
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.views.adapter.SetAreaNameAdapter

class SetAreaNameFragment : BaseFragment<SetAreaNameContract.Presenter>(), SetAreaNameContract.View {
    companion object {
        @JvmStatic fun newInstance() = SetAreaNameFragment()
    }

    private lateinit var mSetAreaNameRecyclerView: RecyclerView
    private lateinit var mSetAreaNameAdapter: SetAreaNameAdapter

    private lateinit var mEmptyErrorTextView: TextView
    private lateinit var mCancelButton: Button
    private lateinit var mSubmitButton: Button

    /**
     * Called by the presenter with its working list. Each name entered in a row goes back through
     * fetchAreaNameList with that row's position, so validation is redone on the presenter's side
     * against the whole list.
     */
    override fun setupRecyclerView(setAreaNameList: ArrayList<AreaName>) {
        mSetAreaNameAdapter = SetAreaNameAdapter(setAreaNameList, requireContext())
        mSetAreaNameRecyclerView.adapter = mSetAreaNameAdapter
        mSetAreaNameRecyclerView.layoutManager = LinearLayoutManager(context)
        mSetAreaNameAdapter.setAreaNameEnterListener(object: SetAreaNameAdapter.OnAreaNameEnterListener {
            override fun onAreaNameEntered(position: Int, areaName: String) {
                presenter?.fetchAreaNameList(position, areaName)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onCreateView runs, since that method calls
        // presenter.onCreateView; presenter.onCreate then links the interactor back to the
        // presenter.
        presenter = SetAreaNamePresenter(this, SetAreaNameInteractor(DefaultServerApiNetworkService), SetAreaNameRouter(this))
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_set_area_name, container, false)

        setupView(view)
        presenter?.onCreateView()
        return view
    }

    /**
     * Submit stays disabled while either error is shown, and in this class only clearErrorMessage
     * enables it again.
     */
    override fun showEmptyError() {
        mEmptyErrorTextView.visibility = View.VISIBLE
        mEmptyErrorTextView.text = getString(R.string.v2_mg_required_name)
        mSubmitButton.isEnabled = false
    }

    override fun clearErrorMessage() {
        mEmptyErrorTextView.visibility = View.GONE
        mSubmitButton.isEnabled = true
    }

    override fun showSpecialCharError() {
        mEmptyErrorTextView.visibility = View.VISIBLE
        mEmptyErrorTextView.text = getString(R.string.v2_mg_no_special_char_allowed)
        mSubmitButton.isEnabled = false
    }

    private fun setupView(view: View) {
        mSetAreaNameRecyclerView = view.findViewById(R.id.set_area_name_recycler_view)
        mEmptyErrorTextView = view.findViewById(R.id.area_name_input_error_text_view)

        mCancelButton = view.findViewById(R.id.cancel_button)
        mSubmitButton = view.findViewById(R.id.submit_button)
        mCancelButton.setOnClickListener {
            presenter?.cancelButtonOnClick()
        }
        mSubmitButton.setOnClickListener {
            presenter?.submitButtonOnClick()
        }
    }
}
