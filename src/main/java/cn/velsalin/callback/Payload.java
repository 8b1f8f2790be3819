package cn.velsalin.callback;

/**
 * 配合CompletionListener使用的结果类型
 * @see CompletionListener
 */
public interface Payload {
}
