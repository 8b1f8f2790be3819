/*
 * Stand-in for the WeChat SDK's response base type: WeChat's answer with its error code
 * (0 = done) and its kind (5 = pay).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
