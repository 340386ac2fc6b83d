/*
 * Callbacks for pushed report, capture and percentage notices from WebsocketReceiver.
 */
package com.garlenex.fourSecure.websocket;

import com.garlenex.fourSecure.models.websocket.Capture;

public interface OnDataChangeListener {
    void onDataChanged();
    void onDataCaptured(Capture captureData);
    void onDataPercentage(String percentage);
}
