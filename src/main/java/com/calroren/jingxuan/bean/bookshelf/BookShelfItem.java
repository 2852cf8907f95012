package com.calroren.jingxuan.bean.bookshelf;

import com.calroren.core.bean.response.book.BookVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A book on the shelf (collected or downloaded) with its edit-mode state.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BookShelfItem extends BookVO {
    private boolean edit;
    private boolean selected;
}
