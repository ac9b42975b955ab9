/*
 * Account server reply kept as public string fields with no logic.
 */
package com.zalrezo.elfin.entity;

/**
 * 账号服务器的返回结果
 */
public class AccountResult {

    public String Code;
    public String Msg;
    public String VerificationCode;
    /**
     * 验证码过期时间 yyyy-MM-dd HH:mm:ss
     */
    public String ExpireDate;
}
