/*
 * Shows one room's devices in a multi-select list and forwards the cancel and delete clicks to a
 * presenter. The room arrives in the fragment arguments. onCreate restores it and builds the
 * presenter with its interactor and router. onViewCreated then fills the list and wires the
 * buttons, so it depends on onCreate having run first.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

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
import com.garlenex.fourSecure.ui.base.BaseFragment

class RoomDeleteDeviceFragment : BaseFragment<RoomDeleteDeviceContract.Presenter>(),
    RoomDeleteDeviceContract.View {

    private lateinit var room: Room
    private lateinit var adapter: MultiDeviceListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelButton: Button
    private lateinit var deleteButton: Button

    /**
     * Nullable and set only in onCreate; while it is null, the safe calls in the click listeners
     * make the clicks do nothing.
     */
    override var presenter: RoomDeleteDeviceContract.Presenter? = null

    companion object {
        fun newInstance(room: Room): RoomDeleteDeviceFragment {
            val fragment = RoomDeleteDeviceFragment()
            // room travels in the fragment arguments, so a fragment re-created by the system
            // still has it. onCreate reads it back before onViewCreated uses it.
            val args = Bundle()
            args.putSerializable("room", room)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments hold no Room under "room", so the fragment has to be
        // built through newInstance.
        room = requireArguments().getSerializable("room") as Room

        // A new presenter, interactor and router are built on each onCreate, including when the
        // system re-creates the fragment.
        presenter = RoomDeleteDevicePresenter(
            view = this,
            interactor = RoomDeleteDeviceInteractor(),
            router = RoomDeleteDeviceRouter(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_room_delete_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        // The list holds the devices DevicesCenter has for this room when the view is made;
        // nothing here refreshes it later.
        val devices = DevicesCenter.getInstace().getDevicesByRoomID(room.mId)
        adapter = MultiDeviceListAdapter(devices, requireContext())
        recyclerView.adapter = adapter

        cancelButton = view.findViewById(R.id.btn_cancel)
        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClick()
        }

        deleteButton = view.findViewById(R.id.btn_delete)
        deleteButton.setOnClickListener {
            // The selection is read at click time, so the presenter gets whatever is checked at
            // that moment, which may be nothing.
            presenter?.onDeleteButtonClick(
                roomId = room.mId,
                devices = adapter.getSelectItems()
            )
        }
    }
}
