/*
 * View contract shared by every screen: loading and error display, presenter injection and
 * lifecycle-bound stream disposal.
 */
package com.calroren.core.module.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface IBaseView<T> {

	void onShowLoading();


	void onHideLoading();

	void onShowNetError();

	void setPresenter(T presenter);

	<X> AutoDisposeConverter<X> bindAutoDispose();
}
