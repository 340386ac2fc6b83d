/*
 * Shows the installation-method list for a device passed in through fragment arguments. onCreate
 * builds the view, interactor, router and presenter and connects them. onCreateView first inflates
 * the layout and binds its widgets, then asks the presenter to fill the list, and the presenter
 * calls setupViewRecyclerView back. Item taps and the toolbar cancel button go to the presenter,
 * which decides whether to navigate, ask for confirmation or close.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.garlenex.fourSecure.views.adapter.ARInstallationMethodAdapter
import com.garlenex.fourSecure.views.itemdecoration.BottomSpacesItemDecoration

class ARSelectInstallationMethodFragment : BaseFragment<ARSelectInstallationMethodContract.Presenter>(),
    ARSelectInstallationMethodContract.View,
    ICustomizeToolbar {

    private lateinit var mDescriptionTextView: TextView
    private lateinit var mARInstallationMethodRecyclerView: RecyclerView

    private lateinit var mARInstallationMethodAdapter: ARInstallationMethodAdapter
    /**
     * Filled only in onCreate from the arguments written by newInstance, before the presenter is
     * built.
     */
    private lateinit var mSelectedARDeviceData: ARDeviceData

    companion object {
        private const val AR_DEVICE_DATA = "arDeviceData"
        val TAG: String = ARSelectInstallationMethodFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(
            selectedARDeviceData: ARDeviceData
        ): ARSelectInstallationMethodFragment {
            val fragment = ARSelectInstallationMethodFragment()
            val bundle = Bundle()
            // The device data must be Serializable to travel in the arguments bundle, which the
            // fragment keeps when it is recreated.
            bundle.putSerializable(AR_DEVICE_DATA, selectedARDeviceData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the fragment was created without arguments, this field stays unset and reading it on
        // the presenter line below throws UninitializedPropertyAccessException, so newInstance is
        // the expected entry point.
        arguments?.let {
            mSelectedARDeviceData = it.getSerializable(AR_DEVICE_DATA) as ARDeviceData
        }

        val view = this
        val interactor = ARSelectInstallationMethodInteractor()
        val router = ARSelectInstallationMethodRouter(view)
        presenter = ARSelectInstallationMethodPresenter(view, interactor, router, mSelectedARDeviceData)
        // This must run before onCreateView so the interactor's output is set before the presenter
        // first uses it.
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ar_select_installation_method, container, false)
        // setupView has to come before the presenter call, because the presenter calls
        // setupViewRecyclerView, which reads the recycler view field bound here.
        setupView(view)
        presenter?.onCreateView()
        return view
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_CANCEL) {
            presenter?.didClickDoneButton()
            true
        }
    }

    private fun setupView(view: View) {
        mDescriptionTextView = view.findViewById(R.id.description_text_view)
        mARInstallationMethodRecyclerView = view.findViewById(R.id.ar_installation_method_recycler_view)

        mDescriptionTextView.text = getString(R.string.v2_hd_select_installation_method)
    }

    override fun setupViewRecyclerView(arInstallationMethodList: ArrayList<ARInstallationMethod>) {
        // The list given here is the same one the presenter later indexes in didSelectItemAt, so
        // an adapter position maps directly to the list entry.
        mARInstallationMethodAdapter = ARInstallationMethodAdapter(arInstallationMethodList)
        mARInstallationMethodAdapter.setItemClickListener(object: ARInstallationMethodAdapter.OnItemClickListener {
            override fun onItemInstallationMethodImageViewClicked(itemPosition: Int) {
                presenter?.didSelectItemAt(itemPosition)
            }
        })

        mARInstallationMethodRecyclerView.adapter = mARInstallationMethodAdapter

        mARInstallationMethodRecyclerView.layoutManager = LinearLayoutManager(context)
        mARInstallationMethodRecyclerView.addItemDecoration(BottomSpacesItemDecoration(40))
    }

    override fun showConfirmExitDialog() {
        val dialog = DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_mg_confirm_leave_without_saving),
            confirmCallback = {
                presenter?.didClickConfirmExitButton()
            }
        )
        // The dialog is registered with the base fragment's dialog list rather than kept in a
        // local field.
        mDialogs.add(dialog)
    }
}
