/*
 * Presenter side of the base contract: report a network error and reload.
 */
package com.calroren.core.module.base;

public interface IBasePresenter {

	void doShowNetError();

	void doRefresh();
}
