/*
 * Stand-in for the TI OAD library (com.ti.ti_oad, Texas Instruments BLE over-the-air download; not served).
 * Only the members the app calls. It really talks GATT through the Android Bluetooth API: it connects to the
 * device, looks for the TI OAD service and its image-identify and image-block characteristics, checks the image
 * header and writes the image in blocks. A device without the OAD service is reported as such
 * (tiOADClientOADServiceMissingOnPeripheral); there is no BLE device on this machine unless a test adds one.
 */
package com.ti.ti_oad;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import static com.ti.ti_oad.TIOADEoadDefinitions.oadStatusEnumeration;

/**
 * Drives one firmware upload over GATT. Connecting starts service discovery, which caches the
 * identify and block characteristics. start then writes the image header and the first block, and
 * each successful block write callback sends the next one. This goes on until every block is sent,
 * a write fails, the device disconnects or programming is aborted.
 */
@SuppressLint("MissingPermission")
public class TIOADEoadClient {
    private final Context context;
    private BluetoothGatt gatt;
    private TIOADEoadClientProgressCallback callback;
    private BluetoothGattCharacteristic identify;
    private BluetoothGattCharacteristic block;
    private byte[] image;
    private int nextBlock;
    private int totalBlocks;
    private boolean programming;
    private boolean aborted;

    public TIOADEoadClient(Context context) { this.context = context; }

    public boolean initializeTIOADEoadProgrammingOnDevice(BluetoothDevice device, TIOADEoadClientProgressCallback callback) {
        this.callback = callback;
        report(oadStatusEnumeration.tiOADClientInitializing);
        gatt = device.connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    /** Reads the image at the uri, checks its header and starts writing it block by block. */
    public void start(Uri uri) {
        if (identify == null || block == null) { report(oadStatusEnumeration.tiOADClientOADCharacteristicMissingOnPeripheral); return; }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) out.write(buf, 0, n);
            image = out.toByteArray();
        } catch (Exception e) {
            report(oadStatusEnumeration.tiOADClientFileIsNotForDevice);
            return;
        }
        if (image.length <= TIOADEoadDefinitions.OAD_IMAGE_HEADER_SIZE) { report(oadStatusEnumeration.tiOADClientHeaderFailed); return; }
        identify.setValue(Arrays.copyOf(image, TIOADEoadDefinitions.OAD_IMAGE_HEADER_SIZE));
        if (!gatt.writeCharacteristic(identify)) { report(oadStatusEnumeration.tiOADClientHeaderFailed); return; }
        report(oadStatusEnumeration.tiOADClientHeaderOK);
        totalBlocks = (image.length + TIOADEoadDefinitions.OAD_BLOCK_SIZE - 1) / TIOADEoadDefinitions.OAD_BLOCK_SIZE;
        nextBlock = 0;
        programming = true;
        writeNextBlock();
    }

    /**
     * Each block carries its number as two little-endian bytes, so block 300 starts 0x2C, 0x01.
     * Blocks are sent in order as soon as the previous write is acknowledged, without waiting for
     * the device to request each one as TI's OAD protocol does.
     */
    private void writeNextBlock() {
        if (aborted || !programming) return;
        if (nextBlock >= totalBlocks) {
            programming = false;
            report(oadStatusEnumeration.tiOADClientCompleteFeedbackOK);
            return;
        }
        int from = nextBlock * TIOADEoadDefinitions.OAD_BLOCK_SIZE;
        int to = Math.min(image.length, from + TIOADEoadDefinitions.OAD_BLOCK_SIZE);
        byte[] payload = new byte[2 + to - from];
        payload[0] = (byte) (nextBlock & 0xff);
        payload[1] = (byte) ((nextBlock >> 8) & 0xff);
        System.arraycopy(image, from, payload, 2, to - from);
        block.setValue(payload);
        if (!gatt.writeCharacteristic(block)) {
            programming = false;
            report(oadStatusEnumeration.tiOADClientImageTransferFailed);
            return;
        }
        nextBlock++;
        if (callback != null) callback.oadProgressUpdate(100f * nextBlock / totalBlocks, nextBlock);
    }

    public void abortProgramming() {
        aborted = true;
        programming = false;
        if (gatt != null) { gatt.disconnect(); gatt.close(); gatt = null; }
    }

    private void report(oadStatusEnumeration status) { if (callback != null) callback.oadStatusUpdate(status); }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                report(oadStatusEnumeration.tiOADClientConnected);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && programming) {
                programming = false;
                report(oadStatusEnumeration.tiOADClientCompleteDeviceDisconnectedDuringProgramming);
            }
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(TIOADEoadDefinitions.TI_OAD_SERVICE);
            if (service == null) { report(oadStatusEnumeration.tiOADClientOADServiceMissingOnPeripheral); return; }
            identify = service.getCharacteristic(TIOADEoadDefinitions.TI_OAD_IMAGE_IDENTIFY);
            block = service.getCharacteristic(TIOADEoadDefinitions.TI_OAD_IMAGE_BLOCK_REQUEST);
            if (identify == null || block == null) { report(oadStatusEnumeration.tiOADClientOADCharacteristicMissingOnPeripheral); return; }
            report(oadStatusEnumeration.tiOADClientReady);
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c == block && programming) {
                if (status != BluetoothGatt.GATT_SUCCESS) { programming = false; report(oadStatusEnumeration.tiOADClientImageTransferFailed); }
                else writeNextBlock();
            }
        }
    };
}
