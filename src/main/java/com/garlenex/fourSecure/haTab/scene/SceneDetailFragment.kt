/*
 * Shows one home-automation scene and lets the user create a new scene or edit an existing one,
 * then saves it to the server through REST commands. The mode comes from the optional Scene in the
 * arguments: null opens the edit form for a new scene, and non-null opens a read-only view that
 * the options menu can switch into editing. The form holds a name, one of eight scene types chosen
 * by tapping icons, and an action list owned by a child ActionDisplayFragment. Save validates the
 * name, posts the scene and, on success, fetches it again by its sn; that fetch replaces mScene,
 * writes it back into the arguments and returns the screen to view mode. Cancel fetches the scene
 * again in the same way, or closes the activity when nothing has been saved yet.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter

import com.google.gson.Gson

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

/**
 * Inherits sendRESTCommand, the response check and mDialogs from PollingCommandFragment; each of
 * the three server calls here goes through sendRESTCommand with GlobalInfo.sToken.
 */
class SceneDetailFragment : PollingCommandFragment() {
    private val TAG = "SceneDetailFragment"

    /**
     * Child fragment that renders the action list and exposes it as mActionString; its editability
     * is switched together with the edit and view blocks.
     */
    private lateinit var mActionDisplayFragment: ActionDisplayFragment

    /**
     * Only one of these two blocks is visible at a time: showEditModeUI shows the form, and
     * showViewModeUI shows the read-only icon and title.
     */
    private lateinit var mEditBlock: View
    private lateinit var mNoneditBlock: View

    /**
     * Holds Save and Cancel and is shown only in edit mode.
     */
    private lateinit var mBottomButtonsBlock: View

    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    private lateinit var mSceneNameEdittext: EditText

    private lateinit var mIcon: ImageView
    private lateinit var mTitleTextview: TextView

    private lateinit var mEditIcon: ImageView

    /**
     * Each type has a pair: the mType view is the tappable icon and the mCircle view is its
     * selection ring. The selected type is whichever ring is VISIBLE, so the ring visibilities are
     * the only record of the choice, and getCircledType reads it back from them.
     */
    private lateinit var mCircleArm: ImageView
    private lateinit var mTypeArm: ImageView

    private lateinit var mCircleHome: ImageView
    private lateinit var mTypeHome: ImageView

    private lateinit var mCircleDisarm: ImageView
    private lateinit var mTypeDisarm: ImageView

    private lateinit var mCircleHeat: ImageView
    private lateinit var mTypeHeat: ImageView

    private lateinit var mCircleCold: ImageView
    private lateinit var mTypeCold: ImageView

    private lateinit var mCircleParty: ImageView
    private lateinit var mTypeParty: ImageView

    private lateinit var mCircleSleep: ImageView
    private lateinit var mTypeSleep: ImageView

    private lateinit var mCircleWakeup: ImageView
    private lateinit var mTypeWakeup: ImageView

    /**
     * Null while a scene that has never been saved is being created. It is set from the arguments
     * in onCreateView and replaced by each successful doGetScene, which is how Save decides
     * between create and update.
     */
    private var mScene: Scene? = null

    /**
     * Stays null when the menu was built without the edit item, so it is only reached through a
     * safe call.
     */
    private var mEditMenuItem: MenuItem? = null

    companion object {
        val ORIGINAL_SCENE_ACTION_EXTRA = "originalActionExtra"
        val EDIT_ACTION_RESULT_EXTRA = "newActionExtra"

        /**
         * A null scene opens the screen in create mode. A non-null scene opens it in view mode.
         * The scene travels in the arguments bundle so it is still there when the fragment is
         * re-created.
         */
        fun newInstance(scene: Scene?): SceneDetailFragment {
            val sceneDetailFragment = SceneDetailFragment()
            val args = Bundle()
            args.putSerializable("scene", scene)
            sceneDetailFragment.arguments = args
            return sceneDetailFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Read on every view creation rather than cached, so a fragment re-created after a save
        // gets the scene that doGetScene wrote back into the arguments and opens in view mode.
        mScene = arguments?.getSerializable("scene") as? Scene
        setHasOptionsMenu(true)

        val fragmentManager = childFragmentManager
        // The child fragment manager keeps child fragments across re-creation, so an
        // ActionDisplayFragment already in the container is reused. A new one is created with
        // false and added only when none is found, which avoids stacking a second copy over the
        // first.
        mActionDisplayFragment = fragmentManager.findFragmentById(R.id.action_container) as? ActionDisplayFragment
                ?: ActionDisplayFragment.newInstance(false).also {
                    fragmentManager.beginTransaction().add(R.id.action_container, it).commit()
                }

        val view = inflater.inflate(R.layout.fragment_scene_detail, container, false)

        mEditBlock = view.findViewById(R.id.edit_mode_block)
        mNoneditBlock = view.findViewById(R.id.nonedit_mode_block)

        mBottomButtonsBlock = view.findViewById(R.id.bottom_buttons)
        mSaveButton = view.findViewById(R.id.save_button)
        mCancelButton = view.findViewById(R.id.cancel_button)

        mSceneNameEdittext = view.findViewById(R.id.scene_name_editText)

        mIcon = view.findViewById(R.id.item_scene_icon_image_view)
        mTitleTextview = view.findViewById(R.id.name_text_view)

        mEditIcon = view.findViewById(R.id.edit_icon_image_view)

        mCircleArm = view.findViewById(R.id.arm_circle)
        mTypeArm = view.findViewById(R.id.arm_type)

        mCircleHome = view.findViewById(R.id.home_circle)
        mTypeHome = view.findViewById(R.id.home_type)

        mCircleDisarm = view.findViewById(R.id.disarm_circle)
        mTypeDisarm = view.findViewById(R.id.disarm_type)

        mCircleHeat = view.findViewById(R.id.heat_circle)
        mTypeHeat = view.findViewById(R.id.heat_type)

        mCircleCold = view.findViewById(R.id.cold_circle)
        mTypeCold = view.findViewById(R.id.cold_type)

        mCircleParty = view.findViewById(R.id.party_circle)
        mTypeParty = view.findViewById(R.id.party_type)

        mCircleSleep = view.findViewById(R.id.sleep_circle)
        mTypeSleep = view.findViewById(R.id.sleep_type)

        mCircleWakeup = view.findViewById(R.id.wakeup_circle)
        mTypeWakeup = view.findViewById(R.id.wakeup_type)

        initTypeButtons()

        // Save checks the name, then the action list, then picks create or update by whether
        // mScene is null.
        mSaveButton.setOnClickListener {
            // validated throws on a bad name. Each of the five caught subclasses logs under TAG,
            // shows its message as a toast when there is one and leaves the listener, so no
            // request is sent.
            try {
                mSceneNameEdittext.text.toString().validated(ValidatorType.normal)
            } catch (e: ValidationException.IsEmptyException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.LengthLimitException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.InvalidFormatException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { UIHelper.showToast(it) }
                return@setOnClickListener
            }

            // An empty action string means no action has been added yet, and the scene is not
            // sent.
            if (mActionDisplayFragment.mActionString == "") {
                UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_at_least_one_action_required))
            } else if (mScene == null) {
                doPostNewScene()
            } else {
                doUpdateCurrentScene()
            }
        }

        // Asks for confirmation before discarding the form. The dialog has only a positive button,
        // so dismissing it or tapping outside it keeps the edits.
        mCancelButton.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_cancel)
            // A scene that was never saved has nothing to go back to, so the activity closes. For
            // an existing scene the server copy is fetched again, and its success path redraws
            // view mode from that copy, which drops any unsaved edits.
            builder.setPositiveButton(R.string.v2_yes) { _, _ ->
                if (mScene == null) {
                    finishCurrentActivity()
                } else {
                    doGetScene(mScene?.mNo)
                }
            }

            val dialog = builder.create()
            mDialogs.add(dialog)
            dialog.show()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }

        if (mScene != null) {
            showViewModeUI()
            LogUtils.d("climax.4secure",
                    "[SceneDetailFragment][onCreateView] mScene is not null, in viewing current scene mode")
        } else {
            LogUtils.d("climax.4secure",
                    "[SceneDetailFragment][onCreateView] mScene is null, in edit mode")
            // New scenes start with the arm type ringed, so getCircledType has a value even if the
            // user never taps a type.
            circleType(mTypeArm)
            showEditModeUI()
        }

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The edit item is offered only for a scene that already exists and only when
        // GlobalInfo.SXML_Version is not 2. With version 2, or in create mode, mEditMenuItem stays
        // null.
        if (GlobalInfo.SXML_Version != 2 && mScene != null) {
            inflater.inflate(R.menu.menu_edit_button, menu)
            mEditMenuItem = menu.findItem(R.id.edit_button)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Switches an existing scene into the form by ringing its stored type and filling in
            // its name. The item hides itself here, and showViewModeUI makes it visible again
            // after the next successful fetch.
            R.id.edit_button -> {
                showEditModeUI()
                circleViewByTypeString(mScene?.mType)
                mSceneNameEdittext.setText(mScene?.mName)
                item.isVisible = false
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the form and the bottom buttons and lets the child fragment edit actions. It does not
     * touch the rings or the name field; each caller sets those itself.
     */
    private fun showEditModeUI() {
        mEditBlock.visibility = View.VISIBLE
        mNoneditBlock.visibility = View.GONE
        mBottomButtonsBlock.visibility = View.VISIBLE
        mActionDisplayFragment.setEditalbe(true)
    }

    /**
     * Requires mScene to be non-null, because the icon and the action list are read through !!.
     * Each caller reaches it only after mScene was set from the arguments or from a fetched
     * response.
     */
    private fun showViewModeUI() {
        mEditBlock.visibility = View.GONE
        mNoneditBlock.visibility = View.VISIBLE
        mBottomButtonsBlock.visibility = View.GONE
        mActionDisplayFragment.setEditalbe(false)

        mIcon.setImageResource(UIHelper.getSceneIconResourceID(mScene!!.mType))
        mTitleTextview.text = mScene?.mName
        mActionDisplayFragment.updateActionViews(mScene!!.mAction)

        mEditMenuItem?.isVisible = true
        // Needs the fragment to be attached, because context is dereferenced with !!. The keyboard
        // opened by the name field is closed when leaving the form.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }

        if (mScene != null) {
            LogUtils.d("climax.4secure", mScene.toString())
        }
    }

    /**
     * Each type icon passes itself to circleType when tapped, which moves the ring to that icon.
     */
    private fun initTypeButtons() {
        mTypeArm.setOnClickListener { view -> circleType(view) }

        mTypeHome.setOnClickListener({ view -> circleType(view) })

        mTypeDisarm.setOnClickListener({ view -> circleType(view) })

        mTypeHeat.setOnClickListener({ view -> circleType(view) })

        mTypeCold.setOnClickListener({ view -> circleType(view) })

        mTypeParty.setOnClickListener({ view -> circleType(view) })

        mTypeSleep.setOnClickListener({ view -> circleType(view) })

        mTypeWakeup.setOnClickListener({ view -> circleType(view) })
    }

    /**
     * Each scene has a _sn_, counted up from "10000", or from "21" (SXML V2).
     * We need to find an available _sn_ when a new scene will be posted.
     */
    private fun findAvailableSceneIndex(): String? {
        // SXML V2 change sno
        val scenes = ScenesCenter.getInstace().scenes

        // Builds sceneMaxCount consecutive candidates from the flavor. For example, with a count
        // of 3 the candidates are "10000", "10001" and "10002", or "21", "22" and "23" when
        // SXML_Version is 2.
        val availableSns = when (GlobalInfo.SXML_Version) {
            2 -> {
                Array(FlavorFactory.getFlavorInstance().sceneMaxCount, {
                    "${it + 21}"
                })
            }
            else -> {
                Array(FlavorFactory.getFlavorInstance().sceneMaxCount, {
                    "${it + 10000}"
                })
            }
        }

        // Maps each candidate to itself. A used sn is later overwritten with an empty value, so a
        // non-empty entry means the sn is free.
        val availableSnsHashMap = HashMap<String, String>()
        for (sn in availableSns) {
            availableSnsHashMap[sn] = sn
        }

        // Scenes whose mNo falls outside the candidate range are skipped and never block a slot.
        val usedSceneList = ArrayList<Scene>()
        for (scene in scenes) {
            if (availableSnsHashMap.containsKey(scene.mNo)) {
                usedSceneList.add(scene)
            }
        }

        for (scene in usedSceneList) {
            availableSnsHashMap[scene.mNo] = ""
        }

        // Scans in ascending order and returns the first free candidate. For example, with
        // candidates "10000" to "10002" and existing scenes numbered "10000" and "10002", those
        // two are marked empty and "10001" is returned.
        for (availableSn in availableSns) {
            if (availableSnsHashMap.containsKey(availableSn) && availableSnsHashMap[availableSn] != "") {
                return availableSn
            }
        }

        // Every candidate is taken, so there is no sn to give a new scene.
        return null
    }

    private fun doPostNewScene() {
        val availableSn = findAvailableSceneIndex()

        // When findAvailableSceneIndex returns null, nothing is sent and no message is shown here.
        if (availableSn != null) {
            val jsonObject = JSONObject()
            try {
                // The body carries the chosen sn, the typed name, the ringed type string and the
                // action string from the child fragment. A JSONException is only logged, and the
                // command is still sent with whatever fields were put before it.
                jsonObject.put("sn", availableSn)
                jsonObject.put("name", mSceneNameEdittext.text.toString())
                jsonObject.put("type", getCircledType())
                jsonObject.put("actions", mActionDisplayFragment.mActionString)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // On a successful response the scene is fetched back by the same sn, so the screen
            // shows what the server stored rather than the local form values.
            sendRESTCommand(HomePortalCommands.HA_SCENE_POST, GlobalInfo.sToken,
                    jsonObject, object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject,
                                               referencedFragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        doGetScene(availableSn)
                    }
                }
            }, object : VolleyErrorListener(this@SceneDetailFragment, true, HomePortalCommands.HA_SCENE_POST) {
                // The error body is parsed only when the base_url string resource contains "v2"
                // and the error carries a network response; otherwise this override does nothing
                // more.
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                    if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                        volleyError.networkResponse?.run {
                            val statusCode = this.statusCode
                            val reason = volleyError.message
                            // A body is decoded only for status codes below 500. A missing body or
                            // a 5xx status goes straight to the shared handleHTTPErrorCode.
                            if(this.data != null && statusCode < 500) {
                                try {
                                    val data = volleyError.networkResponse.data
                                    val errorResponseStr = String(data, Charsets.UTF_8)

                                    // Gson reads the body as a generic map of the JSON object.
                                    // fromJson returns null for empty input, and in that case the
                                    // block is skipped.
                                    val mutableMap: MutableMap<String, Any>? = Gson().fromJson(errorResponseStr, MutableMap::class.java) as MutableMap<String, Any>?
                                    if (mutableMap != null && mutableMap.containsKey("code")) {
                                        val code: String = mutableMap.get("code") as String
                                        val message: String = mutableMap.get("message") as String

                                        // Only two status-and-code pairs produce a toast, each
                                        // with its own string resource. Any other code in a
                                        // readable body shows nothing from here.
                                        if (statusCode == 409 && code == "036") {
                                            UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_name_exists_try_another))
                                        }

                                        if (statusCode == 409 && code == "039") {
                                            UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_rule_setup_exceed_length_limit))
                                        }
                                    }
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace();
                                } catch (e: RuntimeException) {
                                    VolleyErrorListener.handleHTTPErrorCode(statusCode)
                                }
                            } else {
                                VolleyErrorListener.handleHTTPErrorCode(statusCode)
                            }
                        }
                    }
                }
            }, true, null)
        }
    }

    /**
     * Works like doPostNewScene but reuses mScene's sn, so the same HA_SCENE_POST command is sent
     * for the existing scene instead of a newly found sn. The error handling is the same.
     */
    private fun doUpdateCurrentScene() {
        if (mScene != null) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("sn", mScene?.mNo)
                jsonObject.put("name", mSceneNameEdittext.text.toString())
                jsonObject.put("type", getCircledType())
                jsonObject.put("actions", mActionDisplayFragment.mActionString)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            sendRESTCommand(HomePortalCommands.HA_SCENE_POST, GlobalInfo.sToken,
                    jsonObject, object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject,
                                               referencedFragment: CommandFragment) {

                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        // Fetching again after a successful update refreshes mScene and the
                        // arguments and returns the screen to view mode.
                        doGetScene(mScene?.mNo)
                    }
                }
            }, object : VolleyErrorListener(this@SceneDetailFragment, true, HomePortalCommands.HA_SCENE_POST) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                    if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                        volleyError.networkResponse?.run {
                            val statusCode = this.statusCode
                            val reason = volleyError.message
                            if(this.data != null && statusCode < 500) {
                                try {
                                    val data = volleyError.networkResponse.data
                                    val errorResponseStr = String(data, Charsets.UTF_8)

                                    val mutableMap: MutableMap<String, Any>? = Gson().fromJson(errorResponseStr, MutableMap::class.java) as MutableMap<String, Any>?
                                    if (mutableMap != null && mutableMap.containsKey("code")) {
                                        val code: String = mutableMap.get("code") as String
                                        val message: String = mutableMap.get("message") as String

                                        if (statusCode == 409 && code == "036") {
                                            UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_name_exists_try_another))
                                        }

                                        if (statusCode == 409 && code == "039") {
                                            UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_rule_setup_exceed_length_limit))
                                        }
                                    }
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace();
                                } catch (e: RuntimeException) {
                                    VolleyErrorListener.handleHTTPErrorCode(statusCode)
                                }
                            } else {
                                VolleyErrorListener.handleHTTPErrorCode(statusCode)
                            }
                        }
                    }
                }
            }, true, null)
        }
    }

    /**
     * Fetches one scene by sn through HA_SCENE and, on success, makes it the screen's scene. Both
     * save paths and the cancel path for an existing scene end here.
     */
    private fun doGetScene(sn: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("sn", sn)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(HomePortalCommands.HA_SCENE, GlobalInfo.sToken,
                jsonObject, object : VolleyResponseListener(this, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject,
                                           referencedFragment: CommandFragment) {
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    try {
                        // getJSONObject throws JSONException when "data" is missing, so that case
                        // lands in the catch below and the screen stays as it was.
                        val dataJsonObject = responseJsonObject.getJSONObject("data")

                        if (dataJsonObject != null) {
                            // Every field is required, and any missing key throws JSONException so
                            // no scene is built. The server's scene_type becomes the type and no
                            // becomes the sn used by later saves.
                            val id = dataJsonObject.getString("id")
                            val name = dataJsonObject.getString("name")
                            val no = dataJsonObject.getString("no")
                            val type = dataJsonObject.getString("scene_type")
                            val action = dataJsonObject.getString("action")
                            val cond = dataJsonObject.getString("cond")

                            mScene = Scene(id, name, no, type, action, cond)
                            // Writing the scene back into the arguments means a re-created
                            // fragment opens it in view mode, including a scene that was just
                            // created from an empty form.
                            arguments?.putSerializable("scene", mScene)

                            showViewModeUI()
                        }
                    } catch (e: JSONException) {
                        Helper.logExecptionStackTrace(e)
                    }
                }
            }
        }, object : VolleyErrorListener(this@SceneDetailFragment, true, HomePortalCommands.HA_SCENE) {
            // This override adds no handling of its own for a failed fetch.
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            }
        }, true, null)
    }

    /**
     * Clears all type buttons of "circled" backgrounds then add "circled" background for the provided view.
     */
    private fun circleType(view: View) {
        // Each branch shows one ring and hides the other seven with INVISIBLE, which keeps their
        // space in the layout. A view that is not one of the eight icons is only logged, and the
        // rings stay as they were.
        if (view == mTypeArm) {
            mCircleArm.visibility = View.VISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeHome) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.VISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeDisarm) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.VISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeHeat) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.VISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeCold) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.VISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeParty) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.VISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeSleep) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.VISIBLE
            mCircleWakeup.visibility = View.INVISIBLE
        } else if (view == mTypeWakeup) {
            mCircleArm.visibility = View.INVISIBLE
            mCircleHome.visibility = View.INVISIBLE
            mCircleDisarm.visibility = View.INVISIBLE
            mCircleHeat.visibility = View.INVISIBLE
            mCircleCold.visibility = View.INVISIBLE
            mCircleParty.visibility = View.INVISIBLE
            mCircleSleep.visibility = View.INVISIBLE
            mCircleWakeup.visibility = View.VISIBLE
        } else {
            LogUtils.e("climax.4secure",
                    "[SceneDetailFragment][circleType] cannot find circled view")
        }
    }

    /**
     * Checks the rings in a fixed order and returns the type string of the first visible one.
     * After any circleType call only one ring is visible, so the order matters only when none is.
     */
    private fun getCircledType(): String {
        if (mCircleArm.visibility == View.VISIBLE) {
            return ("arm")
        } else if (mCircleHome.visibility == View.VISIBLE) {
            return ("home")
        } else if (mCircleDisarm.visibility == View.VISIBLE) {
            return ("disarm")
        } else if (mCircleHeat.visibility == View.VISIBLE) {
            return ("heat")
        } else if (mCircleCold.visibility == View.VISIBLE) {
            return ("cold")
        } else if (mCircleParty.visibility == View.VISIBLE) {
            return ("party")
        } else if (mCircleSleep.visibility == View.VISIBLE) {
            return ("sleep")
        } else if (mCircleWakeup.visibility == View.VISIBLE) {
            return ("wakeup")
        } else {
            LogUtils.e("climax.4secure",
                    "[SceneDetailFragment][getCircledType] cannot find any circled type")
        }

        // Reached only when no ring is visible, and the empty string is then sent as the type.
        return ""
    }

    /**
     * Turns a stored type string back into a ring by passing the matching icon to circleType. The
     * strings are the same eight that getCircledType produces, so a round trip keeps the type. A
     * null or unknown string is only logged.
     */
    private fun circleViewByTypeString(type: String?) {
        when (type) {
            "arm" -> circleType(mTypeArm)
            "home" -> circleType(mTypeHome)
            "disarm" -> circleType(mTypeDisarm)
            "heat" -> circleType(mTypeHeat)
            "cold" -> circleType(mTypeCold)
            "party" -> circleType(mTypeParty)
            "sleep" -> circleType(mTypeSleep)
            "wakeup" -> circleType(mTypeWakeup)
            else -> LogUtils.e("climax.4secure",
                    "[SceneDetailFragment][circleViewByTypeString] cannot find any type string to circle")
        }
    }
}
