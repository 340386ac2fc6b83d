/*
 * Stand-in for the TI OAD library (com.ti.ti_oad, Texas Instruments BLE over-the-air download; not served).
 * Only the members the app calls. It really talks GATT through the Android Bluetooth API: it connects to the
 * device, looks for the TI OAD service and its image-identify and image-block characteristics, checks the image
 * header and writes the image in blocks. A device without the OAD service is reported as such
 * (tiOADClientOADServiceMissingOnPeripheral); there is no BLE device on this machine unless a test adds one.
 */
package com.ti.ti_oad;

import java.util.UUID;

public final class TIOADEoadDefinitions {
    private TIOADEoadDefinitions() { }

    public static final UUID TI_OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID TI_OAD_IMAGE_IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID TI_OAD_IMAGE_BLOCK_REQUEST = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    /** Header size of an OAD image, and the payload size of one image block. */
    public static final int OAD_IMAGE_HEADER_SIZE = 16;
    public static final int OAD_BLOCK_SIZE = 16;

    public enum oadStatusEnumeration {
        tiOADClientInitializing,
        tiOADClientConnected,
        tiOADClientReady,
        tiOADClientHeaderOK,
        tiOADClientHeaderFailed,
        tiOADClientImageTransfer,
        tiOADClientImageTransferFailed,
        tiOADClientCompleteFeedbackOK,
        tiOADClientCompleteFeedbackFailed,
        tiOADClientCompleteDeviceDisconnectedDuringProgramming,
        tiOADClientFileIsNotForDevice,
        tiOADClientOADWrongVersion,
        tiOADClientOADServiceMissingOnPeripheral,
        tiOADClientOADCharacteristicMissingOnPeripheral,
        tiOADClientProgrammingAborted
    }

    public static String oadStatusEnumerationGetDescriptiveString(oadStatusEnumeration status) {
        switch (status) {
            case tiOADClientInitializing: return "Initializing";
            case tiOADClientConnected: return "Connected to device";
            case tiOADClientReady: return "Ready to program device";
            case tiOADClientHeaderOK: return "Image header accepted";
            case tiOADClientHeaderFailed: return "Image header refused";
            case tiOADClientImageTransfer: return "Transferring image";
            case tiOADClientImageTransferFailed: return "Image transfer failed";
            case tiOADClientCompleteFeedbackOK: return "Programming complete";
            case tiOADClientCompleteFeedbackFailed: return "Programming failed";
            case tiOADClientCompleteDeviceDisconnectedDuringProgramming: return "Device disconnected during programming";
            case tiOADClientFileIsNotForDevice: return "Image file is not for this device";
            case tiOADClientOADWrongVersion: return "Wrong OAD version";
            case tiOADClientOADServiceMissingOnPeripheral: return "OAD service missing on device";
            case tiOADClientOADCharacteristicMissingOnPeripheral: return "OAD characteristic missing on device";
            case tiOADClientProgrammingAborted: return "Programming aborted";
            default: return status.name();
        }
    }
}
