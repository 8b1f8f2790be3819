/*
 * Callback for checking a bill's total amount and title, and for reporting an error message.
 */
package cn.velsalin.callback;

public interface ResponseListener {
    boolean validate(String billTotalAmount, String billTitle);
    void onError(String errInfo);
}
