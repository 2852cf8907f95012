/*
 * Hosts the payment screen. It takes a controller from a cache by the index in the launching
 * intent and builds a presenter that drives the flow and calls back through IIndPayMainView. An
 * order that arrives while the activity is stopped is only flagged, and onStart shows it later.
 * The back key is handled in order by the loading-dialog wrapper, then the fragment back stack,
 * then an abandon confirmation whose OK asks the presenter to cancel the payment. Usage events are
 * forwarded together with the presenter's current page.
 */
package com.meizu.flyme.indpay.process.pay.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.indpay.process.R;
import com.meizu.flyme.indpay.process.base.component.activity.PayAlertActivity;
import com.meizu.flyme.indpay.process.base.util.MessageDialogBuilder;
import com.meizu.flyme.indpay.process.base.util.PayProgressDialogWrapper;
import com.meizu.flyme.indpay.process.base.util.ScreenHelper;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.pay.fragment.IndPayMainFragment;
import com.meizu.flyme.indpay.process.pay.mvp.IIndPayMainPresenter;
import com.meizu.flyme.indpay.process.pay.mvp.IIndPayMainView;
import com.meizu.flyme.indpay.process.pay.mvp.presenter.IndPayMainPresenter;
import com.meizu.flyme.indpay.process.pay.sdk.BaseIndPayController;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector;
import com.meizu.pay.base.util.ScreenUtil;
import com.meizu.pay.channel.thirdparty.IPayProcess;

import java.util.List;

public class IndPayActivity extends PayAlertActivity implements IIndPayMainView {
	public static final String EXTRA_KEY_CONTROLLER_INDEX = "extra_controller_index";
	public static final String EXTRA_KEY_SCREEN_ORIENTATION = "extra_orientation";
	public IIndPayMainPresenter mPresenter;

	public View mMainView;
	public boolean mMainViewEnable;
	/**
	 * Set by showOrder; onStart uses it to show an order that arrived while the activity was
	 * stopped.
	 */
	public boolean mHasOrderInfo = false;
	/**
	 * Checked by onStart so that a fragment already added by showOrder is not added again on a
	 * restart.
	 */
	public boolean mIsOrderPayPageFragmentAdded = false;
	public boolean mIsStop = false;
	public PayProgressDialogWrapper mPayProcessDialog;

	private CharSequence[] channelToArray(List<IndPayDisplayOrderInfo.IndPayOrderPayType> channel) {
		int size = channel.size();
		String[] channels = new String[size];
		for (int i = 0; i < size; i++) {
			channels[i] = channel.get(i).name;
		}
		return channels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the window and the views
		// created afterwards.
		setTheme(R.style.IndPayTheme_MyTranslucent);
		super.onCreate(savedInstanceState);
		
		
		final Intent intent = getIntent();
		// A missing intent, or no cached controller for the index (default 0), closes the screen
		// at once, before any presenter exists.
		if (intent == null) {
			finish();
			return;
		}

		int innerId = intent.getIntExtra(EXTRA_KEY_CONTROLLER_INDEX, 0);
		int orientation = intent.getIntExtra(EXTRA_KEY_SCREEN_ORIENTATION, -1);
		BaseIndPayController controller = BaseIndPayController.IndPayControllerCacheHelper
				.getIndPayController(innerId);
		if (controller == null) {
			finish();
			return;
		}

		mPresenter = new IndPayMainPresenter(this, controller, orientation);
		// -1 means no orientation was requested. Any other value locks the activity and is
		// recorded in ScreenHelper before isLandscape picks the layout.
		if (mPresenter.getOrientation() != -1) {
			ScreenUtil.lockOrientation(this, mPresenter.getOrientation());
			ScreenHelper.setScreenRotation(mPresenter.getOrientation());
		}

		int layoutId;
		if (ScreenHelper.isLandscape()) {
			layoutId = R.layout.ind_pay_activity_pay_main_land;
		} else {
			layoutId = R.layout.ind_pay_activity_pay_main;
		}
		setContentView(layoutId);

		// The views and the dialog wrapper are set up before the presenter's init and startPay, so
		// they are ready for any view callback those calls trigger.
		initViews();

		mPresenter.init(this);

		mPresenter.startPay();
	}

	private void initViews() {
		mMainView = findViewById(getFragmentContainerId());
		mMainViewEnable = true;
		mPayProcessDialog = new PayProgressDialogWrapper(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check is needed because onCreate can finish early without creating a presenter.
		if (mPresenter != null) {
			mPresenter.destroy();
			mPresenter = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mHasOrderInfo) {
			showMainView();
			if (!mIsOrderPayPageFragmentAdded) {
				addOrderPayPageFragment();
			}
		}

		mIsStop = false;

		if (mMainView != null) {
			//delay some time for ensure something to be invalidated
			mMainView.postInvalidateDelayed(200);
			mMainView.postInvalidateDelayed(1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsStop = true;
	}

	public int getFragmentContainerId() {
		return R.id.fragment_content;
	}

	@Override
	public void showOrder(IndPayDisplayOrderInfo orderInfo) {
		mHasOrderInfo = true;
		// While the activity is stopped, only the flag is recorded; onStart shows the view and
		// adds the fragment when the activity returns.
		if (!mIsStop) {
			showMainView();
			addOrderPayPageFragment();
		}
	}

	public void showMainView() {
		if (mMainView.getVisibility() != View.VISIBLE) {
			mMainView.setVisibility(View.VISIBLE);
		}

		mMainViewEnable = true;
	}

	public void hideMainView() {
		mMainView.setVisibility(View.INVISIBLE);
		mMainViewEnable = false;
	}

	private void addOrderPayPageFragment() {
		mIsOrderPayPageFragmentAdded = true;
		initFragment(true, IndPayMainFragment.class.getName(), null);
	}

	@Override
	public IPayProcess getProcess() {
		return mPayProcessDialog;
	}

	public IIndPayMainPresenter getPayMainContainer() {
		return mPresenter;
	}

	public ChargeUsageCollector getChargeUsageCollector() {
		return ChargeUsageCollector.getInstance();
	}

	public void onUsageAction(ChargeUsageCollector.UsageAction action,
			ChargeUsageCollector.PropertyBase... propertyBases) {
		getChargeUsageCollector().onAction(action, mPresenter.getPage(),
				propertyBases);
	}

	public void updateHeight(final int height,final int maxHeight) {
		final int initHeight = mMainView.getHeight();
		// Animates an extra 0..height on top of the starting height, clamped at maxHeight. With
		// initHeight 300, height 200 and maxHeight 450, the view grows from 300 and stops at 450.
		ValueAnimator animator = ValueAnimator.ofInt(0, height).setDuration(
				getResources().getInteger(
						R.integer.config_activityShortDur));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mMainView != null) {
					mMainView.getHeight();
					ViewGroup.LayoutParams params = mMainView.getLayoutParams();
					int h = (Integer) animation.getAnimatedValue();
					h = initHeight + h;
					params.height = h <= maxHeight ? h
							: maxHeight;
					mMainView.setLayoutParams(params);
				}
			}
		});
		animator.start();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while hideMainView has disabled the main view.
		if (!mMainViewEnable) {
			return;
		}
		// While a pay step is waiting, back never leaves the screen. It cancels the step only if
		// the dialog is cancelable; otherwise the key is swallowed.
		if (mPayProcessDialog != null && mPayProcessDialog.isWaiting()) {
			if (mPayProcessDialog.isCancelable()) {
				mPayProcessDialog.cancelPayProcess();
			}
			return;
		}

		// A fragment popped from the back stack consumes the key, so the abandon prompt appears
		// only at the root.
		if (getFragmentManager().popBackStackImmediate()) {
			return;
		}
		showAbandonDialog();
	}

	public void showAbandonDialog() {
		onUsageAction(ChargeUsageCollector.UsageAction.CLICK_PAY_CANCEL);
		MessageDialogBuilder
				.from(this)
				.setOkButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onUsageAction(ChargeUsageCollector.UsageAction.CLICK_PAY_ABANDON_OK);
						// Confirming hands the cancellation to the presenter; the cancel button
						// only logs a usage event.
						mPresenter.cancelPay();
					}
				})
				.setCancelButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onUsageAction(ChargeUsageCollector.UsageAction.CLICK_PAY_ABANDON_CANCEL);
					}

				}).setTitle(getString(R.string.abandon_pay)).show();
	}

}
