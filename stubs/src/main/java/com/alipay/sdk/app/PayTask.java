// Plain stand-in for the Alipay SDK (billing): no payment can be made here, so payV2 answers as
// if the user cancelled (resultStatus 6001), unless a test has set the next answer itself through
// answerNextPayment (package-private: only a test in this package can call it).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextAnswer;

    /**
     * The activity is ignored here; the Alipay SDK opens its payment page from it.
     */
    public PayTask(Activity activity) {
    }

    /** Test-only: the answer of the next payV2 call (then back to cancelled). */
    static synchronized void answerNextPayment(String resultStatus, String result, String memo) {
        nextAnswer = answer(resultStatus, result, memo);
    }

    /** Returns at once with the map Alipay hands back: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            Map<String, String> answer = nextAnswer;
            nextAnswer = null;
            if (answer != null) {
                return answer;
            }
        }
        return answer("6001", "", "用户取消");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", memo);
        return answer;
    }
}
