/*
 * Splits an Alipay result string on ";" and reads each field's value from between "key={" and the
 * last "}" of that piece. Because of this, braces inside a value survive, but a ";" inside a value
 * splits it. An empty input leaves every field null.
 */
package com.pelvobex.cn.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果："resultStatus={9000};result={...};memo={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}" the prefix ends at index 14 and the last "}" is at 18, so the
        // value is "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
