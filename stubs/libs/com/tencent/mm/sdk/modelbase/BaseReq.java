// Stands in for com.tencent.mm.sdk.modelbase.BaseReq (old WeChat SDK package, not served): a
// request to WeChat; WXAPIFactory's API hands requests on to the served opensdk.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
