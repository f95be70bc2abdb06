/* Stand-in for the Aliyun video player's interface: listeners, state codes and modes. */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;

public interface IPlayer {
    int started = 3;
    int paused = 4;

    /**
     * Only the aspect-fill mode exists in this stub; the Aliyun player also has aspect-fit and
     * scale-to-fill.
     */
    enum ScaleMode { SCALE_ASPECT_FILL }

    enum SeekMode { Accurate }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }
}
