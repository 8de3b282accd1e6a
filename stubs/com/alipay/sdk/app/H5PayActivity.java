// Stand-in for Alipay H5PayActivity: the SDK's pay page, an empty Activity here.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
