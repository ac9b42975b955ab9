/*
 * Displays the terms of service: the title bar gets its title, a hidden right image and a back
 * icon that finishes the activity, and the container holds a LicenseFragment.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.fragment.LicenseFragment;

/**
 * 服务条款
 */
public class TermsOfServiceActivity extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_service);
        initView();
        replaceFragment();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.id_title);
        mTitleView.setTitleText(getString(R.string.terms_of_service_title));
        // INVISIBLE rather than GONE keeps the image's space, so the title layout stays the same.
        mTitleView.setVisibilityRightImage(View.INVISIBLE);
        mTitleView.setleftImage(R.drawable.ic_back);
        mTitleView.setOnLeftImageViewListener(new OnLeftImageViewOnClicker());
    }

    private class OnLeftImageViewOnClicker implements TitleView.OnLeftImageViewListener {

        @Override
        public void onClick(View v) {
            // Closes the activity directly without checking a back stack, because replaceFragment
            // adds no entries.
            finish();
        }
    }

    private void replaceFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace, not add, so a recreated activity still shows a single LicenseFragment in the
        // container.
        fragmentManager.beginTransaction()
                .replace(R.id.id_fl_terms_service, new LicenseFragment()).commit();
    }
}
