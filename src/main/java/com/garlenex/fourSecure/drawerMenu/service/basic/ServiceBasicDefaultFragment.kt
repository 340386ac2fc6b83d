/*
 * Builds the basic service level screen as a vertical list of tip rows: onCreateView inflates the
 * layout and initUi fills its tips block. The number of tips comes from the flavor, and each tip's
 * text is read from consecutive string resources. Every non-empty tip becomes one inflated row,
 * appended in index order.
 */
package com.garlenex.fourSecure.drawerMenu.service.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory

class ServiceBasicDefaultFragment : CommandFragment() {
    companion object {
        fun newInstance(): ServiceBasicDefaultFragment {
            return ServiceBasicDefaultFragment()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_service_basic_default, container, false)
        initUi(view)
        return view
    }

    private fun initUi(view: View) {
        val serviceTipsBlock = view.findViewById<ViewGroup>(R.id.service_tips_block)
        val inflater = LayoutInflater.from(requireContext())
        val flavor = FlavorFactory.getFlavorInstance()
        val tipCount = flavor.basicTipCount
        for (i in 0 until tipCount) {
            // Skip-list entries are 1-based tip numbers, hence i + 1, and they apply only when
            // SXML_Version is 6. For example, with three tips and a skip list of [2], only the
            // resources at offsets 0 and 2 are read.
            if (!(GlobalInfo.SXML_Version == 6 && FlavorFactory.getFlavorInstance().skipBasicTipList.contains(i + 1))) {
                // Tip strings are consecutive resources; empty ones are skipped
                val tipText = getString(R.string.v2_service_tip_msg_basic_platform_0 + i)

                if (tipText.isNotEmpty()) {
                    val tipView = inflater.inflate(R.layout.service_tip_row, null, false)
                    (tipView.findViewById<View>(R.id.tip_text) as TextView).text = tipText
                    serviceTipsBlock.addView(tipView)
                }
            }
        }
    }
}
