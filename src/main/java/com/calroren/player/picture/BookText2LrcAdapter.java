/*
 * Builds lines shaped "[timePos]text" from book text entries, in list order: getHZLrc takes each
 * entry's content and getPYLrc its pinyin.
 */
package com.calroren.player.picture;

import com.calroren.core.bean.response.book.BookTextVO;

import java.util.ArrayList;
import java.util.List;

public class BookText2LrcAdapter {
    /**
     * A null list throws when iterated; an empty one gives an empty list.
     */
    public static List<String> getHZLrc(List<BookTextVO> list){
        List<String> hzLrc=new ArrayList<>();
        for (BookTextVO item:list
             ) {
            hzLrc.add("["+item.getTimePos()+"]"+item.getContent());
        }
        return hzLrc;
    }

    public static List<String> getPYLrc(List<BookTextVO> list){
        List<String> pyLrc=new ArrayList<>();
        for (BookTextVO item:list
        ) {
            pyLrc.add("["+item.getTimePos()+"]"+item.getPinyin());
        }
        return pyLrc;
    }
}
