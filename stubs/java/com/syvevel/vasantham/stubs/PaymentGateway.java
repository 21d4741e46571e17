package com.syvevel.vasantham.stubs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the online payment gateway (Traknpay), a billing service that can't be had here and
 * is not rebuilt: it gives the answer that the gateway's return page hands to the app's JavaScript
 * interface, Android.getPaymentResponse(json), with "transaction_id", "order_id", "amount",
 * "response_code" and "response_message". It answers unpaid (a response_code other than "0");
 * only a test's own call of payNext() makes its next answer paid.
 */
public final class PaymentGateway {

    private static boolean payNext;
    private static int transactions;

    private PaymentGateway() {
    }

    /** Makes the next answer paid; for a test's own call only. */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** The return page's answer for the payment of this order and amount. */
    public static synchronized String returnPage(String orderId, String amount) throws JSONException {
        boolean paid = payNext;
        payNext = false;
        transactions++;
        return new JSONObject().put("transaction_id", "TNP" + (100000 + transactions)).put("order_id", orderId)
                .put("amount", amount).put("response_code", paid ? "0" : "1000")
                .put("response_message", paid ? "Transaction successful" : "Transaction not completed").toString();
    }
}
