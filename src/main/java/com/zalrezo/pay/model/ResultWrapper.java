/*
 * Keeps Data as an untyped Object so each caller converts it, as PayActivity does for the option
 * list.
 */
package com.zalrezo.pay.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的统一结构,Data 为结果数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultWrapper {

    @JsonProperty("Data")
    private Object data;

    public Object getData() {
        return data;
    }
}
