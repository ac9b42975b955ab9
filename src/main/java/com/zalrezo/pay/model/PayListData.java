/*
 * One recharge option, parsed by Jackson from capitalized JSON keys into strings. Unknown keys are
 * ignored, so extra server fields do not break parsing.
 */
package com.zalrezo.pay.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 充值项:金额,购买时长,说明
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayListData {

    @JsonProperty("Amount")
    private String amount;
    @JsonProperty("BuyTime")
    private String buyTime;
    @JsonProperty("Content")
    private String content;

    public String getAmount() {
        return amount;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getContent() {
        return content;
    }
}
