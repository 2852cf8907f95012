package com.calroren.core.module.bean.en_level;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A reading level with its colours ("#RRGGBB") and sub-levels. select and weight are kept on the
 * client only.
 */
@Data
public class EnLevelBean implements Serializable {
    private String id;
    private String name;
    private String fontColor;
    private String bgColor;
    private String headerBgColor;
    private List<EnLevelBean> twoLevel;
    private transient boolean select;
    private transient float weight;
}
