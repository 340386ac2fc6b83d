package com.garlenex.fourSecure.mainfragment

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.util.TimerTask

/**
 * Keep-alive for older panels (firmware major version below 10): the same "ping" program command
 * as MainFragment's regular polling, scheduled by MainFragment.startPolling on the longer
 * POLLING_DELAY_PONG_LITE / POLLING_INTERVAL_PONG_LITE timing. Runs on the Timer's thread; a failed
 * ping is only logged and the next run still fires.
 */
class PongLiteTimerTask : TimerTask() {
    override fun run() {
        DefaultServerApiNetworkService.doPostPanelDoProgram("ping") { result ->
            if (result is Result.Failure) {
                LogUtils.w("climax.4secure", "[PongLiteTimerTask] ping failed: ${result.exception.message}")
            }
        }
    }
}
