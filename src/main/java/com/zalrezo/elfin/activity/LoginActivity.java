/*
 * Login screen that sets up the title bar and places a LoginFragment whose jump type comes from
 * the launching intent. The back icon closes the screen, and the right-hand text opens
 * RegisterActivity tagged as called from login.
 */
package com.zalrezo.elfin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.fragment.LoginFragment;
import com.zalrezo.elfin.fragment.RegisterTwoFragment;

/**
 * 登录界面(启动页)
 */
public class LoginActivity extends BaseActivity {

    private TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // The extra key is this class's canonical name. A launch without the extra uses
        // JUMP_BY_MAIN, while the register screen passes JUMP_BY_REGISTER.
        int jumpType = getIntent().getIntExtra(LoginActivity.class.getCanonicalName(), LoginFragment.JUMP_BY_MAIN);
        // replace rather than add, so the container holds exactly one login fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_fl_login, LoginFragment.newInstance(jumpType)).commit();
    }

    private void initView() {
        mTitle = (TitleView) findViewById(R.id.id_title);
        mTitle.setTitleText(getString(R.string.login_title));
        mTitle.setleftImage(R.drawable.ic_back);
        mTitle.setOnLeftImageViewListener(new OnLeftImageViewOnClicker());
        // The right slot shows text instead of an icon.
        mTitle.setVisibilityRightImage(View.GONE);
        mTitle.setRightTvText(getString(R.string.register));
        mTitle.setVisibilityTvRight(View.VISIBLE);
        mTitle.setOnRightTextViewListener(new OnRightTextViewOnClicker());
    }

    private class OnLeftImageViewOnClicker implements TitleView.OnLeftImageViewListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class OnRightTextViewOnClicker implements TitleView.OnRightTextViewListener {

        @Override
        public void onClicker(View view) {
            // 跳转快速注册界面
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // Tags the registration screen with CALL_LOGIN under the JUMP_SOURCES key.
            intent.putExtra(RegisterTwoFragment.JUMP_SOURCES, RegisterTwoFragment.CALL_LOGIN);
            startActivity(intent);
        }
    }
}
