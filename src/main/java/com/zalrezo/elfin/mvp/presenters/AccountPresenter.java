/*
 * Connects an AccountView to an AccountManager. Each method shows a progress dialog unless the
 * activity is finishing, starts the matching manager request, and on a response hides the dialog
 * and forwards the AccountResult to the view's matching callback. On a network error it only hides
 * the dialog, so the view gets no result and the message is dropped. Because AccountManager
 * cancels older tagged requests, starting a second operation prevents the first from delivering.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;
import android.content.Context;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.managers.AccountManager;
import com.zalrezo.elfin.mvp.managers.Callback;
import com.zalrezo.elfin.mvp.views.AccountView;

public class AccountPresenter implements BasePresenter {

	private AccountView accountView;
	private AccountManager accountManager;

	public AccountPresenter(AccountView view) {
		accountView = view;
		// One manager per presenter, so all four operations share its single stored callback.
		accountManager = new AccountManager();
	}

	public void phoneCodes(final Context context, AccountUser accountUser) {
		// The cast requires the context to be an Activity. The dialog is skipped for a finishing
		// activity, but the request is still sent.
		if (!((Activity) context).isFinishing()) {
			accountView.showProgressDialog(context, R.string.register_title);
		}
		accountManager.phoneCodes(accountUser, new Callback<AccountResult>() {

			@Override
			public void finish(AccountResult t) {
				accountView.hideProgressDialog();
				// Verification code results go to codesResult, which the reset fragment leaves
				// empty.
				accountView.codesResult(t);
			}

			@Override
			public void error(String msg) {
				// The error text is discarded, so the view cannot tell a failed request from one
				// still in progress apart from the hidden dialog.
				accountView.hideProgressDialog();
			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param loginUser
	 */
	public void register(final Context context, AccountUser loginUser) {
		if (!((Activity) context).isFinishing()) {
			accountView.showProgressDialog(context, R.string.register);
		}
		accountManager.register(loginUser, new Callback<AccountResult>() {
			@Override
			public void finish(AccountResult t) {
				accountView.hideProgressDialog();
				accountView.registerResult(t);
			}

			@Override
			public void error(String msg) {
				accountView.hideProgressDialog();
			}
		});
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param accountUser
	 */
	public void login(Context context, AccountUser accountUser) {
		if (!((Activity) context).isFinishing()) {
			accountView.showProgressDialog(context, R.string.login_title);
		}
		accountManager.login(accountUser,new Callback<AccountResult>() {
			@Override
			public void finish(AccountResult t) {
				accountView.hideProgressDialog();
				accountView.loginResult(t);
			}

			@Override
			public void error(String msg) {
				accountView.hideProgressDialog();
			}
		});
	}

	public void resetPassword(Context context, AccountUser accountUser) {
		if (!((Activity) context).isFinishing()) {
			accountView.showProgressDialog(context, R.string.change_password_title);
		}
		accountManager.resetPassword(accountUser,new Callback<AccountResult>() {
			@Override
			public void finish(AccountResult t) {
				accountView.hideProgressDialog();
				accountView.resetPasswordResult(t);
			}

			@Override
			public void error(String msg) {
				accountView.hideProgressDialog();
			}
		});
	}

}
