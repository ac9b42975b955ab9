/*
 * Abstract callback that receives the parsed pay Result.
 */
package com.zalrezo.pay.alipay;

/**
 * 支付结果回调
 */
public abstract class IPayResult {

    public abstract void onHandlePayResult(Result result);
}
