/*
 * Hosts either the registration screen or the find-password screen. onCreate builds the title bar
 * once, then fixTitle reads the launching intent's mode flag and "jump_sources" string, sets the
 * matching title and swaps in a fresh RegisterOneFragment that carries both values. onNewIntent
 * stores the new intent and runs fixTitle again, so an instance that is already open switches to
 * the new mode. The back icon pops fragment back-stack entries before it finishes the activity,
 * and the right-hand text opens the login screen.
 */
package com.zalrezo.elfin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.fragment.LoginFragment;
import com.zalrezo.elfin.fragment.RegisterOneFragment;
import com.orhanobut.logger.Logger;

public class RegisterActivity extends BaseActivity {

    private TitleView mTitle;
    private FragmentManager fragmentManager;
    private String jumpSources;
    /**
     * ture:快速注册进入
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        fixTitle();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // fixTitle reads getIntent(), so without this call it would reuse the old extras and keep
        // the old mode.
        setIntent(intent);
        fixTitle();
    }

    private void fixTitle() {
        Intent intent = getIntent();
        // A missing extra defaults to true, so callers that want find-password mode must pass
        // false explicitly, as LoginFragment's forget-password link does.
        flag = intent.getBooleanExtra(RegisterActivity.class.getCanonicalName(), true);
        jumpSources = intent.getStringExtra("jump_sources");
        Logger.e("快速注册:" + flag);
        if (flag) {
            mTitle.setTitleText(getString(R.string.register_title));
        } else {
            mTitle.setTitleText(getString(R.string.find_password));
        }
        // Runs on each fixTitle call; replace keeps a single RegisterOneFragment in the container,
        // so a new intent discards the current page.
        replaceFragment();
    }

    private void initView() {

        mTitle = (TitleView) findViewById(R.id.id_title);
        // 后退键
        mTitle.setleftImage(R.drawable.ic_back);
        mTitle.setOnLeftImageViewListener(new OnLeftImageViewListener());
        // 可以支持隐藏视图
        mTitle.setVisibilityRightImage(View.GONE);
        mTitle.setRightTvText(getString(R.string.login_title));
        mTitle.setVisibilityTvRight(View.VISIBLE);
        mTitle.setOnRightTextViewListener(new OnRightTextViewOnClicker());
    }

    private void replaceFragment() {
        // Kept in a field because the back-icon listener reads it; onCreate always sets it before
        // any click can arrive.
        fragmentManager = getSupportFragmentManager();
        RegisterOneFragment registerOneFragment = new RegisterOneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RegisterOneFragment.class.getCanonicalName(), flag);
        bundle.putString("jump_sources", jumpSources);
        registerOneFragment.setArguments(bundle);
        // This transaction is not added to the back stack, so on the first page the count is 0 and
        // back finishes the activity.
        fragmentManager.beginTransaction()
                .replace(R.id.id_fl_register, registerOneFragment).commit();
    }

    private class OnLeftImageViewListener implements TitleView.OnLeftImageViewListener {

        @Override
        public void onClick(View v) {
            // Pops one entry per tap while entries exist; only at zero does back close the screen.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                Logger.e("fragment退出管理:" + fragmentManager.getBackStackEntryCount());
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

    private class OnRightTextViewOnClicker implements TitleView.OnRightTextViewListener {

        @Override
        public void onClicker(View view) {
            // 跳转登陆界面
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            // Passes JUMP_BY_REGISTER (3) under LoginActivity's canonical name as the key; this
            // activity stays open underneath.
            intent.putExtra(LoginActivity.class.getCanonicalName(), LoginFragment.JUMP_BY_REGISTER);
            startActivity(intent);
        }
    }
}
