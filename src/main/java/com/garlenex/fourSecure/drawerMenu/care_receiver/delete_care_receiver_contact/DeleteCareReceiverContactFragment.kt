/*
 * Builds the screen for deleting a care receiver's contacts and forwards every user action to a
 * presenter that it creates itself. In onCreate it reads the contact type from the host activity's
 * intent and wires together the presenter, interactor and router. Once the layout is inflated, it
 * binds the views, sets up the list and then tells the presenter the view exists. The presenter
 * then pushes the title, the selectable contact list and the confirmation dialog back through the
 * View methods.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactViewModel
import com.garlenex.fourSecure.views.adapter.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactListAdapter

class DeleteCareReceiverContactFragment : BaseFragment<DeleteCareReceiverContactContract.Presenter>(),
    DeleteCareReceiverContactContract.View {
    override var presenter: DeleteCareReceiverContactContract.Presenter? = null

    private lateinit var titleTextView: TextView
    private lateinit var contactListRecyclerView: RecyclerView
    private lateinit var cancelButton: Button
    private lateinit var deleteButton: Button

    private lateinit var contactListAdapter: DeleteCareReceiverContactListAdapter

    companion object {
        @JvmStatic
        fun newInstance() = DeleteCareReceiverContactFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing "contactType" extra, or one of another type, falls back to EmergencyContact,
        // so the presenter always gets a non-null type.
        val contactType =
            requireActivity().intent.getSerializableExtra("contactType") as? CareReceiverContactType
                ?: CareReceiverContactType.EmergencyContact

        // The presenter is built here, before any view exists, so it is ready when onViewCreated
        // calls it; the router gets this fragment so that it can later finish the host activity.
        presenter = DeleteCareReceiverContactPresenter(
                view = this,
                interactor = DeleteCareReceiverContactInteractor(serverApiNetworkService = DefaultServerApiNetworkService),
                router = DeleteCareReceiverContactRouter(view = this),
                contactType = contactType
            )
        
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_delete_care_receiver_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the presenter call below, because the presenter at once calls
        // updateTitleView and updateView, which read lateinit fields that setupView assigns.
        setupView(view)
        presenter?.onViewCreated()
    }

    private fun setupView(rootView: View) {
        titleTextView = rootView.findViewById(R.id.textview_title) as TextView
        contactListRecyclerView = rootView.findViewById(R.id.recyclerview_contact_list) as RecyclerView
        cancelButton = rootView.findViewById(R.id.button_cancel) as Button
        deleteButton = rootView.findViewById(R.id.button_delete) as Button

        setupRecyclerView()

        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClicked()
        }
        deleteButton.setOnClickListener {
            presenter?.onDeleteButtonClicked()
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts with an empty list; the real rows only arrive through updateView
        // after the presenter's fetch succeeds.
        contactListAdapter = DeleteCareReceiverContactListAdapter(emptyList()).apply {
            setItemClickedListener(object : DeleteCareReceiverContactListAdapter.OnItemClickListener {
                override fun onItemClicked(itemPosition: Int, isChecked: Boolean) {
                    // The adapter's position is used as an index into the presenter's own list,
                    // which stays aligned because updateView hands the adapter that same list.
                    presenter?.onCheckButtonClicked(itemPosition, isChecked)
                }
            })
        }

        contactListRecyclerView.adapter = contactListAdapter
        contactListRecyclerView.layoutManager = LinearLayoutManager(context)
        contactListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun updateTitleView(contactType: CareReceiverContactType) {
        titleTextView.text = getString(contactType.titleId)
    }

    /**
     * The adapter's whole list is swapped for the view model's list and fully redrawn, both after
     * loading and after each checkbox change.
     */
    override fun updateView(viewmodel: DeleteCareReceiverContactViewModel) {
        contactListAdapter.apply {
            selectionCareReceiverContactDataList = viewmodel.selectionCareReceiverContactDataList
            notifyDataSetChanged()
        }
    }

    /**
     * The positive button leads the presenter to send the delete request; the negative button only
     * reports the cancel, and the dialog's own handling decides whether it closes.
     */
    override fun showConfirmDeleteDialog() {
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = getString(R.string.v2_delete),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_mg_confirm_delete),
            confirmCallback = {
                presenter?.onDeleteButtonOnConfirmDeleteDialogClicked()
            },
            cancelCallback = {
                presenter?.onCancelButtonOnConfirmDeleteDialogClicked()
            }
        )
    }
}
