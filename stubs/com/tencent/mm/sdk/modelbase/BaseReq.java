package com.tencent.mm.sdk.modelbase;

/*
 * Stand-in for the old WeChat SDK (not the app's code): the base of a request sent to WeChat.
 */

public abstract class BaseReq {
}
