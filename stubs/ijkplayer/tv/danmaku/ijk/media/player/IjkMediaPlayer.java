// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer (native FFmpeg player, not
// served here). There is no decoder and no network stream: prepareAsync reports an I/O error to the
// error listener on the main thread, as the player does when the RTSP source can't be reached.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Records options, data source, display and listeners but plays nothing; unlike ijkplayer, start
 * and stop do nothing here.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> mOptions = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private SurfaceHolder mDisplay;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private boolean mReleased;

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setDataSource(String path) {
        mDataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Unlike ijkplayer, never opens the source or calls onPrepared: it only posts MEDIA_ERROR_IO
     * to the error listener, skipped once released.
     */
    public void prepareAsync() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mOnErrorListener != null) {
                    mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0);
                }
            }
        });
    }

    public void start() {
    }

    public void stop() {
    }

    public void reset() {
        mDataSource = null;
    }

    public void release() {
        mReleased = true;
        mDisplay = null;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
