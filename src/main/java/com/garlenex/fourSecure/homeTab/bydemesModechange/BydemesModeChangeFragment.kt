/*
 * Hosts the mode-change screen. In onCreate it builds its presenter, interactor and router; once
 * the layout is inflated it looks up all its widgets; and it shows or hides the area block and its
 * four area labels according to the privilege level the presenter computes. Every widget field is
 * lateinit and is only assigned in setupView, so updateAreaUI must not run before onCreateView has
 * completed.
 */
package com.garlenex.fourSecure.homeTab.bydemesModechange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.security.AreaPrivilege
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class BydemesModeChangeFragment : BaseFragment<BydemesModeChangeContract.Presenter>(), BydemesModeChangeContract.View {
    /**
     * Set in onCreate and null before then.
     */
    override var presenter: BydemesModeChangeContract.Presenter? = null

    /**
     * Assigned in setupView from the inflated layout, so reading any of these before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAreaBlock: ConstraintLayout
    private lateinit var mAreaTitle: TextView
    private lateinit var mArea1: TextView
    private lateinit var mArea2: TextView
    private lateinit var mArea3: TextView
    private lateinit var mArea4: TextView

    private lateinit var mAreaArrowLeft: View
    private lateinit var mAreaArrowRight: View

    private lateinit var mModeLeftButton: ImageView
    private lateinit var mModeCenterButton: ImageView
    private lateinit var mModeRightButton: ImageView

    private lateinit var mSosButton: ImageView
    private lateinit var mPanicButton: ImageView




    /**
     * Creates the fragment with no arguments, because all wiring happens in onCreate.
     */
    companion object {
        fun newInstance() = BydemesModeChangeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view and the interactor gets
        // DefaultServerApiNetworkService, which is passed without being constructed here.
        presenter = BydemesModeChangePresenter(this, BydemesModeChangeInteractor(DefaultServerApiNetworkService), BydemesModeChangeRouter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.fragment_home_mode_change, container, false)
        setupView(view)
        return view
    }

    private fun setupView(view: View) {
        mAreaBlock = view.findViewById(R.id.area_block)
        mAreaTitle = view.findViewById(R.id.area_title_text_view)
        mArea1 = view.findViewById(R.id.area1_text_view)
        mArea2 = view.findViewById(R.id.area2_text_view)
        mArea3 = view.findViewById(R.id.area3_text_view)
        mArea4 = view.findViewById(R.id.area4_text_view)
        mAreaArrowLeft = view.findViewById(R.id.area_arrow_left)
        mAreaArrowRight = view.findViewById(R.id.area_arrow_right)

        mModeLeftButton = view.findViewById(R.id.left_button)
        mModeCenterButton = view.findViewById(R.id.center_button)
        mModeRightButton = view.findViewById(R.id.right_button)

        mSosButton = view.findViewById(R.id.sos_image_view)
        mPanicButton = view.findViewById(R.id.panic_image_view)
    }

    /**
     * Each privilege level fixes the visibility of the block and of the four labels: None hides
     * the block, AreaName shows it with no labels, TwoAreas shows labels one and two, and
     * MultiAreas shows all four. The title and arrow views are never changed here.
     */
    override fun updateAreaUI(areaPrivilege: AreaPrivilege) {
        when (areaPrivilege) {
            AreaPrivilege.None -> {
                mAreaBlock.visibility = View.GONE
            }
            AreaPrivilege.AreaName -> {
                mAreaBlock.visibility = View.VISIBLE
                mArea1.visibility = View.GONE
                mArea2.visibility = View.GONE
                mArea3.visibility = View.GONE
                mArea4.visibility = View.GONE
            }
            AreaPrivilege.TwoAreas -> {
                mAreaBlock.visibility = View.VISIBLE
                mArea1.visibility = View.VISIBLE
                mArea2.visibility = View.VISIBLE
                mArea3.visibility = View.GONE
                mArea4.visibility = View.GONE
            }
            AreaPrivilege.MultiAreas -> {
                mAreaBlock.visibility = View.VISIBLE
                mArea1.visibility = View.VISIBLE
                mArea2.visibility = View.VISIBLE
                mArea3.visibility = View.VISIBLE
                mArea4.visibility = View.VISIBLE
            }
        }
    }

    override fun updateModeUI(areaMode: ArrayList<Panel.PanelStatus>) {
        TODO("Not yet implemented")
    }
}
