/*
 * No-argument callback; MainPay uses it to open PayActivity.
 */
package com.zalrezo.pay.model;

/**
 * 服务器地址取得后的回调
 */
public interface GetUrlResult {

    void handleResult();
}
