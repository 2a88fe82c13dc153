// Stand-in for the Alipay SDK's PayTask. No Alipay is reached: pay() records the order and answers
// at once with "user cancelled" (resultStatus 6001, unpaid) unless a test called
// answerForTest("9000", ...) first. The answer has the form
// resultStatus={..};result={..};memo={..} that PayResult reads.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";
    private static String memo = "cancelled by user";
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String result = "9000".equals(resultStatus) ? orderInfo : "";
        return "resultStatus={" + resultStatus + "};result={" + result + "};memo={" + memo + "}";
    }

    /** Test hook: the answer later payments get ("9000" = paid, "8000" = processing, "6001" = cancelled). */
    public static void answerForTest(String status, String memoText) {
        resultStatus = status;
        memo = memoText == null ? "" : memoText;
    }

    /** Test hook: the order string last passed to pay(), or null. */
    public static String lastOrderInfoForTest() {
        return lastOrderInfo;
    }
}
