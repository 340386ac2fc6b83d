/*
 * Shows a two-column grid of AR devices for a category passed in the fragment arguments. onCreate
 * wires the presenter to this fragment, a new interactor and a router, then starts loading with
 * the category. onCreateView binds the layout, then asks the presenter to push whatever list is
 * stored, which is empty until loading finishes. A finished load pushes the list again. Grid taps
 * are forwarded back to the presenter by position.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.views.adapter.ARDeviceDataAdapter

class ARSelectDeviceFragment : BaseFragment<ARSelectDeviceContract.Presenter>(), ARSelectDeviceContract.View {

    private var mCancelMenuItem: MenuItem? = null
    private lateinit var mDescriptionTextView: TextView
    private lateinit var mARDeviceDataRecyclerView: RecyclerView
    /**
     * Rebuilt on every setupRecyclerView call, so only the newest adapter is attached.
     */
    private lateinit var mARDeviceDataListAdapter: ARDeviceDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must exist before presenter?.onCreate below, or that call is silently
        // skipped.
        presenter = ARSelectDevicePresenter(
            this,
            ARSelectDeviceInteractor(DefaultServerApiNetworkService),
            ARSelectDeviceRouter(this)
        )

        // The key matches newInstance; without arguments the category is null and is passed on as
        // null.
        val deviceCategory = arguments?.getString("extra_device_category")
        presenter?.onCreate(deviceCategory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_ar_select_device, container, false)
        // Must run before presenter?.onCreateView, because setupRecyclerView uses the lateinit
        // recycler view; reversing the order throws UninitializedPropertyAccessException.
        setupView(rootView)
        presenter?.onCreateView()

        return rootView
    }

    private fun setupView(rootView: View) {
        mDescriptionTextView = rootView.findViewById(R.id.description_text_view)
        mARDeviceDataRecyclerView = rootView.findViewById(R.id.ar_device_data_recycler_view)

        mDescriptionTextView.text = getString(R.string.v2_hd_select_ir_sensor)
    }

    /**
     * May run twice, once with the empty stored list on view creation and again after loading;
     * each call replaces the adapter and layout manager.
     */
    override fun setupRecyclerView(arDeviceDataList: ArrayList<ARDeviceData>) {
        // requireContext throws if the fragment is not attached at the time of the call.
        mARDeviceDataListAdapter = ARDeviceDataAdapter(arDeviceDataList, requireContext())
        mARDeviceDataListAdapter.setItemClickListener(object: ARDeviceDataAdapter.OnItemClickListener {
            override fun onItemDeviceImageViewClicked(itemPosition: Int) {
                // The position is handed to the presenter, which indexes the same list instance
                // given to this adapter.
                presenter?.didSelectItemAt(itemPosition)
            }
        })

        mARDeviceDataRecyclerView.adapter = mARDeviceDataListAdapter
        // Span count 2 lays items out in two columns, so five devices take three rows.
        mARDeviceDataRecyclerView.layoutManager = GridLayoutManager(activity, 2)
    }

    companion object {
        @JvmStatic
        fun newInstance(deviceCategory: String) =
            ARSelectDeviceFragment().apply {
                // Stores the category under the key that onCreate reads.
                arguments = Bundle().apply {
                    putString("extra_device_category", deviceCategory)
                }
            }
    }

}
