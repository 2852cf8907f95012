// Stand-in for the Meizu pay SDK's channel activity base (vendor SDK, served by no registry).
package com.meizu.pay_base_channel;

import android.app.Activity;

public class BaseThirdPartyActivity extends Activity {
}
