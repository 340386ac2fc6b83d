package com.garlenex.fourSecure.models.cam

/** Where the full-screen Vesta player was opened from: the playback screen or an event. */
enum class VestaFullScreenType {
    Playback,
    Event
}
