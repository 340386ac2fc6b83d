/*
 * Stand-in for the TI OAD library (com.ti.ti_oad, Texas Instruments BLE over-the-air download; not served).
 * Only the members the app calls. It really talks GATT through the Android Bluetooth API: it connects to the
 * device, looks for the TI OAD service and its image-identify and image-block characteristics, checks the image
 * header and writes the image in blocks. A device without the OAD service is reported as such
 * (tiOADClientOADServiceMissingOnPeripheral); there is no BLE device on this machine unless a test adds one.
 */
package com.ti.ti_oad;

public interface TIOADEoadClientProgressCallback {
    void oadProgressUpdate(float percent, int currentBlock);
    void oadStatusUpdate(TIOADEoadDefinitions.oadStatusEnumeration status);
}
