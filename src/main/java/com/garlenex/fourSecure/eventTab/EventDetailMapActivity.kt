/*
 * Opens one Event in an EventDetailMapFragment, hosted as this activity's single fragment. The
 * event travels in the intent under EVENT_EXTRA, put there by newIntent and read back in
 * createFragment. onCreate hides the toolbar logo and sets a title from a string resource.
 * setTitle is overridden so the title lands on the plain action bar, or, when the current UI style
 * has a custom toolbar, in that style's own toolbar.
 */
package com.garlenex.fourSecure.eventTab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class EventDetailMapActivity : SingleFragmentActivity()
{
    override fun createFragment() : Fragment
    {
        val fragment = EventDetailMapFragment()

        // If the extra is absent or is not an Event, the safe cast gives null and the fragment
        // receives a new empty Event() instead.
        val event = getIntent().getSerializableExtra(EVENT_EXTRA) as? Event
        if (event != null)
        {
            fragment.setEvent(event)
        }
        else
        {
            fragment.setEvent(Event())
        }

        return fragment
    }

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        hideToolbarLogo(true)
        title = getString(R.string.v2_hd_event)
    }

    override fun setTitle(title: CharSequence?)
    {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar)
        {
            supportActionBar?.title = title;
        }
        else
        {
            // The action bar's built-in title is turned off here; only ByDemesV2 and VestaV2 then
            // place the text themselves.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle)
            {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object
    {
        var EVENT_EXTRA = "eventExtra"

        fun newIntent(packageContext: Context, event: Event): Intent
        {
            val intent = Intent(packageContext, EventDetailMapActivity::class.java)
            intent.putExtra(EVENT_EXTRA, event);
            return intent
        }
    }
}
