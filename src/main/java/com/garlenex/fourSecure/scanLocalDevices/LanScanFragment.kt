/*
 * Finds devices on the network by sending an encoded search datagram and listing the replies that
 * parse as accepted devices. The fragment shows a RecyclerView backed by mLocalDevices. A
 * FinderThread starts when the view is created and again on each search-button press. It clears
 * the list, sends the command up to five times, and adds decoded replies until a receive fails or
 * mExecuteLoop turns false. The list is shared between the worker and the UI thread, and the code
 * shown locks on the list itself for every access. Tapping a row opens WebviewActivity for that
 * device.
 */
package com.garlenex.fourSecure.scanLocalDevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask

class LanScanFragment : CommandFragment() {

    private lateinit var recycler_view: RecyclerView       // scan list UI
    private val mAdapter: ScanListAdapter = ScanListAdapter()   // the adapter that handles scan list's data and UI
    private var mLocalDevices = ArrayList<FinderResult>()    // the data variable that holds scan result
    private var mScanTask: FinderThread? = null             // the thread that does the scan background work
    /**
     * Keep-going flag for the receive loop; onStop clears it and each FinderThread.run sets it
     * back to true.
     */
    private var mExecuteLoop = true

    companion object {

        fun newInstance(): LanScanFragment {
            return LanScanFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_scan_list, container, false)
        recycler_view=v.findViewById(R.id.recycler_view)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set scan button
        setHasOptionsMenu(true)

        // set scan list UI
        recycler_view.setHasFixedSize(true);
        recycler_view.layoutManager= LinearLayoutManager(context)

        recycler_view.adapter=mAdapter

        // start the worker thread
        mScanTask = FinderThread(this)
        // The first scan starts as soon as the view exists, with no button press needed.
        mScanTask!!.start()

    }

    /**
     * Adds the search button only because onViewCreated called setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_button, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.search_button -> {

                // start the worker thread
                mScanTask = FinderThread(this)
                // Each press starts a fresh FinderThread, which clears the current list before
                // searching again.
                mScanTask!!.start()


                return true
            }
        }

        // Items other than the search button fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()

        // A running receive loop ends at its next check of this flag.
        mExecuteLoop = false
    }

    /**
     * Reads mLocalDevices directly under its lock, so the row count matches what the worker thread
     * has added so far.
     */
    private inner class ScanListAdapter : RecyclerView.Adapter<ScanListRowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanListRowViewHolder {

            val inflater = LayoutInflater.from(activity)
            val v = inflater.inflate(R.layout.scan_list_row, parent, false)

            return ScanListRowViewHolder(v)
        }

        override fun getItemCount(): Int {

            // Locked because the worker thread may be adding to the list at the same moment.
            synchronized(mLocalDevices) {
                return mLocalDevices.size
            }

        }

        override fun onBindViewHolder(holder: ScanListRowViewHolder, position: Int) {

            synchronized(mLocalDevices) {
                // A row reads "<mac> <hwVer>", for example a device with hwVer HMGW ends in "
                // HMGW".
                holder.mDeviceNameTextView.text = mLocalDevices[position].mac + " " + mLocalDevices[position].hwVer
            }

            // The position is captured at bind time, and the click reads the device at that
            // position when it happens.
            holder.itemView.setOnClickListener {
                synchronized(mLocalDevices) {
                    startNewActivity(
                        false,
                        WebviewActivity.newIntent(context!!, mLocalDevices[position])
                    )
                }
            }
        }

    }

    private class ScanListRowViewHolder(clickableView: View) : RecyclerView.ViewHolder(clickableView){

        val mDeviceNameTextView: TextView = clickableView.findViewById(R.id.description_text_view)

    }

    private class FinderThread(outerFragment: LanScanFragment) : Thread(){

        /**
         * Held weakly so the thread does not keep the fragment alive; run returns at once if the
         * fragment is already gone.
         */
        private val mFragmentWeakRef = WeakReference<LanScanFragment>(outerFragment)
        private var mDataGramSocket: DatagramSocket? = null

        /**
         * Synchronized because this thread writes the flag and the Timer's thread reads it.
         */
        @set:Synchronized
        @get:Synchronized
        var mIsBlocked: Boolean = false

        private var mReceivedPacket: DatagramPacket? = null
        /**
         * Size of each receive buffer; a datagram longer than 256 bytes is cut to this length by
         * receive.
         */
        private val mBufferSize = 256

        private val SERVERPORT = 55030
        /**
         * Cycled by position over the data in both EncodeData and DecodeData.
         */
        private val mEncrypt_key = "A9er4n]Dsa[totn;himrroo/u&aecll]rhbLs.k,allguJ,aAibfxmaqScyd1/jn"


        /**
         * Each character's byte is XORed with the key character at i mod the key length, then
         * bitwise-inverted. For example, data 0x41 with key byte 0x10 gives 0x51, which inverts to
         * 0xAE. len ends up equal to the string length.
         */
        private fun EncodeData(buffer: String, ed: Encode) {
            var i: Int = 0
            while (i < buffer.length) {
                ed.data[i] = (buffer[i].toByte().toInt()
                        .xor(mEncrypt_key[i % (mEncrypt_key.length)].toByte().toInt())).inv().toByte()
                i = i.plus(1)
            }
            ed.len = i
        }

        /**
         * Reverses EncodeData: inverting first undoes the inversion, and XOR with the same key
         * byte restores the original. Bytes past len stay zero in the 256-byte output.
         */
        private fun DecodeData(buffer: ByteArray, len: Int, ed: Decode) {
            var i: Int = 0
            var output = ByteArray(mBufferSize)
            while (i < len) {
                output[i] = (buffer[i].toInt().inv()
                    .xor(mEncrypt_key[i % (mEncrypt_key.length)].toByte().toInt())).toByte()
                i = i.plus(1)
            }
            ed.data = String(output)
        }

        override fun run(){

            // check if the fragment still exists
            val fragment = mFragmentWeakRef.get() ?: return

            // check if fragment is attached to context
            if(!fragment.isAdded) return

            // Clearing and notifying both run on the UI thread, so the adapter never sees the old
            // count after the list is emptied.
            UIHelper.runOnUIThread({
                synchronized(fragment.mLocalDevices){
                    fragment.mLocalDevices.clear()
                }
                fragment.mAdapter.notifyDataSetChanged()
            })

            synchronized(fragment.mLocalDevices){
                fragment.mExecuteLoop = true
            }

            // Set to true after the first successful send, so the sent dialog appears once per
            // run.
            var isFirstSearch: Boolean = false

            // try 5 times when sending search command
            for(i in 1..5) {

                try {
                    // Binds the fixed local port 55031; if binding fails, this attempt is skipped
                    // by the continue below.
                    mDataGramSocket = DatagramSocket(55031)
                }
                catch (e: Exception) {
                    Helper.logExecptionStackTrace(e)
                    mDataGramSocket = null
                }

                // check if socket has successfully created
                mDataGramSocket ?: continue

                try {
                    // 5 seconds timeout
                    mDataGramSocket!!.soTimeout = 5000

                    // send the search command after setting the port and IP to send
                    val send = Encode(128)
                    // The command is 26 characters including CRLF, so send.len becomes 26, well
                    // inside the 128-byte buffer.
                    EncodeData("SEARCH /panel FINDER/1.0\r\n", send)

                    val packet = DatagramPacket(send.data, send.len)
                    // getByName resolves the host, and a lookup failure lands in the catch below.
                    packet.address = InetAddress.getByName(android.net.Uri.parse(UIHelper.getResString(R.string.base_url)).host) // was the broadcast 255.255.255.255, now the host of the build's setting
                    packet.port = SERVERPORT

                    mDataGramSocket!!.send(packet)

                    LogUtils.i("climax.4secure", "SEND FINDER SEARCH COMMAND")
                } catch (e: Exception) {
                    Helper.logExecptionStackTrace(e)
                    fragment.mExecuteLoop = true
                    // A send failure closes the socket, clears the dialog and ends run without
                    // trying the remaining attempts.
                    mDataGramSocket!!.close()
                    fragment.clearCommandSentDialog()
                    return
                }

                // only send message at first search, don't send message if user is searching again
                if(!isFirstSearch) {
                    isFirstSearch = true

                    // send search command successfully
                    fragment.showCommandSentDialog()
                }

                while (fragment.mExecuteLoop) {
                    // buffer for data received from socket
                    mReceivedPacket = DatagramPacket(ByteArray(mBufferSize), mBufferSize)

                    // timer closes the socket after 1 second if receive is still blocked
                    mIsBlocked = true
                    // Each receive gets its own non-daemon Timer. Closing the socket makes receive
                    // throw, so a wait lasts about one second rather than the 5000 ms soTimeout.
                    val timer = Timer(false)
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // After receive returns, this reads false and the socket is left open.
                            if (mIsBlocked) {
                                LogUtils.e("climax.4secure", "timer closes socket!")
                                mDataGramSocket!!.close()
                            }
                        }

                    }, 1000)

                    // socket receive will block until data arrives
                    try {
                        // Throws on the 5-second timeout or when the timer closes the socket;
                        // either way the catch ends this attempt.
                        mDataGramSocket!!.receive(mReceivedPacket)
                    } catch (e: Exception) {
                        Helper.logExecptionStackTrace(e)
                        fragment.mExecuteLoop = true
                        timer.cancel()
                        // Leaves the receive loop; the next attempt opens a new socket on the same
                        // port.
                        break
                    }

                    // Cleared before cancel, so a timer firing at this moment does not close the
                    // socket.
                    mIsBlocked = false
                    timer.cancel()

                    // decode the received packet
                    val deReceivedPacket = Decode()
                    // length is the number of bytes actually received, so only those are decoded.
                    DecodeData(mReceivedPacket!!.data, mReceivedPacket!!.length, deReceivedPacket)

                    // decode the packet data into a list of string
                    val lines = deReceivedPacket.data!!.split("\r\n".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                    // check if the packet data is correct result
                    if (lines.size >= 6 && lines[1].length >= 4 &&
                        lines[2].length >= 7 &&
                        lines[3].length >= 7 &&
                        lines[5].length >= 4
                    ) {

                        synchronized(fragment.mLocalDevices) {

                            // parse the results
                            val parsedData = FinderResult(
                                lines[1].substring(4),
                                lines[2].substring(7),
                                lines[3].substring(7),
                                lines[5].substring(4)
                            )

                            // we only want home panel and home gateways
                            if (!fragment.mLocalDevices.contains(parsedData)) {
                                // contains uses FinderResult.equals, so a repeat reply from the
                                // same MAC and IP is not added twice. hwVer must match one of
                                // three exact, case-sensitive strings.
                                if (parsedData.hwVer == "HPGW-G" || parsedData.hwVer == "Z1" || parsedData.hwVer == "HMGW") {
                                    fragment.mLocalDevices.add(parsedData)
                                    LogUtils.v(
                                        "climax.4secure",
                                        "Finder found " + deReceivedPacket.data + ", total = " + fragment.mLocalDevices.size
                                    )
                                }
                            }

                        }

                        // The list change is posted to the UI thread even when this reply added
                        // nothing.
                        UIHelper.runOnUIThread({
                            // recycler view know that data changes
                            fragment.mAdapter.notifyDataSetChanged()
                        })
                    }
                    
                }

                // The timer or the receive failure may already have closed the socket.
                if (!mDataGramSocket!!.isClosed) {
                    mDataGramSocket!!.close()
                }

            }
            // Reached after all five attempts.
            fragment.clearCommandSentDialog()

        }

        /**
         * A fixed-size output buffer; EncodeData fills data and sets how many bytes are valid in
         * len.
         */
        private class Encode(size : Int) {
            var data: ByteArray = ByteArray(size)
            var len: Int = 0
        }

        private class Decode {
            var data: String? = null
        }

    }

    /**
     * Serializable so it can travel as an Intent extra to WebviewActivity.
     */
    data class FinderResult(
        var mac: String = "",
        var hwVer: String = "",
        var swVer: String = "",
        var ip: String = ""
    ) : Serializable {

        // a device is identified by its MAC and IP only
        override fun equals(other: Any?): Boolean {
            // For example, two results with the same mac and ip but different hwVer are equal.
            return other is FinderResult && mac == other.mac && ip == other.ip
        }
    }
}
