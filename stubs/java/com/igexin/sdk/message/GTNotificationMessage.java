// Stand-in for the Getui push SDK (com.igexin.sdk.message), written from the app's calls.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
