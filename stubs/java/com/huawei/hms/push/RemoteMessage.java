// Stand-in for Huawei HMS Push (com.huawei.hms.push), written from the app's calls.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
