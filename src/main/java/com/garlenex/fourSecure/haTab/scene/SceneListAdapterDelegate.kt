/*
 * Binds scene rows of a RecyclerView for an owning adapter and fragment. onCreateViewHolder
 * inflates a row into SceneListRowViewHolder. onBindViewHolder styles the row, loads its icons
 * through Picasso and wires up to three actions: applying the scene with a REST command,
 * broadcasting the scene number when the row is tapped and, only when AppType.current is
 * _4Control, toggling the scene in FavoritesCenter. Any dialog it opens is added to the fragment's
 * mDialogs list. Removing a favorite refreshes the adapter given to the constructor.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.FavoritesCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.squareup.picasso.Picasso
import org.json.JSONException
import org.json.JSONObject

/**
 * mAdapter is used only to call notifyDataSetChanged after a favorite is removed.
 */
class SceneListAdapterDelegate(private val mFragment: CommandFragment, private val mAdapter: RecyclerView.Adapter<*>) {

    fun onCreateViewHolder(parent: ViewGroup): SceneListRowViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        val view = LayoutInflater.from(mFragment.context).inflate(R.layout.scene_list_row, parent, false)

        return SceneListRowViewHolder(view)
    }


    fun onBindViewHolder(holder: SceneListRowViewHolder, scene: Scene) {

        // Applying a text appearance can also set the style's text color, so the explicit color is
        // set after it and overrides it.
        holder.mNameTextView.setTextAppearance(getTextAppearance(GlobalInfo.sAppUiStyle))
        holder.mNameTextView.setTextColor(ContextCompat.getColor(mFragment.context, R.color.generalTextColor))

        // An empty scene name falls back to the generic scene-name string.
        holder.mNameTextView.text = scene.mName.ifEmpty { mFragment.getString(R.string.v2_ha_scene_name) }

        holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

        Picasso.get().load(UIHelper.getSceneIconResourceID(scene.mType)).into(holder.mIcon)
        Picasso.get().load(R.drawable.icon_scene_apply).into(holder.mApplyButton)
        Picasso.get().load(R.drawable.icon_extend).into(holder.mIconExtend)

        // The listeners capture the scene of this bind; rebinding a recycled holder replaces them,
        // so a row never acts on its previous scene.
        holder.mApplyButton.setOnClickListener { doApplyScene(scene.mNo) }

        // A row tap only sends a broadcast with action "scene" and the scene number in the
        // "sceneNo" extra.
        holder.mRoot.setOnClickListener {
            val intent = Intent()
            intent.action = "scene"
            intent.putExtra("sceneNo", scene.mNo)
            mFragment.context.sendBroadcast(intent)
        }

        if (AppType.current == AppType._4Control) setFavoriteIcon(holder, scene)


    }

    /**
     * Sends the body {"sn": sceneNumber}. A JSONException is only logged and the command is still
     * sent. With org.json, putting a null value drops the key, so a null number sends an empty
     * object.
     */
    private fun doApplyScene(sceneNumber: String?) {
        val `object` = JSONObject()

        try {
            `object`.put("sn", sceneNumber)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        mFragment.sendRESTCommand(HomePortalCommands.HA_SCENE_APPLY, GlobalInfo.sToken, `object`, object : VolleyResponseListener(mFragment, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                // The response is only checked for a server error, which is shown as a toast; the
                // row is not updated.
                CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            }
        }, object : VolleyErrorListener(mFragment, true, HomePortalCommands.HA_SCENE_APPLY) {
            // This listener adds no handling of its own to a failed request.
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
        }, true, null)
    }

    private fun setFavoriteIcon(holder: SceneListRowViewHolder, scene: Scene) {
        holder.mFavoriteIcon.visibility = View.VISIBLE
        // The checkbox is reset from the favorites list on every bind, so recycled rows show the
        // right state.
        holder.mFavoriteIcon.isChecked = FavoritesCenter.getInstace(MyApplication.instance).isInFavoriteList(scene)
        holder.mFavoriteIcon.setOnClickListener { view ->

            val checkBox = view as CheckBox

            // The click has already toggled the box, so isChecked is the new state the user asked
            // for.
            if (checkBox.isChecked) {
                if (!FavoritesCenter.getInstace(mFragment.context).isListFull) {
                    FavoritesCenter.getInstace(mFragment.context).addToList(scene)
                } else {
                    // When the list is full, the check is undone and a message is shown; the list
                    // is unchanged.
                    checkBox.isChecked = false
                    val builder = AlertDialog.Builder(mFragment.context)
                    builder.setTitle("")
                    builder.setMessage(R.string.v2_mg_max_limit_reached)
                    val alertDialog = builder.create()
                    mFragment.mDialogs.add(alertDialog)
                    alertDialog.show()
                    alertDialog.setCancelable(true)
                    alertDialog.setCanceledOnTouchOutside(true)
                }
            } else {
                // Unchecking does not remove the scene yet. The box stays unchecked until the user
                // confirms, or until a cancel restores it.
                val builder = AlertDialog.Builder(mFragment.context)
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_confirm_remove)
                builder.setPositiveButton(R.string.v2_yes) { _, _ ->

                    if (FavoritesCenter.getInstace(MyApplication.instance).isInFavoriteList(scene)) {
                        FavoritesCenter.getInstace(MyApplication.instance)
                                .removeFromList(scene)
                        // All rows are rebound so every checkbox matches the changed list.
                        mAdapter.notifyDataSetChanged()

                    }
                }

                builder.setOnCancelListener { holder.mFavoriteIcon.isChecked = true }

                val alertDialog = builder.create()
                alertDialog.setCancelable(true)
                alertDialog.setCanceledOnTouchOutside(true)
                mFragment.mDialogs.add(alertDialog)
                alertDialog.show()
            }

            // This runs on every click. On a removal it runs before the user confirms, so it logs
            // the list before the change.
            LogUtils.d("climax.4secure", FavoritesCenter.getInstace(mFragment.context).toString())
        }
    }

    @StyleRes
    private fun getTextAppearance(appUiStyle: AppUiStyle): Int {
        // VestaV2 and ByDemesV2 use the item-title typography; every other style uses item-name.
        return when (appUiStyle) {
            is AppUiStyle.VestaV2, is AppUiStyle.ByDemesV2 -> R.style.Typography_Item_ItemTitle
            else -> R.style.Typography_Item_ItemName
        }
    }
}
