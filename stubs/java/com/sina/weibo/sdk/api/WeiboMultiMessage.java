// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), written from the app's calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
