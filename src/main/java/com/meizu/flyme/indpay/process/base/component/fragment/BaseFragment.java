/*
 * Abstract base for payment fragments that reports page start, page stop and user actions to the
 * shared ChargeUsageCollector, keyed by the page each subclass returns from getPage. onCreate
 * caches the host activity in mContext and builds the message dialog from it, so both stay null
 * until then. Results go back to a target fragment through a direct call to its onActivityResult.
 * UiHandler forwards messages to handleMessage through a weak reference, so a queued message does
 * not keep the fragment alive. Helpers guard against calls made while the fragment is detached:
 * starting activities, reading strings and popping the back stack.
 */
package com.meizu.flyme.indpay.process.base.component.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meizu.flyme.indpay.process.base.util.MessageDialogBuilder;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector.PropertyBase;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector.UsageAction;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector.UsagePage;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public abstract class BaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";
    
    /**
     * Created along with the fragment and bound to the thread that constructs it; messages that
     * arrive after the fragment has been collected are dropped.
     */
    public UiHandler mUiHandler = new UiHandler(this);

    public Activity mContext;
    public abstract UsagePage getPage();

    public MessageDialogBuilder mMessageDialog;

    public void initMessageDialog() {
        mMessageDialog = MessageDialogBuilder.from(mContext);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = getActivity();
        initMessageDialog();
    }

    /**
     * Maps true to RESULT_OK and false to RESULT_CANCELED. A null bundle sends a null Intent, and
     * when there is no target fragment nothing happens.
     */
    public void returnFragmentResult(boolean result, Bundle bundle) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = null;
            if (bundle != null) {
                intent = new Intent();
                intent.replaceExtras(bundle);
            }
            targetFragment.onActivityResult(getTargetRequestCode(), result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        }
    }
    
    /**
     * Does nothing while the fragment is not added, because starting an activity from a detached
     * fragment throws.
     */
    public void fragmentStartActivityForResult(Intent intent, int requestCode) {
    	if (this.isAdded()) {
    		super.startActivityForResult(intent, requestCode);
    	}
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts the activity from the host's parent when the host is embedded in one, otherwise
        // from the host itself. A null host or any launch failure is caught and only printed.
        try {
            Activity parent = getActivity();
            Activity parentParent = parent.getParent();
            if (null != parentParent) {
                parentParent.startActivity(intent);
            } else {
                parent.startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
	public void onStart() {
		super.onStart();
        onPageStart();
    }

    public void onPageStart() {
        getChargeUsageCollector().onPageStart(getPage());
    }

    public void onPageStop() {
        getChargeUsageCollector().onPageStop(getPage());
    }

	@Override
	public void onStop() {
		super.onStop();
        onPageStop();
    }
	
	public void handleMessage(Message msg) {
	}
	
	public static class UiHandler extends Handler {

		public WeakReference<BaseFragment> mBaseFragment;
		
		public UiHandler(BaseFragment baseFragment) {
			mBaseFragment = new WeakReference<BaseFragment>(baseFragment);
		}
		
		@Override
        public void handleMessage(Message msg) {
			BaseFragment baseFragment = mBaseFragment.get();
			if (baseFragment != null) {
				baseFragment.handleMessage(msg);
			}
		}
	}

    public ChargeUsageCollector getChargeUsageCollector() {
        return ChargeUsageCollector.getInstance();
    }

    /**
     * Returns an empty string instead of throwing when the fragment is detached or the lookup
     * fails, so callers get text even in those states.
     */
    public String getStringSafe(int resId) {
        try {
            if (isAdded()) {
                return getString(resId);
            }
            Log.e(TAG, "getStringSafe while fragment not add.");
        } catch (Exception e) {
            Log.e(TAG, "getStringSafe exception : ", e);
        }
        return "";
    }

    public void onUsageAction(UsageAction action, PropertyBase... properties) {
        getChargeUsageCollector().onAction(action, getPage(), properties);
    }

    /**
     * Pops the top back-stack entry, which undoes the last fragment pushed with addToBackStack;
     * any failure is swallowed.
     */
    public void finishCurrentFragment() {
        try {
            getFragmentManager().popBackStack();
        } catch (Exception ignore) {
        }
    }

}
