// Stand-in for the Getui push SDK (com.igexin.sdk.message), written from the app's calls.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
