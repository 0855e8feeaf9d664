// Stand-in for the NIM UIKit fork (com.nzme.uikit, the chat UI kit; not served): no IM server, the session shows the messages of this run.
package com.nzme.uikit.api.model.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
