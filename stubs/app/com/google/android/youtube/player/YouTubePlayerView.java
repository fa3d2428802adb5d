// Stand-in for the YouTube Android player API, which no registry serves. It draws no video: the
// player keeps the cued video's id and a play clock on SystemClock.uptimeMillis, and reports to
// the listeners as a real player would, a cued video loading after a short time on the main looper.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public static final int LOAD_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds and ignores the developer key, whereas the real provider can
                // report onInitializationFailure.
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean playing;
        // The play time when paused; while playing, the uptime at which play time 0 lay.
        private long clock;

        @Override
        public void cueVideo(final String id) {
            Log.i("YouTubePlayer", "cueVideo " + id);
            videoId = id;
            playing = false;
            clock = 0;
            if (stateListener != null) stateListener.onLoading();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (id.equals(videoId) && stateListener != null) stateListener.onLoaded(id);
                }
            }, LOAD_MILLIS);
        }

        @Override
        public void play() {
            if (playing || videoId == null) return;
            clock = SystemClock.uptimeMillis() - clock;
            playing = true;
            // Only onPlaying is reported here. Unlike the real player, onVideoStarted and
            // onVideoEnded never come, and the clock grows without a video's end.
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            if (!playing) return;
            clock = getCurrentTimeMillis();
            playing = false;
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            return (int) (playing ? SystemClock.uptimeMillis() - clock : clock);
        }

        @Override
        public void seekToMillis(int milliseconds) {
            clock = playing ? SystemClock.uptimeMillis() - milliseconds : milliseconds;
            if (playbackListener != null) playbackListener.onSeekTo(milliseconds);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
