package com.zaltenex.newclass.mall.base;

import com.lorlanex.android.platform.BaseActivity;

/**
 * Base of the mall screens: the platform activity (loading indicator, status bar) they share.
 */
public abstract class MallBaseActivity extends BaseActivity {
}
