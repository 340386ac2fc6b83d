/*
 * Manages one BLE GATT link to the device at the constructor's address. It opens or reuses a
 * BluetoothGatt, keeps a flat list of the characteristics found by discovery, and turns GATT
 * callbacks into broadcasts limited to the app's package; these carry the device and, for data
 * events, the characteristic UUID and bytes. Reads, writes and notification descriptor writes
 * share one FIFO queue: each call appends a request and starts its GATT operation at once, and
 * each completion callback removes the head and reissues the next request. Callers connect, wait
 * for the services-discovered broadcast before looking up characteristics, and call close when
 * done; a disconnect empties the queue.
 */
package com.garlenex.fourSecure.services.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.bluetooth.GattRequestData
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic
import com.garlenex.fourSecure.services.bluetooth.uuid.CommonDescriptor
import com.garlenex.fourSecure.services.bluetooth.uuid.VDP5Characteristic
import java.util.LinkedList
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import kotlin.text.Charsets

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
class BleConnection(private val context: Context, private val address: String) {

    enum class DeviceOperation {
        NORMAL, OAD
    }

    /**
     * Resolved on first access and then cached. It yields null when the system service or its
     * adapter is missing, and every public operation checks it before using bluetoothGatt. With
     * LazyThreadSafetyMode.NONE the initializer runs without any locking.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE)
                    as? BluetoothManager
        val adapter = bluetoothManager?.adapter
        if (bluetoothManager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.")
        } else if (adapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.")
        }
        adapter
    }
    /**
     * Set by connect and cleared only by close. The callbacks and every operation method act on
     * this field, not on the gatt argument passed to the callbacks.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Address of the last new connection. connect reuses bluetoothGatt only when the requested
     * address equals this one and bluetoothGatt is still non-null, so after close a fresh
     * connectGatt is made.
     */
    private var bluetoothDeviceAddress: String? = null

    // GATT
    private val gattCharacteristics: ArrayList<BluetoothGattCharacteristic> = ArrayList()
    /**
     * Pending GATT requests in issue order, guarded by synchronizing on the list itself. The head
     * is the operation whose completion callback is awaited. The contains extension below dedups
     * by characteristic UUID, so at most one entry per UUID is queued, whatever its request type.
     */
    private val queue = LinkedList<GattRequestData>()

    // Flags
    var isGattConnected = false
        private set
    var deviceOperation = DeviceOperation.NORMAL

    // Bluetooth Device
    var device: BluetoothDevice? = null
        private set

    // Implements callback methods for GATT events that the app cares about.

    private val gattCallback = object : BluetoothGattCallback() {

        // The status argument is not checked; only newState picks the branch. On connect, service
        // discovery is started on bluetoothGatt before the connected broadcast, and its result
        // arrives later in onServicesDiscovered.
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    isGattConnected = true
                    Log.i(TAG, "Attempting to start service discovery: "
                            + bluetoothGatt?.discoverServices())
                    broadcastUpdate(ACTION_GATT_CONNECTED)
                    Log.i(TAG, "Connected to GATT server.")
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    isGattConnected = false
                    // Requests still queued will get no completion callback once the link is gone,
                    // so clearing here means later completions start from an empty queue.
                    synchronized(queue) { queue.clear() }
                    Log.i(TAG, "Disconnected from GATT server.")
                    broadcastUpdate(ACTION_GATT_DISCONNECTED)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            Log.d(TAG, "onServicesDiscovered()")
            // The characteristic cache is rebuilt before the broadcast, so a receiver reacting to
            // ACTION_GATT_SERVICES_DISCOVERED can already resolve UUIDs through
            // findGattCharacteristic. On failure the cache keeps its old contents and no broadcast
            // is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayGattServices(getSupportedGattServices())
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED)
            } else {
                Log.w(TAG, "onServicesDiscovered() received: $status")
            }
        }

        @Deprecated("Used natively in Android 12 and lower")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            LogUtils.d("vdp5", "Android 12 onCharacteristicChanged READ status = $status")
            // Only a successful read is broadcast. requestNext below runs in both cases, so a
            // failed read still frees the queue head.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onCharacteristicRead(${characteristic?.uuid})")
                characteristic?.let {
                    broadcastUpdate(ACTION_DATA_AVAILABLE, it)
                }

            }
            requestNext()
        }

        // API 33+ read completion. The value argument is only logged as ASCII; the broadcast still
        // builds its payload from characteristic.value inside broadcastUpdate.
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int,
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onCharacteristicRead(${characteristic.uuid})")

                Log.d("BLE_LOG", "read value = " + String(value, Charsets.US_ASCII))

                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic)
            }
            requestNext()
        }

        // A write completion advances the queue whether or not it succeeded. Only success is
        // broadcast, as ACTION_WRITE_DATA_SUCCESS, with broadcastUpdate's payload rules applied to
        // the written characteristic.
        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onCharacteristicWrite(${characteristic?.uuid})")
                broadcastUpdate(ACTION_WRITE_DATA_SUCCESS, characteristic)
            } else {
                Log.w(TAG, "onCharacteristicWrite() received: $status")
            }
            requestNext()
        }

        @Deprecated("Used natively in Android 12 and lower")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            super.onCharacteristicChanged(gatt, characteristic)
            Log.d(TAG, "onCharacteristicChanged(${characteristic?.uuid})")
            // From API 33 this overload is only reached through super of the overload below,
            // which broadcasts itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) characteristic?.let {
                broadcastUpdate(ACTION_DATA_AVAILABLE, it)
            }

        }

        // Notifications are not queued requests, so neither onCharacteristicChanged overload calls
        // requestNext; they only broadcast ACTION_DATA_AVAILABLE.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            super.onCharacteristicChanged(gatt, characteristic, value)
            Log.d(TAG, "onCharacteristicChanged(${characteristic.uuid})")
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic)
        }

        // Completion of the CCC descriptor write started by setCharacteristicNotification; it
        // advances the queue whatever the status.
        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            if (status == BluetoothGatt.GATT_SUCCESS && descriptor != null) {
                Log.d(
                    TAG,
                    "onDescriptorWrite(${descriptor.uuid}) from ${descriptor.characteristic.uuid}"
                )
            }
            requestNext()
        }

        // Removes the request that just finished at the head, then issues the new head. Reissuing
        // goes through the public methods, whose contains check finds the head's UUID already
        // queued, so no second entry is added. Example: with the queue [read A, write B], read A
        // completes, A is removed and writeCharacteristic(B) is called, leaving [write B] until
        // its own onCharacteristicWrite. An empty queue makes this a no-op.
        @Synchronized
        private fun requestNext() {
            synchronized(queue) {
                if (queue.isEmpty())
                    return

                val request = queue.removeFirst()
                Log.d(TAG, "[Request] Removed: uuid = ${request.uuid}, $request, queue remain: ${queue.size}")
                // Next
                if (queue.isNotEmpty()) {
                    when (val next = queue.first) {
                        is GattRequestData.ReadCharacteristic -> readCharacteristic(next.characteristic)
                        is GattRequestData.WriteCharacteristic -> writeCharacteristic(next.characteristic, next.value)
                        is GattRequestData.NotifyCharacteristic -> setCharacteristicNotification(
                            next.characteristic, next.enable, next.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     *
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * `BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)`
     * callback.
     */
    private fun connect(address: String?): Boolean {
        Log.d(TAG, "connect($address)")
        bluetoothAdapter?.let { adapter ->
            address?.let {
                // Previously connected device.  Try to reconnect.
                if (bluetoothDeviceAddress != null && address == bluetoothDeviceAddress && bluetoothGatt != null) {
                    Log.d(TAG, "Trying to use an existing BluetoothGatt for connection.")
                    // Reusing the existing BluetoothGatt keeps its callback and cached services;
                    // the result only says whether the reconnect was started.
                    return bluetoothGatt!!.connect()
                }

                // autoConnect is true, so the link is made when the device becomes available
                // rather than by a direct connection attempt.
                try {
                    // connect to the GATT server on the device
                    bluetoothGatt = adapter.getRemoteDevice(address).connectGatt(context, true, gattCallback).also {
                        // The device is captured here so every broadcast can attach it as
                        // EXTRA_DEVICE.
                        device = it.device
                    }
                    Log.d(TAG, "Trying to create a new connection.")
                    bluetoothDeviceAddress = address
                    return true
                } catch (exception: IllegalArgumentException) {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address,
                    // which is reported as false.
                    Log.w(TAG, "Device not found. Unable to connect.")
                    return false
                }

            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.")
            return false
        }

        return false
    }

    /**
     * Public entry point using the constructor's address. An empty address or a missing adapter
     * returns false before any GATT call.
     */
    fun connect(): Boolean {
        if (bluetoothAdapter == null || address.isEmpty()) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.")
            return false
        }
        return connect(address)
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * `BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)`
     * callback.
     */
    fun disconnect() {
        // Only requests the disconnect; onConnectionStateChange later clears the flag and the
        // queue and broadcasts. The BluetoothGatt is kept, so connect can reuse it.
        bluetoothAdapter?.let { _ ->
            bluetoothGatt?.let { gatt -> gatt.disconnect() } ?: run {
                Log.w(TAG, "BluetoothAdapter not initialized")
                return
            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized")
            return
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    fun close() {
        // Closing releases the client and nulls the field. Later operations then log and return,
        // and the next connect builds a new BluetoothGatt even for the same address.
        bluetoothGatt?.let { gatt ->
            gatt.close()
            bluetoothGatt = null
        }
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable notification.  False otherwise.
     */
    fun setCharacteristicNotification(
        characteristic: BluetoothGattCharacteristic,
        enabled: Boolean,
        descriptorByteArray: ByteArray? = null
    ) {
        bluetoothAdapter?.let { _ ->
            bluetoothGatt?.let { gatt ->

                synchronized(queue) {
                    if (descriptorByteArray != null && !queue.contains(characteristic.uuid)) {
                        queue.add(GattRequestData.NotifyCharacteristic(characteristic, enabled, descriptorByteArray))
                    }
                }

                // Notification routing is switched on in the local gatt first. The CCC descriptor
                // write that informs the device follows only when descriptorByteArray is given.
                val isSuccess = gatt.setCharacteristicNotification(characteristic, enabled)
                Log.d(TAG, "setCharacteristicNotification(${characteristic.uuid}), isSuccess: $isSuccess")

                // Without descriptorByteArray no descriptor write is sent and no onDescriptorWrite
                // arrives, so no queue entry is added for it above.
                if (descriptorByteArray != null) {
                    val descriptor: BluetoothGattDescriptor? =
                        characteristic.getDescriptor(UUID.fromString(UUID_CLIENT_CHARACTERISTIC_CONFIG))
                    // The CCC descriptor is fetched by its standard UUID. On API 33+ the bytes are
                    // passed straight to writeDescriptor; below that they are stored on the
                    // descriptor object, which writeDescriptor then sends.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bluetoothGatt!!.writeDescriptor(descriptor!!, descriptorByteArray)
                    } else {
                        descriptor!!.value = descriptorByteArray
                        bluetoothGatt!!.writeDescriptor(descriptor)
                    }
                }
            } ?: run {
                Log.w(TAG, "BluetoothAdapter not initialized")
                return
            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized")
            return
        }
    }

    /**
     * Request a read on a given `BluetoothGattCharacteristic`. The read result is reported
     * asynchronously through the `BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)`
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    fun readCharacteristic(characteristic: BluetoothGattCharacteristic) {
        // Queues a read entry unless one for the same UUID is already waiting, then starts the
        // read at once. The result comes back through onCharacteristicRead, which broadcasts the
        // data and calls requestNext.
        bluetoothAdapter?.let {
            bluetoothGatt?.let { gatt ->
                synchronized(queue) {
                    if (!queue.contains(characteristic.uuid)) {
                        queue.add(GattRequestData.ReadCharacteristic(characteristic))
                    }
                }
                gatt.readCharacteristic(characteristic)
            } ?: run {
                Log.w(TAG, "BluetoothAdapter not initialized")
                return
            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized")
            return
        }
    }

    /**
     * Returns whether the write was started, not whether the device accepted it; the outcome
     * arrives in onCharacteristicWrite. On API 33+ the int status code is compared with
     * GATT_SUCCESS, while below it the boolean result is used directly.
     */
    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray?): Boolean {
        var status = false

        bluetoothAdapter?.let { _ ->
            bluetoothGatt?.let { gatt ->
                synchronized(queue) {
                    if (!queue.contains(characteristic.uuid)) {
                        queue.add(GattRequestData.WriteCharacteristic(characteristic, value))
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ a null value sends nothing and leaves status false.
                    value?.let {
                        status = gatt.writeCharacteristic(
                            characteristic, it, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        ) == BluetoothGatt.GATT_SUCCESS
                    }
                } else {
                    // Below API 33 the bytes are stored on the characteristic object, which
                    // writeCharacteristic then sends.
                    characteristic.value = value
                    status = gatt.writeCharacteristic(characteristic)
                }
                Log.d(TAG, "writeCharacteristic(${characteristic.uuid}), isSuccess: $status")
            } ?: run {
                Log.w(TAG, "BluetoothAdapter not initialized")
                return status
            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized")
            return status
        }
        return status
    }

    /**
     * Queued like writeCharacteristic, so its completion in onCharacteristicWrite removes this
     * request and not another one still waiting at the queue's head.
     */
    fun writeCharacteristicVDP5(characteristic: BluetoothGattCharacteristic, value: ByteArray){

        // Same queueing and write path as writeCharacteristic with a non-null value, but the start
        // result is discarded. A null bluetoothGatt makes the let chain yield null, so the adapter
        // warning below is logged.
        bluetoothAdapter?.let { _ ->
            bluetoothGatt?.let { gatt ->
                synchronized(queue) {
                    if (!queue.contains(characteristic.uuid)) {
                        queue.add(GattRequestData.WriteCharacteristic(characteristic, value))
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    gatt.writeCharacteristic(
                        characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    )
                } else {
                    characteristic.value = value
                    gatt.writeCharacteristic(characteristic)
                }
            }
        } ?: run {
            Log.w(TAG, "BluetoothAdapter not initialized")
        }
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after `BluetoothGatt#discoverServices()` completes successfully.
     *
     * @return A `List` of supported services.
     */
    private fun getSupportedGattServices(): List<BluetoothGattService>? = bluetoothGatt?.services

    /**
     * Rebuilds gattCharacteristics as one flat list of the characteristics of every discovered
     * service, in service order. A null list leaves the cache empty, so lookups return null until
     * the next successful discovery.
     */
    private fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        val startTime = System.currentTimeMillis()
        // Clears the previously stored state of the services and characteristics
        gattCharacteristics.clear()

        if (gattServices == null) return

        // Get new state of the services and characteristics
        for (gattService in gattServices) {
            val gattCharacteristics = gattService.characteristics

            // Loops through available characteristics
            for (gattCharacteristic in gattCharacteristics) {
                this.gattCharacteristics.add(gattCharacteristic)
            }
        }

        val endTime = System.currentTimeMillis()
        Log.d(TAG, "Get all GATT services/characteristics cost ${endTime - startTime}ms")
    }

    /**
     * Linear search of the cache filled after discovery. Matching compares against
     * UUID.toString(), which is lowercase with hyphens, so the argument must use that form. If two
     * services share a characteristic UUID, the first match wins.
     */
    fun findGattCharacteristic(characteristicUuid: String): BluetoothGattCharacteristic? {
        for (gattCharacteristic in gattCharacteristics) {
            if (gattCharacteristic.uuid.toString() == characteristicUuid) {
                return gattCharacteristic
            }
        }

        return null
    }

    /**
     * Connection-state broadcasts carry the device captured in connect, which is null before the
     * first connect.
     */
    private fun broadcastUpdate(action: String) {
        val intent = Intent(action)
        intent.setPackage(context.packageName)
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
        context.sendBroadcast(intent)
    }

    private fun broadcastUpdate(
        action: String,
        characteristic: BluetoothGattCharacteristic?
    ) {
        // A null characteristic sends nothing. Otherwise a broadcast is always sent, even when no
        // payload extras were added.
        if (characteristic == null) {
            return
        }

        val intent = Intent(action)
        intent.setPackage(context.packageName)
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device)

        when (characteristic.uuid) {
            // VDP5 reads attach the UUID and bytes only when there is data, and log that data as
            // ASCII; an empty value still broadcasts with only the device extra.
            UUID.fromString(VDP5Characteristic.Read.uuid) -> {
                val receivedData = characteristic.value
                if (receivedData != null && receivedData.isNotEmpty()) {

                    val uuidFormStr = characteristic.uuid.toString()
                    intent.putExtra(EXTRA_KEY_CHARACTERISTIC_UUID, uuidFormStr)
                    intent.putExtra(EXTRA_KEY_DATA, receivedData)

                    val strConvert = receivedData.toString(Charsets.US_ASCII)
                    LogUtils.d("VDP5_BLE_LOG", "From $uuidFormStr, \nreceived data = $strConvert")
                }
            }
            // This characteristic reports only which UUID fired, never its bytes, and it adds the
            // UUID even when the value is empty.
            UUID.fromString(BL3Characteristic.SyncRTCTime.uuid) -> {
                val uuidFormStr = characteristic.uuid.toString()
                intent.putExtra(EXTRA_KEY_CHARACTERISTIC_UUID, uuidFormStr)
            }
            else -> {
                // For everything else, default to displaying the raw data in addition to HEX bytes.
                val data = characteristic.value
                if (data != null && data.isNotEmpty()) {
                    // Each byte becomes two uppercase hex digits, separated by spaces. Negative
                    // bytes format as unsigned, so the bytes 0x0A and -1 give "0A FF".
                    val hexString: String = data.joinToString(separator = " ") { byte ->
                        "%02X".format(byte)
                    }

                    val uuidFormStr = characteristic.uuid.toString()
                    intent.putExtra(EXTRA_KEY_CHARACTERISTIC_UUID, uuidFormStr)
                    intent.putExtra(EXTRA_KEY_DATA, data)

                    val readable = data.toString(Charsets.UTF_8)
                    Log.d(TAG, "From $uuidFormStr, \nreceived data = $readable, hex data: $hexString")
                }
            }
        }

        context.sendBroadcast(intent)
    }

    /**
     * Matches any queued request type by characteristic UUID, so a pending read on a UUID also
     * keeps a write to that UUID from being queued.
     */
    private fun LinkedList<GattRequestData>.contains(uuid: UUID): Boolean {
        return this.find { it.uuid == uuid } != null
    }

    companion object {

        val TAG = "BleConnection"

        private const val DEBUG = true

        /**
         * Names the descriptor that setCharacteristicNotification writes to turn notifications on
         * or off on the device.
         */
        private val UUID_CLIENT_CHARACTERISTIC_CONFIG =
            CommonDescriptor.ClientCharacteristicConfig.uuid

        /**
         * Actions and extra keys form the broadcast contract with the receivers; every intent
         * built here is limited to the app's own package.
         */
        const val ACTION_GATT_CONNECTED = "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED"
        const val ACTION_GATT_SERVICES_DISCOVERED = "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
        const val ACTION_DATA_AVAILABLE = "com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE"
        const val ACTION_WRITE_DATA = "com.bydemes.smarthomesec.bluetooth.le.ACTION_WRITE_DATA"
        const val ACTION_WRITE_DATA_SUCCESS = "com.bydemes.smarthomesec.bluetooth.le.WRITE_DATA_SUCCESS"
        const val ACTION_DEVICE_LOW_BATTERY = "com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY"
        const val ACTION_DEVICE_NORMAL_BATTERY = "com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY"
        const val ACTION_EXTRA_DATA = "com.bydemes.smarthomesec.bluetooth.le.ACTION_EXTRA_DATA"

        const val EXTRA_KEY_CHARACTERISTIC_UUID = "com.example.bluetooth.le.CHARACTERISTIC_UUID"
        const val EXTRA_KEY_DATA = "com.example.bluetooth.le.EXTRA_DATA"

        // the same actions and keys under the names the receivers read
        const val ACTION_LOW_BATTERY = ACTION_DEVICE_LOW_BATTERY
        const val ACTION_NORMAL_BATTERY = ACTION_DEVICE_NORMAL_BATTERY
        const val EXTRA_CHARACTERISTIC_UUID = EXTRA_KEY_CHARACTERISTIC_UUID
        const val EXTRA_DATA = EXTRA_KEY_DATA
    }

}
