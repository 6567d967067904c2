package com.zaltenex.newclass.mall.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the mall's pages: each names itself for the statistics of what is opened from it.
 */
public abstract class MallBaseFragment extends Fragment {

    protected abstract String getPageName();
}
