/*
 * Handles a click on the pay button. It takes the PayListData at the adapter's checked position,
 * DES-encrypts an order request and posts it through Volley. The reply goes to mHandler as
 * DATA_HANDLER, and an AsyncTask then decrypts it and, when the order succeeds, runs Alipay's
 * PayTask. The outcome returns to mHandler as RQF_PAY, which is forwarded to
 * MainPay.payResultHandler, or as NO_BUILD_ORDER, which shows a toast. dialog and payListData are
 * fields set in onClick and read later, so a second click overwrites them. context must be a
 * PayActivity.
 */
package com.zalrezo.pay.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalrezo.pay.activity.PayActivity;
import com.zalrezo.pay.adapter.PayBaseAdapter;
import com.zalrezo.pay.alipay.OrderInfo;
import com.zalrezo.pay.alipay.Result;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.main.MainPay;
import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.util.Util;
import com.zalrezo.share.Encrypt.DesUtil;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnUserPayListener implements View.OnClickListener {
	private static final int RQF_PAY = 1;
	private static final int NO_BUILD_ORDER = 3;
	private static final int DATA_HANDLER = 5;
	private Context context;
	private List<PayListData> payListDatas;
	private PayBaseAdapter adapter;
	private ProgressDialog dialog;
	private PayListData payListData;
	private AsyncTask asyncTask;

	/**
	 * This Handler binds to the Looper of the thread that constructs the listener, so messages
	 * from the background task are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When no result handler is registered, every message is dropped. That includes
			// DATA_HANDLER, so the order reply is never parsed.
			if (MainPay.payResultHandler == null) {
				return;
			}
			switch (msg.what) {
				case RQF_PAY: {
					// The Result is built from the raw string that PayTask.pay returned.
					Result result = new Result((String) msg.obj);
					MainPay.payResultHandler.onHandlePayResult(result);
					break;
				}

				case NO_BUILD_ORDER:
					Util.showToast(context, "订单生成失败，请重试！");
					break;

				//获取参数订单号来进行支付
				case DATA_HANDLER:
					final String response = (String) msg.obj;
					Logger.e("resp" + response);
					//处理数据
					asyncTask = new AsyncTask<Void, String, String>() {

						@Override
						protected String doInBackground(Void... params) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
								parseJson(jsonObject);
								// Reached only after parseJson returns, and it closes the dialog
								// and finishes the Activity on the UI thread. A JSON parse error
								// skips this step, and onPostExecute then only dismisses the
								// dialog.
								publishProgress("");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onProgressUpdate(String... values) {
							super.onProgressUpdate(values);
							if (dialog != null) {
								dialog.dismiss();
							}

							Activity activity = (Activity) context;
							if (activity != null) {
								activity.finish();
							}
						}

						@Override
						protected void onPostExecute(String s) {
							super.onPostExecute(s);
							if (dialog != null) {
								dialog.dismiss();
							}
						}

						@Override
						protected void onCancelled() {
							super.onCancelled();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}.execute();


					break;
			}
		}
	};

	public OnUserPayListener(Context context, List<PayListData> payListDatas, PayBaseAdapter adapter) {
		this.context = context;
		this.payListDatas = payListDatas;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The phone number is read from the "user_message" preferences under "account" and
		// defaults to "".
		String appid = Util.getJarSp(context).getString("appid_sp_key", "");
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String phone = preferences.getString("account", "");

		dialog = new ProgressDialog(context);
		dialog.setMessage("正在生成订单，请稍后...");
		dialog.setTitle("提示");
		dialog.show();

		// The checked position must be a valid index into payListDatas, or get throws.
		payListData = payListDatas.get(adapter.getChecked_position());
		Logger.e("支付数据：" + payListData.toString());

		JSONObject requestJson = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("packagename", context.getPackageName());
			jsonObject.put("amount", payListData.getAmount());
			jsonObject.put("buytime", payListData.getBuyTime());
			jsonObject.put("detailtype", String.valueOf(1));
			jsonObject.put("appid", appid);
			jsonObject.put("phone", phone);

			String data = jsonObject.toString();
			String desData = DesUtil.encode(data, Constants.DESkey, Constants.DESIV);

			requestJson = new JSONObject();
			// The encrypted order is URL-encoded and sent as the single "data" field of the POST
			// body.
			requestJson.put("data", URLEncoder.encode(desData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancelling everything tagged PayActivity.TAG drops earlier pending order requests, so
		// only the latest click's reply is delivered.
		PayActivity.getmRequestQueue().cancelAll(PayActivity.TAG);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.getUserCREATEDETAIL_URL(), requestJson, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The reply is handed to mHandler as a string and parsed again inside the
				// AsyncTask.
				Message message = mHandler.obtainMessage();
				message.what = DATA_HANDLER;
				message.obj = response.toString();
				mHandler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the dialog is only dismissed, and nothing reaches
				// payResultHandler.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		jsonObjectRequest.setTag(PayActivity.TAG);
		jsonObjectRequest.setShouldCache(false);
		PayActivity.getmRequestQueue().add(jsonObjectRequest);
	}

	/**
	 * Sends a message only when Code is "0". If Result is also "0", payment runs and RQF_PAY
	 * follows; any other Result sends NO_BUILD_ORDER. A non-zero Code or an exception sends
	 * nothing.
	 */
	private void parseJson(JSONObject response) {
		try {
			String code = response.getString("Code");
			if (code.equals(String.valueOf(0))) {
				String data = response.getString("Data");
				String deData = DesUtil.decode(data, Constants.DESkey, Constants.DESIV);

				JSONObject json = new JSONObject(deData);
				String msg = json.getString("Result");
				if (msg.equals("0")) {
					String outTradeNo = json.getString("OrderNum");

					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setOutTradeNo(outTradeNo);
					orderInfo.setSubject(Util.getApplicationName(context));
					orderInfo.setBody(payListData.getContent());
					// The amount of the selected item is used as the total fee of the Alipay
					// order.
					orderInfo.setTotal_fee(payListData.getAmount());

					PayTask alipay = new PayTask((PayActivity) context);
					String finalOrderInfo = orderInfo.toSignString();
					String result = alipay.pay(finalOrderInfo);
					Message msg2 = new Message();
					msg2.what = RQF_PAY;
					msg2.obj = result;
					mHandler.sendMessage(msg2);
				} else {
					mHandler.sendEmptyMessage(NO_BUILD_ORDER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * asyncTask is replaced on each DATA_HANDLER message. Cancelling the task that the getter
	 * returns runs onCancelled, which dismisses the dialog.
	 */
	public void setAsyncTask(AsyncTask asyncTask) {
		this.asyncTask = asyncTask;
	}

	public AsyncTask getAsyncTask() {
		return asyncTask;
	}
}
