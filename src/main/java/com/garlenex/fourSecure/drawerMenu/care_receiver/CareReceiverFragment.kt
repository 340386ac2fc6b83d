/*
 * Shows the care receiver's profile, emergency contacts and doctors as three sections of one
 * RecyclerView and acts as the passive view for CareReceiverPresenter. onCreate builds the
 * presenter with an interactor, a router and the date format pattern from the host activity's
 * intent. onViewCreated builds the sections and links their click listeners to presenter calls,
 * and onResume is passed on to the presenter. The presenter drives the screen through
 * updateRecyclerView and the two dialog methods, and each dialog's success callback goes back to
 * the presenter.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.care_receiver.contact.CareReceiverContactDialogFragment
import com.garlenex.fourSecure.drawerMenu.care_receiver.profile.CareReceiverProfileDialogFragment
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.viewmodel.care_receiver.CareReceiverViewModel
import com.garlenex.fourSecure.views.section.care_receiver.CareReceiverContactSection
import com.garlenex.fourSecure.views.section.care_receiver.CareReceiverProfileSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class CareReceiverFragment : BaseFragment<CareReceiverContract.Presenter>(), CareReceiverContract.View {
    companion object {
        @JvmStatic
        fun newInstance(): CareReceiverFragment {
            return CareReceiverFragment()
        }
    }

    /**
     * Nullable and assigned in onCreate, so every call below uses a safe call and does nothing
     * while it is unset.
     */
    override var presenter: CareReceiverContract.Presenter? = null
    private lateinit var careReceiverInfoRecyclerView: RecyclerView
    /**
     * Created with the fragment instance rather than with the view; the three sections are added
     * to it in setupRecyclerView.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    private lateinit var emergencyContactSection: CareReceiverContactSection
    private lateinit var doctorContactSection: CareReceiverContactSection
    private lateinit var profileSection: CareReceiverProfileSection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to "yyyy/MM/dd", so the presenter always receives a non-null
        // pattern.
        val dateFormatPattern = requireActivity().intent.getStringExtra(CareReceiverActivity.DATE_FORMAT_PATTERN)
            ?: "yyyy/MM/dd"

        presenter = CareReceiverPresenter(
                this,
                CareReceiverInteractor(DefaultServerApiNetworkService),
                CareReceiverRouter(this),
                dateFormatPattern
            )
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_care_receiver, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
    }

    override fun onResume() {
        super.onResume()
        // Passed on each time the fragment resumes, not only on first display, so the presenter
        // can act whenever the screen becomes visible again.
        presenter?.onResume()
    }

    private fun setupView(view: View) {
        careReceiverInfoRecyclerView = view.findViewById(R.id.recyclerview_care_receiver_info)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        careReceiverInfoRecyclerView.adapter = sectionAdapter
        careReceiverInfoRecyclerView.layoutManager = LinearLayoutManager(context)
        careReceiverInfoRecyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        // Sections start with empty lists and are filled later by updateRecyclerView. The order of
        // the addSection calls fixes the display order: profile, then emergency contacts, then
        // doctors.
        profileSection = CareReceiverProfileSection(requireContext(), emptyList())
        profileSection.setSectionClickListener(object : CareReceiverProfileSection.OnSectionClickListener {
            override fun onSectionEditButtonClicked() {
                presenter?.onEditProfileButtonClicked()
            }
        })
        sectionAdapter.addSection(profileSection)

        // Both contact sections use the same class and differ only in their title and in which
        // presenter methods their listeners call. A click in one section therefore never reaches
        // the other section's handlers.
        emergencyContactSection = CareReceiverContactSection(
            requireContext(),
            requireContext().getString(CareReceiverContactType.EmergencyContact.titleId),
            emptyList()
        )
        emergencyContactSection.setSectionClickListener(object : CareReceiverContactSection.OnSectionClickListener {
            override fun onSectionDeleteButtonClicked() {
                presenter?.onDeleteEmergencyContactButtonClicked()
            }

            override fun onSectionAddButtonClicked() {
                presenter?.onAddEmergencyContactButtonClicked()
            }

            // The position is forwarded exactly as this section reports it, with no mapping to
            // adapter-wide positions here.
            override fun onItemClicked(position: Int) {
                presenter?.onEmergencyContactItemClicked(position)
            }
        })
        sectionAdapter.addSection(emergencyContactSection)

        doctorContactSection = CareReceiverContactSection(
            requireContext(),
            requireContext().getString(CareReceiverContactType.Doctor.titleId),
            emptyList()
        )
        doctorContactSection.setSectionClickListener(object : CareReceiverContactSection.OnSectionClickListener {

            override fun onSectionDeleteButtonClicked() {
                presenter?.onDeleteDoctorButtonClicked()
            }

            override fun onSectionAddButtonClicked() {
                presenter?.onAddDoctorButtonClicked()
            }

            override fun onItemClicked(position: Int) {
                presenter?.onDoctorItemClicked(position)
            }
        })
        sectionAdapter.addSection(doctorContactSection)
    }

    /**
     * Requires setupRecyclerView to have run first, because the lateinit sections throw
     * UninitializedPropertyAccessException otherwise. Each list is replaced as a whole and
     * notifyDataSetChanged rebinds every row, so no per-item change tracking is needed.
     */
    override fun updateRecyclerView(viewModel: CareReceiverViewModel) {
        profileSection.careReceiverProfileItemList = viewModel.careReceiverProfileItemList
        emergencyContactSection.careReceiverContactDataList = viewModel.emergencyContactDataList
        doctorContactSection.careReceiverContactDataList = viewModel.doctorContactDataList
        sectionAdapter.notifyDataSetChanged()
    }

    override fun showCareReceiverProfileDialog(careReceiverData: CareReceiverData, dateFormatPattern: String) {
        // Any dialog still registered under the same tag is removed in the same transaction that
        // shows the new one, so only one profile dialog from this fragment is attached at a time.
        val ft = childFragmentManager.beginTransaction()
        val prev = childFragmentManager.findFragmentByTag(CareReceiverProfileDialogFragment.TAG)
        if (prev != null) {
            ft.remove(prev)
        }

        val dialog = CareReceiverProfileDialogFragment.newInstance(careReceiverData, dateFormatPattern)
        // The listener passes a successful save on to the presenter rather than updating the list
        // itself.
        dialog.setListener(object : CareReceiverProfileDialogFragment.OnDialogFragmentInteractionListener {
            override fun onUpdateCareReceiverProfileSuccess() {
                presenter?.onUpdateCareReceiverProfileSuccess()
            }
        })
        dialog.show(ft, CareReceiverProfileDialogFragment.TAG)
    }

    /**
     * Uses the same replace-by-tag pattern as the profile dialog, passing the mode, contact type
     * and optional existing contact data to the new dialog.
     */
    override fun showCareReceiverContactDialog(mode: CareReceiverContactDialogFragment.Mode, contactType: CareReceiverContactType, careReceiverContactData: CareReceiverContactData?) {
        val ft = childFragmentManager.beginTransaction()
        val prev = childFragmentManager.findFragmentByTag(CareReceiverContactDialogFragment.TAG)
        if (prev != null) {
            ft.remove(prev)
        }

        val dialog = CareReceiverContactDialogFragment.newInstance(mode, contactType, careReceiverContactData)
        dialog.setListener(object : CareReceiverContactDialogFragment.OnDialogFragmentInteractionListener {
            override fun onCreateOrUpdateCareReceiverContactSuccess() {
                presenter?.onCreateOrUpdateCareReceiverContactSuccess()
            }
        })
        // show(ft, tag) adds the dialog and commits the transaction, so ft is not committed again
        // here.
        dialog.show(ft, CareReceiverContactDialogFragment.TAG)
    }
}
