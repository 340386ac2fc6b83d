/*
 * Shows the pin code settings form: an area spinner, a username field, a pin code field and a save
 * action. It builds its own presenter, interactor and router in onCreate and then only forwards
 * events. Spinner selections, text changes and save taps go to the presenter, while the presenter
 * pushes values back through the update methods. The save action comes from the options menu when
 * the UI style has no custom toolbar, and from the host activity's trailing toolbar button
 * otherwise.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.AreaSpinnerAdapter
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

import kotlin.jvm.JvmStatic

class GoogleWalletPinCodeSettingsFragment : BaseFragment<GoogleWalletPinCodeSettingsContract.Presenter>(),
    GoogleWalletPinCodeSettingsContract.View,
    ICustomizeToolbar {
    override var presenter: GoogleWalletPinCodeSettingsContract.Presenter? = null

    private lateinit var areaSpinner: Spinner
    private lateinit var usernameEditText: EditText
    private lateinit var userPinCodeEditText: EditText
    private var saveMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast lets this one instance be passed as the view to both the presenter and the
        // router.
        val view = this as GoogleWalletPinCodeSettingsContract.View
        // A fresh presenter is built each time the fragment is created, backed by the shared
        // DefaultServerApiNetworkService object.
        presenter = GoogleWalletPinCodeSettingsPresenter(
            view,
            GoogleWalletPinCodeSettingsInteractor(DefaultServerApiNetworkService),
            GoogleWalletPinCodeSettingsRouter(view)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_google_wallet_pin_code_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound first because the update methods use lateinit fields, and any presenter
        // call into them before setupView would throw.
        setupView(view)
        presenter?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun initToolbarButtons() {
        // Assumes the host is a SingleFragmentActivity; any other host fails this cast with
        // ClassCastException.
        val toolbarActivity = requireActivity() as SingleFragmentActivity
        toolbarActivity.initToolbarTrailingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_SAVE
        ) {
            presenter?.onSaveButtonClicked()
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Exactly one save path is set up per style, either a menu item for the standard action
        // bar or the toolbar button, and both call onSaveButtonClicked.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_normal, menu)
            saveMenuItem = menu.findItem(R.id.right_menu_item)
            saveMenuItem?.also {
                it.title = getString(R.string.v2_save)
                it.isVisible = true
            }
        } else {
            initToolbarButtons()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // right_menu_item is the item found in menu_normal above, so this branch matters only
            // for styles without a custom toolbar.
            R.id.right_menu_item -> {
                presenter?.onSaveButtonClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupView(view: View) {
        areaSpinner = view.findViewById(R.id.spinner_area)
        usernameEditText = view.findViewById(R.id.edittext_username)
        userPinCodeEditText = view.findViewById(R.id.edittext_user_pin)

        setupAreaSpinner()

        // afterTextChanged also fires for text set by updateUsernameEditText, so a value pushed by
        // the presenter comes back to it through onUsernameEditTextChanged.
        usernameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                presenter?.onUsernameEditTextChanged(s.toString())
            }
        })

        userPinCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                presenter?.onUserPinCodeEditTextChanged(s.toString())
            }
        })
    }

    private fun setupAreaSpinner() {
        // The area list is fixed at two entries, so positions passed to the presenter are 0 or 1.
        val items = arrayListOf("Area 1", "Area 2")
        val areaSpinnerAdapter = AreaSpinnerAdapter(
            requireContext(),
            R.layout.spinner_text_left,
            android.R.id.text1,
            items
        )
        areaSpinner.adapter = areaSpinnerAdapter

        // A Spinner also reports selections made through setSelection, so
        // updateAreaSpinnerSelection can loop back into onAreaSpinnerItemSelected.
        areaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                presenter?.onAreaSpinnerItemSelected(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    override fun updateAreaSpinnerSelection(position: Int) {
        areaSpinner.setSelection(position)
    }

    override fun updateUsernameEditText(text: String) {
        usernameEditText.setText(text)
    }

    override fun showAllFieldsAreRequiredErrorMessage() {
        // Shows only a generic dialog; the presenter decides when fields are missing.
        DialogUtils.showCommonDialog(
            requireContext(),
            getString(R.string.backend_other_all_fields_required)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): GoogleWalletPinCodeSettingsFragment =
            GoogleWalletPinCodeSettingsFragment()
    }
}
