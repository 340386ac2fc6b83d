package com.garlenex.fourSecure.camTab

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SD-card playback time ruler (PlayBackDetailFragment): labels, the seconds a drag
 * moves, the limits of the 24-hour window and the end-of-drag report that starts playback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class TimeRuleViewTest {

    private fun ruler(width: Int = 1800): TimeRuleView {
        val view = TimeRuleView(ApplicationProvider.getApplicationContext<MyApplication>())
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, 200)
        return view
    }

    private fun drag(view: TimeRuleView, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100f, 0))
        // Slow moves, so the release is no fling.
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, toX, 100f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, toX, 100f, 0))
    }

    @Test
    fun timeLabels_areHoursMinutesSeconds_ofTheRulerValue() {
        assertEquals("00:00:00", TimeRuleView.formatTimeHHmmss(0))
        assertEquals("01:01:01", TimeRuleView.formatTimeHHmmss(3661))
        assertEquals("23:59:59", TimeRuleView.formatTimeHHmmss(86399))
        assertEquals("24:00:00", TimeRuleView.formatTimeHHmmss(86400))
    }

    @Test
    fun dragging_movesTheCentreValue_byTheSecondsTheDistanceShows_andReportsTheEnd() {
        val view = ruler()
        // Half the width shows the border time: 900 px = 1800 s, so 2 s a pixel.
        assertEquals(1800f, view.getmBorderTime())
        val changes = ArrayList<Int>()
        var stops = 0
        view.setOnTimeChangedListener(object : TimeRuleView.OnTimeChangedListener {
            override fun onTimeChanged(timeValue: Int) { changes.add(timeValue) }
        })
        view.setOnFlingStopListener(object : TimeRuleView.OnFlingStopListener {
            override fun onFlingStop() { stops++ }
        })

        // The ruler starts at the window's end (now); moving the finger right by 450 px goes 900 s back.
        drag(view, 600f, 1050f)
        assertEquals(86400 - 900, changes.last())
        assertEquals(1, stops)

        // Moving left brings later times, but never past the window's end.
        drag(view, 1500f, 100f)
        assertEquals(86400, changes.last())
        assertEquals(2, stops)
    }

    @Test
    fun theStartOfTheWindow_isTheLowestValue() {
        val view = ruler(width = 180) // 90 px = 1800 s: 20 s a pixel
        val changes = ArrayList<Int>()
        view.setOnTimeChangedListener(object : TimeRuleView.OnTimeChangedListener {
            override fun onTimeChanged(timeValue: Int) { changes.add(timeValue) }
        })
        repeat(60) { drag(view, 10f, 170f) }
        assertEquals(0, changes.last())
        assertTrue(changes.all { it in 0..86400 })
    }
}
