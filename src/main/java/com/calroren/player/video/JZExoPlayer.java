/*
 * Implements the media interface with one SimpleExoPlayer, created in prepare and dropped in
 * release, both run through the manager's main-thread handler, as setSurface is. The prepared flag
 * makes only the first READY state after a prepare report onPrepared. Every listener callback
 * looks up the current Jzvd and does nothing when there is none. The play controls act on the
 * player directly and do nothing while it is null.
 */
package com.calroren.player.video;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

/**
 * The video player's media engine on ExoPlayer (instead of the platform MediaPlayer). The player
 * lives on the main thread: the calls the library makes from its media thread (prepare, surface,
 * release) are posted there, and ExoPlayer's events are passed to the current Jzvd.
 */
public class JZExoPlayer extends JZMediaInterface implements Player.Listener {
    private SimpleExoPlayer player;
    private boolean prepared;

    /**
     * Handler held by the library's media manager; the work posted to it runs on the main thread.
     */
    private Handler mainHandler() {
        return JZMediaManager.instance().mainThreadHandler;
    }

    @Override
    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    @Override
    public void prepare() {
        // Posted, so a start or seek right after prepare finds a null player and is ignored.
        // playWhenReady covers that start.
        mainHandler().post(() -> {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd == null) return;
            prepared = false;
            // Built with the current Jzvd's context; jzDataSource is the inherited data source.
            player = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
            player.addListener(this);
            // looping repeats the single item without end.
            player.setRepeatMode(jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            player.setMediaItem(MediaItem.fromUri(jzDataSource.getCurrentUrl().toString()));
            player.setPlayWhenReady(true);
            player.prepare();
        });
    }

    @Override
    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        // Reports the wish to play, not actual playback: it stays true while buffering.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) player.seekTo(time);
    }

    @Override
    public void release() {
        mainHandler().post(() -> {
            if (player != null) {
                player.release();
                // Nulling it turns the later control calls into no-ops.
                player = null;
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer returns a negative value while the duration is unknown; that shows as 0.
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    @Override
    public void setSurface(Surface surface) {
        mainHandler().post(() -> {
            if (player != null) player.setVideoSurface(surface);
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume is used, and ExoPlayer applies it to both channels.
        if (player != null) player.setVolume(leftVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd == null) return;
        // A typical run: BUFFERING, READY (onPrepared), BUFFERING, READY (nothing), ENDED
        // (onAutoCompletion). Rebuffering never repeats onPrepared.
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            jzvd.onAutoCompletion();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // The buffered percentage is pushed when loading starts and when it stops.
        if (jzvd != null && player != null) jzvd.setBufferProgress(player.getBufferedPercentage());
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // Only seeks count; automatic transitions such as a loop's repeat do not report a
        // completed seek.
        if (jzvd != null && reason == Player.DISCONTINUITY_REASON_SEEK) jzvd.onSeekComplete();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // The fixed codes carry none of the exception's details.
        if (jzvd != null) jzvd.onError(1000, 1000);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Stored in the shared manager before onVideoSizeChanged, so the new size is already set
        // when the view is told.
        JZMediaManager.instance().currentVideoWidth = videoSize.width;
        JZMediaManager.instance().currentVideoHeight = videoSize.height;
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        if (jzvd != null) jzvd.onVideoSizeChanged();
    }
}
