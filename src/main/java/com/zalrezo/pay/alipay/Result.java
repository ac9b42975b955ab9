/*
 * Splits a raw pay result on semicolons and pulls out the text inside braces for each known key.
 */
package com.zalrezo.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果: resultStatus={..};memo={..};result={..}
 */
public class Result {

    private String resultStatus;
    private String memo;
    private String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty or null input leaves all three fields null.
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result" and would
            // otherwise land in the wrong field.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after key={ up to the last }, so memo={ok} yields ok.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
