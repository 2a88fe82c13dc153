// Stand-in for the Alipay demo's PayResult helper: splits the string PayTask.pay returns,
// resultStatus={..};result={..};memo={..}, into its three parts.
package com.alipay.sdk.pay;

public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return "";
        }
        String head = key + "={";
        int start = raw.startsWith(head) ? 0 : raw.indexOf(";" + head);
        if (start < 0) {
            return "";
        }
        start = raw.indexOf(head, start) + head.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * The result part has no getter in this stub, unlike the Alipay demo's PayResult, which offers
     * getResult(); only toString shows it.
     */
    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "};memo={" + memo + "}";
    }
}
