/*
 * Builds a query string from a map with the keys sorted, then appends a Sign computed as the MD5
 * of that string plus sendkey.
 */
package com.zalrezo.pay.http;

import com.zalrezo.elfin.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 生成请求参数:按参数名排序拼接,并以 sendkey 签名
 */
public class ParmsHepler {

    private String sendkey;

    /**
     * @param receivekey 用于解密服务器返回的数据,生成参数时不需要
     */
    public ParmsHepler(String sendkey, String receivekey) {
        this.sendkey = sendkey;
    }

    public String CreateNewUrlParms(Map<String, String> parames) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(parames).entrySet()) {
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "utf-8")).append('&');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // For example, {b=2, a=x y} gives a=x+y&b=2&, and Sign is the MD5 of a=x+y&b=2& followed
        // by sendkey. The trailing & is part of the signed text.
        return sb + "Sign=" + MD5Util.MD5(sb + sendkey);
    }
}
