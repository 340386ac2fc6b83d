/*
 * Shows the devices that belong to no room as a selectable list and passes the Cancel and Add taps
 * to a presenter. The room comes from the fragment arguments in onCreate, where the presenter with
 * its interactor and router is also built. The list and buttons are wired in onViewCreated, so
 * taps reach the presenter only after both methods have run.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.room.MultiDeviceListAdapter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class RoomAddDeviceFragment : BaseFragment<RoomAddDeviceContract.Presenter>(),
    RoomAddDeviceContract.View {

    override var presenter: RoomAddDeviceContract.Presenter? = null

    private lateinit var room: Room
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MultiDeviceListAdapter
    private lateinit var cancelButton: Button
    private lateinit var addButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "room" key must match the one newInstance writes, and the cast throws if the
        // arguments hold no Room.
        room = requireArguments().getSerializable("room") as Room
        // Each creation of the fragment builds a new presenter, interactor and router; the router
        // gets this fragment so it can finish the hosting activity.
        presenter = RoomAddDevicePresenter(
            this,
            RoomAddDeviceInteractor(DefaultServerApiNetworkService),
            RoomAddDeviceRouter(this)
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_room_add_device, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The list is read from the shared DevicesCenter each time the view is made.
        val nonRoomDevices = DevicesCenter.getInstace().nonRoomDevices
        adapter = MultiDeviceListAdapter(nonRoomDevices, requireContext())
        recyclerView.adapter = adapter
        cancelButton = view.findViewById(R.id.btn_cancel)
        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClick()
        }
        addButton = view.findViewById(R.id.btn_add)
        addButton.setOnClickListener {
            // Sends the room id and whatever items the adapter has marked as selected at the
            // moment of the tap; the presenter ignores an empty selection.
            presenter?.onAddButtonClick(room.mId, adapter.getSelectItems())
        }
    }

    companion object {
        fun newInstance(room: Room): RoomAddDeviceFragment {
            val fragment = RoomAddDeviceFragment()
            // room travels in the fragment arguments, so a fragment re-created by the system
            // still has it. onCreate reads it back.
            val args = Bundle()
            args.putSerializable("room", room)
            fragment.arguments = args
            return fragment
        }
    }
}
