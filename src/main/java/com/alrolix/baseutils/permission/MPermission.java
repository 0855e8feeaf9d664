package com.alrolix.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrolix.baseutils.permission.annotation.OnMPermissionDenied;
import com.alrolix.baseutils.permission.annotation.OnMPermissionGranted;
import com.alrolix.baseutils.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through the activity's methods annotated with
 * {@link OnMPermissionGranted}, {@link OnMPermissionDenied} or {@link OnMPermissionNeverAskAgain}
 * whose value is the request code. The activity hands its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}.
 */
public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Calls the granted method at once when everything is already allowed, else asks the user. */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Granted when every permission was allowed; otherwise never-ask-again when the system will no
     * longer show the question for a refused one (falling back to denied when the activity has no
     * such method), else denied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean neverAsk = false;
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (allGranted) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (!neverAsk || !invoke(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    private static boolean invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || value(annotation) != requestCode) continue;
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    private static int value(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) return ((OnMPermissionGranted) annotation).value();
        if (annotation instanceof OnMPermissionDenied) return ((OnMPermissionDenied) annotation).value();
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
