/*
 * Fetches ResultWrapper data from the payment backend with GET requests and reports a base-URL
 * lookup through a callback. The public builders create a query string from the device ID, the
 * package name and the stored appid. Depending on the method, that string is DES-encrypted JSON,
 * parameters built by ParmsHepler, or plain URL-encoded values. Every request goes through
 * getForObject and then exchange, and exchange creates a new RestTemplate on top of one shared
 * static request factory. Most failures reach callers as null rather than as exceptions.
 * getBaseUrl posts from a worker thread to MyHandler, which may set Constants.BASE_URL before it
 * calls GetUrlResult.handleResult.
 */
package com.zalrezo.pay.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.log.CommonLog;
import com.zalrezo.pay.model.GetUrlResult;
import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.model.ResultWrapper;
import com.zalrezo.pay.util.Util;
import com.zalrezo.share.Encrypt.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class HttpUtil {

    /**
     * One factory is shared by every RestTemplate this class creates, so the timeouts set in
     * getRestTemplate apply to all requests.
     */
    private static HttpComponentsClientHttpRequestFactory httpClientRequestFactory = new HttpComponentsClientHttpRequestFactory();
    private static CommonLog commonLog = new CommonLog();

    /**
     * 获取一个RestTemplate请求
     *
     * @return
     */
    private static RestTemplate getRestTemplate() {
        // A new client is built on each call, and the Jackson converter is appended to its default
        // converters so JSON bodies map onto the requested response type.
        RestTemplate client = new RestTemplate();
        if (httpClientRequestFactory == null) {
            httpClientRequestFactory = new HttpComponentsClientHttpRequestFactory();
        }
        // 20000 ms gives 20 seconds for both connecting and reading.
        httpClientRequestFactory.setConnectTimeout(20000);
        httpClientRequestFactory.setReadTimeout(20000);
        client.setRequestFactory(httpClientRequestFactory);
        client.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        return client;
    }

    /**
     * Copies any caller headers into a fresh HttpHeaders and sends the request. It returns null
     * when the URL is malformed, the connection fails or times out, or any other exception occurs.
     * Only HttpClientErrorException (HTTP 4xx) is thrown on to the caller.
     */
    private static ResponseEntity exchange(String url, HttpMethod method, HttpEntity<?> requestEntity,

                                           Class responseType) {
        ResponseEntity entity = null;
        HttpHeaders hh = new HttpHeaders();
        HttpEntity<?> requestEntity1;
        if (requestEntity == null) {
            requestEntity1 = new HttpEntity<>(null, hh);
        } else {
            hh.putAll(requestEntity.getHeaders());
            requestEntity1 = new HttpEntity<>(requestEntity.getBody(), hh);
        }
        try {
            // The string must already be URL-encoded, because URL.toURI throws URISyntaxException
            // on illegal characters such as a raw space, and this path returns null.
            entity = getRestTemplate().exchange(new URL(url).toURI(), method, requestEntity1, responseType);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (HttpClientErrorException e) {
            if (e.getStatusCode().value() == 401) {

            }
            throw e;
        } catch (ResourceAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 发送GET请求，返回ResultWrapper；无数据时返回null
     *
     * @param context
     * @param url
     * @return
     */
    private static Object getForObject(Context context, String url) {
        // Returns null when exchange returns null, the body is empty or getData() is null. A 4xx
        // thrown by exchange is caught here, so wrapper stays null and null is also returned.
        ResultWrapper wrapper = null;
        try {
            ResponseEntity<Object> re = exchange(url, HttpMethod.GET, null, ResultWrapper.class);
            if (re == null) {
                return null;
            }
            wrapper = (ResultWrapper) re.getBody();
            if (wrapper == null) {
                return null;
            }
            if (wrapper.getData() == null) {
                return null;
            }
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
        }
        commonLog.e("getForObject>>>wrapper=" + wrapper);
        return wrapper;
    }

    /**
     * 电信支付返回码
     *
     * @param context  上下文
     * @param appid    appid
     * @param vsersion 版本号
     * @return
     */
    public static ResultWrapper GetTelBindApk
    (Context context, String appid, String vsersion) {

        ResultWrapper forObject;

        String deviceId = Util.getDeviceId(context);
        String packName = context.getPackageName();
        JSONObject json = new JSONObject();

        try {
            json.put("AppId", appid);
            json.put("IMEI", deviceId);
            json.put("PackageName", packName);
            json.put("Vsersion", vsersion);
            commonLog.e("data>>" + json.toString());
            // The JSON is DES-encrypted with the shared key and IV. The one-argument
            // URLEncoder.encode then uses the platform default charset.
            String finalParames = DesUtil.encode(json.toString(), Constants.DESkey, Constants.DESIV);
            String url = Constants.getTELBINDAPK_URL() + "?Data=" + URLEncoder.encode(finalParames);
            commonLog.e("加密后的url>>" + url);
            // Any exception in building, encrypting or fetching, including a failed cast, leads to
            // a null return at 143.
            forObject = (ResultWrapper) getForObject(context, url);

        } catch (Exception e) {
            e.printStackTrace();
            forObject = null;
        }

        return forObject;
    }

    /**
     * 根据传递进来的参数生成订单编号并插入服务器，将订单编号返回给客户端
     *
     * @param payListData 已经封装好的Bean
     * @param context
     * @return 返回项目中统一封装的ResultWrapper，取出结果在对其进行处理
     */
    public static ResultWrapper getOutTradeNo(Context context, PayListData payListData) {
        String packageName = context.getPackageName();
        String deviceId = Util.getDeviceId(context);
        // appid comes from the jar SharedPreferences and is an empty string if it was never
        // stored.
        String appid = Util.getJarSp(context).getString("appid_sp_key", "");

        Map<String, String> parames = new HashMap<String, String>();
        parames.put("AppId", appid);
        parames.put("PackageName", packageName);
        parames.put("IMEI", deviceId);
        parames.put("DetailType", "1");
        parames.put("BuyTime", payListData.getBuyTime());
        parames.put("Amount", payListData.getAmount());

        // Without both stored keys no request is sent, and the method returns null.
        ParmsHepler parmsHepler = getParmsHepler(context);
        if (parmsHepler != null) {
            ResultWrapper wrapper = null;
            // The helper's output is placed directly after "?" exactly as returned.
            String finalString = parmsHepler.CreateNewUrlParms(parames);

            try {
                // PackageName and IMEI are also appended in URL-encoded form next to the helper
                // string. If encoding throws, the raw values are used instead.
                packageName = URLEncoder.encode(packageName, "utf-8");
                deviceId = URLEncoder.encode(deviceId, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = Constants.getCREATEDETAIL_URL() + "?"
                    + finalString
                    + "&PackageName=" + packageName
                    + "&IMEI=" + deviceId;

            commonLog.e("getOutTradeNo>>>url=" + url);

            wrapper = (ResultWrapper) getForObject(context, url);
            return wrapper;
        } else {
            return null;
        }
    }

    /**
     * Builds a ParmsHepler only when both the send key and the receive key are non-empty strings
     * in the jar preferences; otherwise it returns null.
     */
    public static ParmsHepler getParmsHepler(Context context) {
        String sendkey = Util.getJarSp(context).getString("sendkey_sp_key", "");
        String receivekey = Util.getJarSp(context).getString("receivekey_sp_key", "");

        if (sendkey.equals("") == false && receivekey.equals("") == false) {
            ParmsHepler parmsHepler = new ParmsHepler(sendkey, receivekey);
            return parmsHepler;
        } else {
            return null;
        }
    }

    /**
     * 获取充值的数据列表
     *
     * @param context
     * @return null  响应错误
     */
    public static ResultWrapper getPayDataList(Context context) {
        String packageName = context.getPackageName();
        String deviceId = Util.getDeviceId(context);
        String appid = Util.getJarSp(context).getString("appid_sp_key", "");

        try {
            // Encoding keeps letters, digits and '.', so a package such as "com.example.app"
            // passes through unchanged.
            packageName = URLEncoder.encode(packageName, "utf-8");
            deviceId = URLEncoder.encode(deviceId, "utf-8");
            appid = URLEncoder.encode(appid, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = Constants.getGETRECHARGETYPE_URL()
                + "?PackageName=" + packageName
                + "&IMEI=" + deviceId
                + "&AppId=" + appid;
        commonLog.e("getPayDataList>>>url>>>" + url);
        ResultWrapper wrapper = (ResultWrapper) getForObject(context, url);

        return wrapper;
    }


    /**
     * The worker thread always posts null, so MyHandler leaves BASE_URL as it is and only triggers
     * the callback.
     */
    public static void getBaseUrl(Context context, GetUrlResult getUrlResult) {

        // The handler is created on the calling thread and binds to that thread's Looper. That
        // thread must therefore have a Looper, such as the main thread, and handleResult runs
        // there.
        final MyHandler handler = new MyHandler(context, getUrlResult);

        /** 创建并开启一个线程，将地址（当前始终为null）交给handler处理 */
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String strBillApiTestUrl = null;

                Message msg = new Message();
                msg.obj = strBillApiTestUrl;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }


    public static class MyHandler extends Handler {

        private GetUrlResult result;
        private Context context;

        public MyHandler(Context context, GetUrlResult result) {
            this.context = context;
            this.result = result;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String url = (String) msg.obj;

            if (url != null) {
                Constants.BASE_URL = "http://" + url + "/api";
            }
            commonLog.e("BASE_URL:" + Constants.BASE_URL);

            // The callback runs on every message, whether or not BASE_URL was changed.
            result.handleResult();
        }


    }
}
