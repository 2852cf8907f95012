/*
 * Activity without an action bar that shows one fragment at a time in the fragment_content
 * container. initFragment places the first fragment, which slides up from the bottom when animated
 * and stays off the back stack. startFragment and startFragmentForResult push later fragments with
 * a left slide and add them to the back stack; the latter also links a target fragment and request
 * code so results can come back. Saved fragment state is dropped before super.onCreate, so the
 * framework does not restore old fragments.
 */
package com.meizu.flyme.indpay.process.base.component.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.meizu.flyme.indpay.process.R;

@SuppressWarnings("unused")
public class PayAlertActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        ignoreFragmentState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean hideActionBar() {
		return true;
	}
	
	public void startFragment(String fragmentName, Bundle args) {
        startFragmentForResult(null, fragmentName, args, 0);
    }
	
	public void startFragmentForResult(Fragment targetFragment, String fragmentName, Bundle args, int requestCode) {
        replaceFragment(false, true, targetFragment, fragmentName, args, requestCode);
    }

    public void initFragment(boolean animation, String fragmentName, Bundle args) {
        replaceFragment(true, animation, null, fragmentName, args, 0);
    }

	private void replaceFragment(boolean isInit, boolean animation, Fragment targetFragment, String fragmentName, Bundle args, int requestCode) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        int in = R.animator.ind_pay_fragment_slide_right_enter;
        int out = R.animator.ind_pay_fragment_slide_right_exit;

		if (animation) {
            if (isInit) {
                in = R.animator.ind_pay_slide_in_bottom;
                out = R.animator.ind_pay_slide_out_bottom;
            } else {
                in = R.animator.ind_pay_fragment_slide_left_enter;
                out = R.animator.ind_pay_fragment_slide_left_exit;
            }
            // The pop animations are always the right-slide pair, so going back reverses a push no
            // matter how the fragment entered.
            fragmentTransaction.setCustomAnimations(in, out, R.animator.ind_pay_fragment_slide_right_enter, R.animator.ind_pay_fragment_slide_right_exit);
		}

        Fragment fragment = Fragment.instantiate(this, fragmentName, args);
		if (args != null) {
			fragment.setArguments(args);
		}
		if (targetFragment != null) {
			fragment.setTargetFragment(targetFragment, requestCode);
		}

		fragmentTransaction.replace(R.id.fragment_content, fragment, fragmentName);

        // The initial fragment is never put on the back stack, so popping cannot return to an
        // empty container.
        if (!isInit) {
            fragmentTransaction.addToBackStack(fragmentName);
        }

		// Allowing state loss stops a replace issued after onSaveInstanceState from throwing; any
		// other commit error is ignored.
		try {
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}
}
