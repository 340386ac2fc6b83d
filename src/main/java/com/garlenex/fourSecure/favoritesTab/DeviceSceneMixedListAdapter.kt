/*
 * Shows the favorite devices and scenes in one RecyclerView list, picking each row's kind from the
 * item's mType string. getItemViewType maps "device" to the device view type and any other value
 * to the scene view type. onCreateViewHolder hands row creation to the matching delegate.
 * onBindViewHolder looks up the live device or scene by the item's mID in the shared device or
 * scene center and passes it to that same delegate. The adapter keeps the list it was given rather
 * than a copy, so the owner must notify it when that list changes.
 */
package com.garlenex.fourSecure.favoritesTab

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.DeviceListAdapterDelegate
import com.garlenex.fourSecure.haTab.device.DeviceListRowViewHolder
import com.garlenex.fourSecure.haTab.scene.SceneListAdapterDelegate
import com.garlenex.fourSecure.haTab.scene.SceneListRowViewHolder
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.ScenesCenter

class DeviceSceneMixedListAdapter(private val mObjects: ArrayList<FavoritesCenter.FavoriteItemType>,
                                  commandFragment: PollingCommandFragment
                                 )
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * View type ids; they only need to differ, because onCreateViewHolder treats any value other
     * than DATA_TYPE_DEVICE as a scene row.
     */
    private var DATA_TYPE_DEVICE: Int = 0
    private val DATA_TYPE_SCENE: Int = 1

    /**
     * Both delegates are built from the one polling fragment passed in, each given this adapter;
     * the scene delegate receives it as a CommandFragment and the device delegate as a plain
     * Fragment.
     */
    private val mSceneItemDelegate : SceneListAdapterDelegate =
        SceneListAdapterDelegate(commandFragment as CommandFragment, this)

    private val mDeviceItemDelegate: DeviceListAdapterDelegate =
        DeviceListAdapterDelegate(commandFragment as Fragment, this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA_TYPE_DEVICE) {
            mDeviceItemDelegate.onCreateViewHolder(parent)
        } else {
            mSceneItemDelegate.onCreateViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mObjects[position]
        if (item.mType == "device") {
            // If no device matches the stored ID, nothing is bound for this position.
            DevicesCenter.getInstace().getDeviceBySID(item.mID)?.also { device ->
                (holder as DeviceListRowViewHolder)?.also {
                    mDeviceItemDelegate.onBindViewHolder(it, device)
                }
            }
        } else {
            // Every mType other than "device" lands here, and its mID is looked up as a scene
            // number.
            ScenesCenter.getInstace().getSceneBySceneNo(item.mID)?.also { scene ->
                (holder as SceneListRowViewHolder)?.also {
                    mSceneItemDelegate.onBindViewHolder(it, scene)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mObjects.size
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same "device" test as onBindViewHolder, so the holder cast there matches the
        // kind created in onCreateViewHolder.
        return if (mObjects[position].mType == "device") DATA_TYPE_DEVICE  else DATA_TYPE_SCENE
    }
}
