/*
 * Provides the terms-of-service layout id through getFragmentLayoutId.
 */
package com.zalrezo.elfin.fragment;

import com.zalrezo.elfin.R;

/**
 * 服务条款
 */
public class LicenseFragment extends BaseFragement {
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_license;
    }
}
