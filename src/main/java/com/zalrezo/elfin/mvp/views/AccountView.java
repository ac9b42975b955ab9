/*
 * What an account screen must implement: show and hide a progress dialog, and take the
 * AccountResult for login, register, password reset and codes.
 */
package com.zalrezo.elfin.mvp.views;

import android.content.Context;

import com.zalrezo.elfin.entity.AccountResult;

public interface AccountView {

    void showProgressDialog(Context context, int resId);

    void hideProgressDialog();

    void loginResult(AccountResult accountResult);

    void registerResult(AccountResult accountResult);

    void resetPasswordResult(AccountResult accountResult);

    void codesResult(AccountResult accountResult);
}
