/*
 * Shows the change-password screen: initView sets the title, the back icon and a hidden right
 * image, then replaceFragment places a ResetPasswordFragment into the container. The back icon
 * pops fragment back-stack entries first and finishes the activity only when none remain.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.fragment.ResetPasswordFragment;
import com.orhanobut.logger.Logger;

/**
 * 找回/修改密码界面
 */
public class ResetPasswordActivity extends BaseActivity {
    private TitleView mTitleView;
    /**
     * Shared with the back-icon listener; it is set in onCreate before any click can arrive.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
        replaceFragment();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.id_title);
        mTitleView.setTitleText(getString(R.string.change_password_title));
        mTitleView.setleftImage(R.drawable.ic_back);
        // INVISIBLE hides the image but keeps its space in the title bar's layout.
        mTitleView.setVisibilityRightImage(View.INVISIBLE);
        mTitleView.setOnLeftImageViewListener(new OnLeftImageViewClicker());
    }

    private void replaceFragment() {
        fragmentManager = getSupportFragmentManager();
        // Not added to the back stack, so the starting page leaves the count at 0.
        fragmentManager.beginTransaction().replace(R.id.id_fl_reset_password, new ResetPasswordFragment()).commit();
    }
    private class OnLeftImageViewClicker implements TitleView.OnLeftImageViewListener {
        @Override
        public void onClick(View v) {
            // With a count of 0 the tap closes the activity; otherwise it removes one page at a
            // time.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                Logger.e("fragment退出管理:" + fragmentManager.getBackStackEntryCount());
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

}
