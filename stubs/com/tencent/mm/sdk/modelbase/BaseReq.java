package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK (billing, not rebuilt): a request to WeChat.
 */
public abstract class BaseReq {
}
