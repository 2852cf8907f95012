/*
 * Base activity for the payment screens. On create it either hides the action bar or shows the
 * home button as an up arrow, depending on the hideActionBar hook that subclasses override;
 * choosing that up item finishes the activity through onHomeUpPressed. On each start it colours
 * the navigation bar: white with dark icons in portrait, or a translucent resource colour in
 * landscape. It also offers a helper that strips saved fragment state from the restore bundle, and
 * it asks for garbage collection on two memory-trim levels.
 */
package com.meizu.flyme.indpay.process.base.component.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.meizu.flyme.indpay.process.R;
import com.meizu.flyme.indpay.process.base.util.NavigationBarUtils;
import com.meizu.flyme.indpay.process.base.util.ScreenHelper;
import com.meizu.pay.base.util.ReflectHelper;

@SuppressWarnings("unused")
public class BaseActivity extends AppCompatActivity {
	
	/**
	 * Removes the bundle entries stored under the FRAGMENTS_TAG keys of both Activity and
	 * FragmentActivity, read by reflection, so old fragments are not restored. Callers run it
	 * before super.onCreate, because that is where the framework reads this state. A null bundle
	 * is skipped, and any reflection failure is only printed.
	 */
	public void ignoreFragmentState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			try {
				// remove key FRAGMENTS_TAG
				String activityFragTag = (String) ReflectHelper.getStaticField(Activity.class.getName(), "FRAGMENTS_TAG");
				savedInstanceState.remove(activityFragTag);
				String fragActivityFragTag = (String) ReflectHelper.getStaticField(FragmentActivity.class.getName(), "FRAGMENTS_TAG");
				savedInstanceState.remove(fragActivityFragTag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hook read in onCreate: returning true hides the action bar instead of enabling the up arrow.
	 */
	public boolean hideActionBar(){
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (hideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}else{
			setHomeAsUpEnabled();
		}
	}

	public void setHomeAsUpEnabled() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}


	public void onHomeUpPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up item still falls through to super, so super's return value decides whether the
		// item counts as handled.
		if (item.getItemId() == android.R.id.home) {
			onHomeUpPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (ScreenHelper.isLandscape()) {
			setLandNavigationBar();
		}else{
			setNavigationBar();
		}
	}

	public void setNavigationBar() {
		NavigationBarUtils.setNavigationBarColorExt(getWindow(), Color.WHITE);
		NavigationBarUtils.setDarkIconColor(getWindow(), true);
	}

	public void setLandNavigationBar() {
		NavigationBarUtils.setNavigationBarColorExt(getWindow(), getResources().getColor(R.color.ind_pay_dialog_translucent_background_color));
		NavigationBarUtils.setDarkIconColor(getWindow(), false, true);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the UI-hidden and moderate trim levels request a collection; other levels get
		// nothing beyond super.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
				level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
			System.gc();
		}
	}
}
