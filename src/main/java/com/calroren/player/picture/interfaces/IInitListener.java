package com.calroren.player.picture.interfaces;

/**
 * Told by a picture-book player (PicturePlayer, PicturePlayer2) whether its pages are set up, and
 * which page is shown.
 */
public interface IInitListener {
    void onSuccess();

    void onFailed();

    void currentPosition(int position);
}
