package com.calroren.core.app.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What every contract View offers its presenter: a lifecycle-bound converter and an error message.
 */
public interface BaseView {

    <X> AutoDisposeConverter<X> bindAutoDispose();

    void showError(String msg);
}
