package cn.velsalin.callback;

/**
 * 接收最终结果的回调接口
 * @see ResponseListener
 */
public interface CompletionListener {
    /**
     * Called once with the final result; the payload type depends on the caller, for example a
     * Transaction.
     */
    void onResult(Payload payload);
}
