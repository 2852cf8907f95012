/*
 * Serializable category node; tagVOS nests child nodes of the same type, forming a tree.
 */
package com.calroren.core.module.bean.catesearch;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CateBean implements Serializable {
    private String name;
    private String code;
    private boolean isSelect;
    private List<CateBean> tagVOS;
}
