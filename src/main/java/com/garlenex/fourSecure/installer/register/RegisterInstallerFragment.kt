/*
 * Collects an installer's sign-up details, checks them one field at a time and posts them as JSON
 * to the register-installer command. The submit button starts disabled and dimmed, and it follows
 * the terms checkbox. If the flavor loads countries from the API, a country-code spinner is filled
 * from a dealer lookup. The chosen country is kept in mCountryInfo, which both the spinner
 * listener and the request builder read. On success the fragment stores user id, email and country
 * with setRegisterData and stacks RegisterInstallerVerifyFragment on top. Server and network
 * errors are shown in dialogs.
 */
package com.garlenex.fourSecure.installer.register

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.installer.RegisterData
import com.garlenex.fourSecure.installer.setRegisterData
import com.garlenex.fourSecure.register.CountryCodeAdapter
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.register.getCountriesByDealerId
import com.garlenex.fourSecure.ui.widget.CompatEditText

import org.json.JSONException
import org.json.JSONObject

/**
 * Every view field is lateinit and is assigned during onCreateView, so none of them may be read
 * before the layout is inflated.
 */
class RegisterInstallerFragment : CommandFragment() {

	private lateinit var mAgreesTerms: CheckBox
	private lateinit var mToS: TextView
	private lateinit var mSubmitButton: Button
	private lateinit var mEmailEditText: EditText
	private lateinit var mUsernameEditText: EditText
	private lateinit var mUserIdEditText: EditText
	private lateinit var mPasswordEditText: CompatEditText
	private lateinit var mConfirmPasswordEditText: CompatEditText
	private lateinit var mCountryCodeSpinner: Spinner
	private lateinit var mPhoneEditText: EditText
	/**
	 * Stays null until the spinner reports a selection, and stays null for good when the flavor
	 * does not load countries. In that case the request sends an empty country_code and
	 * RegisterData gets a null country.
	 */
	private var mCountryInfo: CountryInfo? = null
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Without this flag, onCreateOptionsMenu is never called and the cancel item does not
		// appear.
		setHasOptionsMenu(true)
		val rootView =
			inflater.inflate(R.layout.fragment_new_installer, container, false)
		// initButtons has to run before initOthers, because the checkbox listener set up there
		// calls checkInfoForEnablingSubmitButton, which reads the lateinit mSubmitButton.
		initButtons(rootView)
		initEditTextFields(rootView)
		initOthers(rootView)
		return rootView
	}

	override fun onHiddenChanged(hidden: Boolean) {
		// When RegisterInstallerVerifyFragment hides this fragment the mode is reset, and it is
		// set back when the back stack shows this fragment again.
		super.onHiddenChanged(hidden)
		//Use to apply adjustPan to this fragment
		activity?.window?.setSoftInputMode(if (!hidden) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN else  WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
	}

	private fun initButtons(view: View) {
		// Multiplying the background by #99ffffff leaves RGB as it is and scales alpha by
		// 0x99/0xff, which is 153/255, or about 60%, so the disabled button looks faded.
		mSubmitButton = view.findViewById<Button>(R.id.confirm_button).apply {
			this.isEnabled = false
			if (!this.isEnabled) {
				this.getBackground().setColorFilter(
					Color.parseColor("#99ffffff"),
					PorterDuff.Mode.MULTIPLY
				)
			}
			this.setOnClickListener {
				// The checks run in a fixed order: user id, password, confirm password, name,
				// email. The first failure throws, so later fields are not checked and only one
				// dialog appears. The phone field is never validated here.
				try {
					mUserIdEditText.text.toString()
						.validated(validatorType = ValidatorType.username)
					// The password goes through its validator with the flavor's digit setting, and
					// the returned value feeds the confirm-password check.
					val password = mPasswordEditText.text.toString()
						.validated(ValidatorType.password, FlavorFactory.getFlavorInstance().newUserDigits())
					// confirm password
					mConfirmPasswordEditText.text.toString()
						.validated(ValidatorType.confirmPassword(password))
					//User Name
					mUsernameEditText.text.toString()
						.validated(validatorType = ValidatorType.normal)
					mEmailEditText.text.toString()
						.validated(validatorType = ValidatorType.email)
				} catch (e: ValidationException.IsEmptyException) {
					LogUtils.d(TAG, e.message ?: "")
					e.message?.let { message ->
						DialogUtils.showCommonDialog(
							requireContext(),
							message
						)
					}
					return@setOnClickListener
				} catch (e: ValidationException.LengthLimitException) {
					LogUtils.d(TAG, e.message ?: "")
					e.message?.let { message ->
						DialogUtils.showCommonDialog(
							requireContext(),
							message
						)
					}
					return@setOnClickListener
				} catch (e: ValidationException.InvalidFormatException) {
					LogUtils.d(TAG, e.message ?: "")
					e.message?.let { message ->
						DialogUtils.showCommonDialog(
							requireContext(),
							message
						)
					}
					return@setOnClickListener
				} catch (e: ValidationException.ContainsSpecialCharException) {
					LogUtils.d(TAG, e.message ?: "")
					e.message?.let { message ->
						DialogUtils.showCommonDialog(
							requireContext(),
							message
						)
					}
					return@setOnClickListener
				} catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
					LogUtils.d(TAG, e.message ?: "")
					e.message?.let { message ->
						DialogUtils.showCommonDialog(
							requireContext(),
							message
						)
					}
					return@setOnClickListener
				}
				// This is reached only when every validated call returns without throwing.
				doPostRegisterInstaller()
			}
		}
	}

	private fun initEditTextFields(view: View) {
		mUserIdEditText = view.findViewById(R.id.user_id_text_field)
		mPasswordEditText = view.findViewById<CompatEditText>(R.id.password_text_field).apply {
			this.enableTogglePasswordFeature()
		}
		mConfirmPasswordEditText = view.findViewById<CompatEditText>(R.id.confirm_password_text_field).apply {
			this.enableTogglePasswordFeature()
		}
		mUsernameEditText = view.findViewById(R.id.username_text_field)
		mEmailEditText = view.findViewById(R.id.email_text_field)
		mPhoneEditText = view.findViewById<EditText>(R.id.phone_text_field).apply {
			// Caps the phone input at 20 characters.
			this.maxLength(20)
		}
	}

	private fun checkInfoForEnablingSubmitButton() {
		mSubmitButton.run {
			// The only condition for enabling is the terms checkbox; the field contents are
			// checked later, on click.
			this.isEnabled = mAgreesTerms.isChecked
			if (this.isEnabled) {
				// -0x1 is 0xFFFFFFFF, opaque white, so MULTIPLY leaves the colours unchanged and
				// removes the dimming.
				this.background.setColorFilter(-0x1, PorterDuff.Mode.MULTIPLY)
			} else {
				this.background.setColorFilter(
					Color.parseColor("#99ffffff"),
					PorterDuff.Mode.MULTIPLY
				)
			}
		}
	}

	private fun initOthers(view: View) {
		mAgreesTerms = view.findViewById<CheckBox>(R.id.agree_terms_checkBox).apply {
			this.setOnCheckedChangeListener { _, _ -> checkInfoForEnablingSubmitButton() }
		}
		// Builds an HTML anchor from two string resources; LinkMovementMethod is what makes the
		// link in the label clickable.
		val showLink =
			"<a href=" + getString(R.string.tos_link) + ">" + getString(R.string.v2_terms_and_conditions) + "</a>"
		mToS = view.findViewById<TextView>(R.id.tos_label).apply {
			this.movementMethod = LinkMovementMethod.getInstance()
		}
		// The two-argument fromHtml exists from API 24 on, and older devices fall back to the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mToS.text = Html.fromHtml(showLink, Html.FROM_HTML_MODE_LEGACY)
		} else {
			mToS.text = Html.fromHtml(showLink)
		}
		// When this flag is false, mCountryCodeSpinner is never assigned, so no other code path
		// may read it.
		if (FlavorFactory.getFlavorInstance().isGotCountriesByApi) {
			initCountryCodeSpinner(view)
		}
	}

	private fun initCountryCodeSpinner(view: View) {
		mCountryCodeSpinner = view.findViewById(R.id.countrycode_spinner)
		val adapter = CountryCodeAdapter(context, R.layout.spinner_register_phone, android.R.id.text1)
		mCountryCodeSpinner.adapter = adapter
		mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>,
				view: View?,
				position: Int,
				id: Long
			) {
				// The adapter's items are cast to CountryInfo, and the result becomes the source
				// of country_code and country.
				mCountryInfo = parent.getItemAtPosition(position) as CountryInfo
			}

			override fun onNothingSelected(parent: AdapterView<*>?) {}
		}
		// The command-sent dialog stays up until the dealer's country list arrives. Then the
		// adapter receives the data, and the spinner's selection sets mCountryInfo.
		showCommandSentDialog()
		getCountriesByDealerId {
			clearCommandSentDialog()
			adapter.setData(it)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		// The cancel item is added only for UI styles without a custom toolbar, since such a
		// toolbar presumably provides its own.
		if (!GlobalInfo.sAppUiStyle.hasCustomToolbar)  {
			inflater.inflate(R.menu.menu_cancel_button, menu)
			val item = menu.findItem(R.id.cancel_button)
			item?.let {
				it.isVisible = true
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.cancel_button) {
			// The item is still passed on to super, and its result is returned.
			UIHelper.showExitWizzardDialog(this)
		}
		return super.onOptionsItemSelected(item)
	}

	private fun doPostRegisterInstaller() {
		val _method = HomePortalCommands.REGISTER_INSTALLER_POST
		val json = JSONObject()
		// If a put throws, the error is only logged and the request still goes out with the fields
		// added so far.
		try {
			json.put("user_id", mUserIdEditText.text.toString())
			val pw1 = mPasswordEditText.text.toString()
			val pw2 = mConfirmPasswordEditText.text.toString()
			json.put("password", pw1)
			// The confirm value is sent as well as the password, even though the two were already
			// matched on the client.
			json.put("confirm_password", pw2)
			json.put("name", mUsernameEditText.text.toString())
			json.put("email", mEmailEditText.text.toString())
			json.put("country_code", mCountryInfo?.code ?: "")
			json.put("phone_number", mPhoneEditText.text.toString())
			// language and ui_language both get the same default language.
			json.put("language", Helper.getDefaultLanguage())
			json.put("ui_language", Helper.getDefaultLanguage())
		} catch (e: JSONException) {
			Helper.logExecptionStackTrace(e)
		}
		sendRESTCommand(
			_method,
			null,
			json,
			object : VolleyResponseListener(this@RegisterInstallerFragment, true) {
				override fun onResponseExecute(
					responseJsonObject: JSONObject,
					referencedFragment: CommandFragment
				) {
					// Only a successful response reaches the "data" object. getJSONObject throws
					// if it is missing, while optString falls back to an empty string for absent
					// keys.
					if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						val data = responseJsonObject.getJSONObject("data")
						val userId = data.optString("user_id", "")
						val email = data.optString("email", "")
						val country = mCountryInfo?.country
						setRegisterData(
							RegisterData(
								userId,
								email,
								country
							)
						)
						// Using add plus hide instead of replace keeps this fragment and its input
						// alive. Popping the back stack shows it again and triggers
						// onHiddenChanged(false).
						requireActivity().supportFragmentManager
							.beginTransaction()
							.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
							.add(R.id.fragment_container, RegisterInstallerVerifyFragment(), RegisterInstallerVerifyFragment::class.java.name)
							.addToBackStack(RegisterInstallerVerifyFragment::class.java.name)
							.hide(this@RegisterInstallerFragment)
							.commit()
					} else {
						// A response that fails the check is turned into an error via
						// ErrorHandler, and its message is shown only when one exists.
						ErrorHandler.getErrorResponse(responseJsonObject)?.message?.let { message ->
							DialogUtils.showCommonDialog(requireContext(), message)
						}
					}
				}
			},
			object : VolleyErrorListener(this@RegisterInstallerFragment, true, _method) {
				override fun onErrorExecute(
					volleyError: VolleyError,
					referencedFragment: CommandFragment
				) {
					// Network failures are mapped using the same command identifier, so the error
					// lookup matches this request.
					val errorResponse = ErrorHandler.getErrorResponse(volleyError, _method)
					errorResponse?.let {
						DialogUtils.showCommonDialog(requireContext(), it.message!!)
					}
				}
			},
			true,
			null
		)
	}

	companion object {
		private const val TAG = "RegisterInstallerFragment"
	}
}
