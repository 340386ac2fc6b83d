/*
 * Shows two image buttons and connects them to a presenter that decides where to navigate.
 * onCreate reads the QRCodeDahuaData from the arguments, assembles the interactor, router and
 * presenter around this fragment, and starts the presenter. onCreateView then inflates the layout
 * and hooks each button's click to the matching presenter method. The fragment lifecycle calls
 * onCreate before onCreateView, so the presenter exists by the time the listeners are bound.
 */
package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

class ImouSelectRouteFragment : BaseFragment<ImouSelectRouteContract.Presenter>(), ImouSelectRouteContract.View {

    private lateinit var mAddToEquipmentButton: ImageView
    private lateinit var mAddToCloudButton: ImageView

    override var presenter: ImouSelectRouteContract.Presenter? = null
    private lateinit var mQRCodeDahuaData: QRCodeDahuaData



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // The key matches the one the router writes. The presenter below is built with this
            // value, so a bundle holding it has to be set before onCreate runs.
            mQRCodeDahuaData = requireArguments().getSerializable("key_qrcode_data") as QRCodeDahuaData
        }

        val view: ImouSelectRouteContract.View = this
        val service: ServerApiNetworkService = DefaultServerApiNetworkService
        val interactor: ImouSelectRouteContract.Interactor = ImouSelectRouteInteractor(service)
        val router: ImouSelectRouteContract.Router = ImouSelectRouteRouter(view)

        presenter = ImouSelectRoutePresenter(view, interactor, router, mQRCodeDahuaData)
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_wifi_setup2_0_imou_route, container, false)

        initView(rootView)

        return rootView
    }

    private fun initView(rootView: View) {
        mAddToEquipmentButton = rootView.findViewById(R.id.imou_btn_add_equipment)
        mAddToCloudButton = rootView.findViewById(R.id.imou_btn_add_cloud)

        mAddToEquipmentButton.setOnClickListener {
            presenter?.onAddToEquipmentClicked()
        }

        mAddToCloudButton.setOnClickListener {
            presenter?.onAddToCloudClicked()
        }
    }

    companion object {
        /**
         * Sets no arguments, so the caller must attach a bundle containing key_qrcode_data before
         * the fragment is created.
         */
        fun newInstance(): ImouSelectRouteFragment = ImouSelectRouteFragment()
    }

}
