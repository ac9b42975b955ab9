/*
 * Sends account requests (verification code, registration, login, password reset) to one HTTP
 * endpoint through the shared Volley queue. Every public method follows the same pipeline: Gson
 * turns the AccountUser into JSON, DesUtil encrypts it with the keys from Constant, the cipher
 * text is URL-encoded and wrapped as {"data":"..."}, and the result is posted. The operation is
 * told apart only by the type field the caller sets on the user. Each call cancels every pending
 * request tagged ACCOUNT_TAG before queuing its own, so only the newest account request can
 * deliver. Its response is mapped by fillDataToAccount and handed to the callback stored in
 * mCallback.
 */
package com.zalrezo.elfin.mvp.managers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalrezo.elfin.constant.Constant;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.net.volley.VolleyRequestQueue;
import com.zalrezo.share.Encrypt.DesUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

	public static final String ACCOUNT_TAG = "AccountManager";
	/**
	 * Shared by all methods and read by the listeners at delivery time, so a response goes to the
	 * callback stored by the latest call; the cancelAll before each request keeps that pairing
	 * consistent.
	 */
	private Callback<AccountResult> mCallback;
    private JsonObjectRequest jsonObjectRequest;
    
    /**
     * Values for AccountUser.type, which selects the operation the server performs on the single
     * endpoint.
     */
    public static final String TYPE_LOGUIN = "0";//登录
    public static final String TYPE_REGISTER = "1";//注册
    public static final String TYPE_RESET_PASSWORD = "2";//忘记密码
    public static final String TYPE_LICENSE = "3";//授权
    
    /**
     * Values naming what a requested verification code will be used for.
     */
    public static final String CODE_TYPE_REGISTER = "1";//获取用于注册的验证码
    public static final String CODE_TYPE_FORGET_PASSWORD = "2";//获取用于找回密码的验证码
    public static final String CODE_TYPE_RESET_PASSWORD = "3";//获取用于修改密码的验证码
    
	/**
	 * 
	 * @functionName: phoneCodes
	 * @Description: 获取验证码
	 * @param mAccountUser
	 * @param callback
	 */
	public void phoneCodes(AccountUser mAccountUser,final Callback<AccountResult> callback) {
		mCallback = callback;
		Gson gson = new Gson();
		String phoneValue = gson.toJson(mAccountUser);
		// If encryption or JSON building throws, the stack trace is printed and this stays null,
		// yet the request is still queued.
		JSONObject userJsonString = null;
		try {
			String s = DesUtil.encode(phoneValue, Constant.DESkey ,Constant.DESIV);
			// URL encoding removes quotes and backslashes from the cipher text, so concatenating
			// it into a quoted JSON string always yields text that JSONObject can parse.
			s = "{\"data\":\"" + URLEncoder.encode(s) + "\"}";
            userJsonString = new JSONObject(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops any earlier account request still in flight; Volley does not deliver a response
		// for a cancelled request, so an older reply cannot reach the new mCallback.
		VolleyRequestQueue.getRequestQueue().cancelAll(ACCOUNT_TAG);
		jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.account.example/api/User", userJsonString,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						AccountResult result = fillDataToAccount(response);
						mCallback.finish(result);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mCallback.error(error.getMessage());
					}
				});
		// The tag lets the next call cancel this request, and disabling the cache makes every POST
		// reach the server.
		jsonObjectRequest.setTag(ACCOUNT_TAG);
		jsonObjectRequest.setShouldCache(false);
		VolleyRequestQueue.getRequestQueue().add(jsonObjectRequest);

	}
    /**
     * 
     * @functionName: register
     * @Description: 注册
     * @param loginUser
     * @param callback
     */
	public void register(AccountUser loginUser, final Callback<AccountResult> callback) {
		// Same pipeline as phoneCodes; the registration details travel inside the encrypted user
		// JSON.
		mCallback = callback;
		Gson gson = new Gson();
		String userValue = gson.toJson(loginUser);
		JSONObject userJsonString = null;
		try {
			String s = DesUtil.encode(userValue, Constant.DESkey ,Constant.DESIV);
			s = "{\"data\":\"" + URLEncoder.encode(s) + "\"}";
            userJsonString = new JSONObject(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyRequestQueue.getRequestQueue().cancelAll(ACCOUNT_TAG);
		jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.account.example/api/User", userJsonString,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						AccountResult result = fillDataToAccount(response);
						mCallback.finish(result);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mCallback.error(error.getMessage());
					}
				});
		jsonObjectRequest.setTag(ACCOUNT_TAG);
		jsonObjectRequest.setShouldCache(false);
		VolleyRequestQueue.getRequestQueue().add(jsonObjectRequest);
	}

    /**
     * 
     * @functionName: login
     * @Description: 登录
     * @param loginUser
     * @param callback
     */
	public void login(AccountUser loginUser, final Callback<AccountResult> callback) {
		// Same pipeline as phoneCodes, except that the raw response is also logged before it is
		// mapped.
		mCallback = callback;
		Gson gson = new Gson();
		String userValue = gson.toJson(loginUser);
		JSONObject userJsonString = null;
		try {
			String s = DesUtil.encode(userValue, Constant.DESkey ,Constant.DESIV);
			s = "{\"data\":\"" + URLEncoder.encode(s) + "\"}";
            userJsonString = new JSONObject(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyRequestQueue.getRequestQueue().cancelAll(ACCOUNT_TAG);
		jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.account.example/api/User", userJsonString,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Logs the full response at error level through Logger.
						Logger.e(response.toString());
						
						AccountResult result = fillDataToAccount(response);
						mCallback.finish(result);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mCallback.error(error.getMessage());
					}
				});
		jsonObjectRequest.setTag(ACCOUNT_TAG);
		jsonObjectRequest.setShouldCache(false);
		VolleyRequestQueue.getRequestQueue().add(jsonObjectRequest);
	}

    /**
     * 
     * @functionName: resetPassword
     * @Description: 找回密码
     * @param accountUser
     * @param callback
     */
	public void resetPassword(AccountUser accountUser, final Callback<AccountResult> callback) {
		// Same pipeline as phoneCodes; the caller is expected to have set the reset type and the
		// hashed new password on accountUser.
		mCallback = callback;
		Gson gson = new Gson();
		String reset_password_msg = gson.toJson(accountUser);
		JSONObject user = null;
		try {
			String s = DesUtil.encode(reset_password_msg, Constant.DESkey ,Constant.DESIV);
			s = "{\"data\":\"" + URLEncoder.encode(s) + "\"}";
            user = new JSONObject(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		VolleyRequestQueue.getRequestQueue().cancelAll(ACCOUNT_TAG);
		jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.account.example/api/User", user,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						AccountResult result = fillDataToAccount(response);
						mCallback.finish(result);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mCallback.error(error.getMessage());
					}
				});
		jsonObjectRequest.setTag(ACCOUNT_TAG);
		jsonObjectRequest.setShouldCache(false);
		VolleyRequestQueue.getRequestQueue().add(jsonObjectRequest);
	}

	/**
	 * 封装数据
	 * 
	 * @param response
	 * @return
	 */
	public AccountResult fillDataToAccount(JSONObject response) {
		// Fields are read in order and getString throws on a missing key, so one missing field
		// leaves it and every later field null. For example, a reply without VerificationCode
		// keeps Code and Msg, but ExpireDate stays null.
		AccountResult result = new AccountResult();
		try {
			result.Code = response.getString("Code");
			result.Msg = response.getString("Msg");
			result.VerificationCode = response.getString("VerificationCode");
			result.ExpireDate = response.getString("ExpireDate");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
