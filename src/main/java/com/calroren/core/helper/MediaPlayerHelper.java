/*
 * Wraps an ExoPlayer instance that plays one progressive-media URL at a time from a start position
 * and reports the end of playback to a callback. init must run before play, because it creates the
 * player and the data-source factory that play uses. The helper registers itself as the player's
 * listener. Each play call replaces the stored callback that the ended state invokes.
 */
package com.calroren.core.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaPlayerHelper implements Player.EventListener {
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private FinishListener finishListener;

    public MediaPlayerHelper init(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        // The user agent is built from the application info name and used for every source that
        // play creates.
        dataSourceFactory =
                new DefaultDataSourceFactory(
                        context, Util.getUserAgent(context, context.getApplicationInfo().name));
        player.addListener(this);
        // Playback starts as soon as a prepared source is ready, so play needs no separate start
        // call.
        player.setPlayWhenReady(true);
        return this;
    }

    public void play(String url, long position, FinishListener finishListener) {
        this.finishListener = finishListener;
        MediaSource mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        // Both true flags reset position and state, dropping the previous item. seekTo then moves
        // to the given offset in milliseconds; for example, 30000 starts 30 seconds in.
        player.prepare(mediaSource, true, true);
        player.seekTo(position);
    }

    public boolean isPlaying() {
        // Below Lollipop this always returns false. From Lollipop on, it is true whenever the
        // player is in the READY state, which can also hold while paused.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && player.getPlaybackState() == Player.STATE_READY;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state reaches the callback; every other state is ignored.
        if (playbackState == Player.STATE_ENDED) {
            finishListener.finish();
        }
    }

    public interface FinishListener {
        void finish();
    }
}
