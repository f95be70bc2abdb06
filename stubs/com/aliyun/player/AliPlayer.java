/*
 * Stand-in for the Aliyun video player, a renderer. It draws nothing: it keeps its listeners, its
 * source and a position in ms; while started it moves the position on and reports it once a second
 * to the info listener as "CurrentPosition".
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;

public class AliPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private VidAuth source;
    private long position;
    private long nextTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += 1000;
            onInfoListener.onInfo(new InfoBean("CurrentPosition", position));
            nextTick += 1000;
            handler.postAtTime(this, nextTick);
        }
    };

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
    }

    /** It plays no media, so it never completes, fails or changes tracks by itself. */
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
    }

    public void setDataSource(VidAuth vidAuth) {
        source = vidAuth;
    }

    public void prepare() {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void start() {
        handler.removeCallbacks(tick);
        nextTick = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(tick, nextTick);
        onStateChangedListener.onStateChanged(IPlayer.started);
    }

    public void pause() {
        handler.removeCallbacks(tick);
        onStateChangedListener.onStateChanged(IPlayer.paused);
    }

    public void seekTo(long positionMs, IPlayer.SeekMode seekMode) {
        position = positionMs;
    }

    public TrackInfo currentTrack(TrackInfo.Type type) {
        return new TrackInfo(source == null ? null : source.getQuality());
    }

    public void release() {
        handler.removeCallbacks(tick);
    }
}
