/*
 * Stand-in for the WeChat SDK's request base type (WeChat pay is a billing service, not reachable
 * here).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
