package com.zaltenex.newclass.order.base;

import com.lorlanex.android.platform.BaseActivity;

/**
 * Base of the order module's screens.
 */
public abstract class OrderBaseActivity extends BaseActivity {
}
