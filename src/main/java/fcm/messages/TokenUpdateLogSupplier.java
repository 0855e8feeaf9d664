/*
 * Builds one of two formatted strings on demand as a Kotlin Function0, and the constructor
 * overload decides which: the FcmController form sets index 0, the InAppFileManager form sets
 * index 1. The two string fields and the flag are shared slots whose meaning depends on that
 * index.
 */
package fcm.messages;

import androidx.camera.camera2.impl.t_2;

import com.moengage.firebase.internal.FcmController;
import com.moengage.inapp.internal.repository.InAppFileManager;

import kotlin.jvm.functions.Function0;

public final class TokenUpdateLogSupplier implements Function0 {
    // 0: token update message, 1: file download message
    public final int index;
    /**
     * Old id for index 0, file name for index 1.
     */
    public final String idOrFile;
    /**
     * Token for index 0, file URL for index 1.
     */
    public final String tokenOrUrl;
    public final boolean flag;

    public TokenUpdateLogSupplier(FcmController fcmController, String str, String str2, boolean z) {
        this.index = 0;
        this.idOrFile = str;
        this.tokenOrUrl = str2;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The flag is appended after what t_2.q returns, so its true or false always ends
                // this text.
                return t_2.q("FCM_8.4.0_FcmController processToken() oldId: = ", this.idOrFile, " token = ", this.tokenOrUrl,
                        "--updating[true/false]: ").append(this.flag).toString();
            default:
                // Example: flag false, file "a.png", URL "u" gives "...isDownloadSuccess: ,false
                // file: a.png, fileUrl: u"; here the flag comes before both strings.
                StringBuilder sb2 = new StringBuilder();
                sb2.append("InApp_10.3.0_InAppFileManager downloadAndSaveFiles() : isDownloadSuccess: ,");
                sb2.append(this.flag);
                sb2.append("  file: ");
                sb2.append(this.idOrFile);
                sb2.append(", fileUrl: ");
                sb2.append(this.tokenOrUrl);
                return sb2.toString();
        }
    }

    public TokenUpdateLogSupplier(InAppFileManager inAppFileManager, boolean z, String str, String str2) {
        this.index = 1;
        this.flag = z;
        this.idOrFile = str;
        this.tokenOrUrl = str2;
    }
}
