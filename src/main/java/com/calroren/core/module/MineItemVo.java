package com.calroren.core.module;

import lombok.Data;

/**
 * One row of the server-driven "mine" menu.
 */
@Data
public class MineItemVo {
    private String title;
    private String description;
    private String imageUrl;
    private String path;
    private int type;
    /**
     * Lombok names the accessor isLogin(): the row needs a signed-in user.
     */
    private boolean login;
}
