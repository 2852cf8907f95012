package com.calroren.player.picture.interfaces;

import com.calroren.core.bean.response.book.BookContentVO;

import java.util.List;

/**
 * A view that shows the pages of a picture book and turns them.
 */
public interface IPicturePlayer {
    void init(List<BookContentVO> pages, IInitListener listener);

    void nextPage();

    void prePage();

    void seekTo(int position);

    void release();
}
