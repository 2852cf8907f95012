/*
 * List view contract that adds an end-of-list signal and a callback receiving the list to display.
 */
package com.calroren.core.module.base;

import java.util.List;

public interface IBaseListView<T> extends IBaseView<T> {

    void onShowLoading();


    void onHideLoading();

    void onShowNetError();

    void setPresenter(T presenter);

    void onShowNoMore();

    void onSetAdapter(List<?> topics);
}
