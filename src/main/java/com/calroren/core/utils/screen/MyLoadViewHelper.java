package com.calroren.core.utils.screen;

import com.yatoooon.screenadaptation.LoadViewHelper;

/**
 * Screen adaptation against a screen given by the caller, e.g. a very wide screen adapted as if it
 * were 16:9.
 */
public class MyLoadViewHelper extends LoadViewHelper {

    /**
     * {width px, height px, density, density dpi} to adapt to.
     */
    public void setActualParams(float[] actualParams) {
        actualScreen = actualParams;
    }
}
