/*
 * Payment server endpoints, built by appending paths to a mutable base URL, plus the DES key and
 * IV taken from Constant.
 */
package com.zalrezo.pay.constants;

import com.zalrezo.elfin.constant.Constant;

public class Constants {

    public static final byte[] DESkey = Constant.DESkey;
    public static final byte[] DESIV = Constant.DESIV;
    /**
     * 由 HttpUtil.MyHandler 设置
     */
    public static String BASE_URL = "http://api.pay.example/api";

    /**
     * Built at call time, so a later change to BASE_URL reaches every getter.
     */
    public static String getTELBINDAPK_URL() {
        return BASE_URL + "/GetTelBindApk";
    }

    public static String getCREATEDETAIL_URL() {
        return BASE_URL + "/CreateDetail";
    }

    public static String getGETRECHARGETYPE_URL() {
        return BASE_URL + "/GetRechargeType";
    }

    public static String getUserCREATEDETAIL_URL() {
        return BASE_URL + "/UserCreateDetail";
    }
}
