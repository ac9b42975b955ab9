/*
 * Collects four order fields through setters and joins them into the string to be signed.
 */
package com.zalrezo.pay.alipay;

/**
 * 支付宝订单信息
 */
public class OrderInfo {

    private String outTradeNo;
    private String subject;
    private String body;
    private String total_fee;

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * 待签名的订单串: key="value"&...
     */
    public String toSignString() {
        // Fields come in a fixed order with quoted values: outTradeNo A1, subject S, body B and
        // total_fee 0.01 give out_trade_no="A1"&subject="S"&body="B"&total_fee="0.01". An unset
        // field prints as null.
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + total_fee + "\"";
    }
}
