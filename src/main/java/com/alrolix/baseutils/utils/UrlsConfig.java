/*
 * Builds every server URL and request identity value from one choice of server, the BaseServer
 * that getBaseServer picks on each call. URL builders join host, the versioned API path and
 * segments, then share appendQuery for encoded query strings; the Google builders add the map key
 * first, so their query continues after '&'. Header helpers read the token, language and device id
 * from ConfigManager, and isUpdate compares version strings before offering an update dialog.
 */
package com.alrolix.baseutils.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.model.BaseServer;
import com.alrolix.baseutils.model.DevServer;
import com.alrolix.baseutils.model.ProServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Server hosts and URL builders, plus the request identity (token, language, device).
 * The server is Pro or Dev by ConfigManager "BaseServer"; the system property alrolix.server (with
 * alrolix.ws for the websocket host) points every host, Google's map services too, at another server, for tests
 * and local runs.
 */
public class UrlsConfig {
    private static final String API = "/api/v4.4.0/";
    private static final String GOOGLE = "https://maps.googleapis.com/maps/api/";
    private static final String GOOGLE_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * Server built from the alrolix.server property, reused while both of its hosts still match
     * the properties.
     */
    private static BaseServer localServer;

    public static BaseServer getBaseServer() {
        final String server = System.getProperty("alrolix.server");
        if (!TextUtils.isEmpty(server)) {
            String ws = System.getProperty("alrolix.ws");
            final String wsHost = TextUtils.isEmpty(ws) ? server.replaceFirst("^http", "ws") : ws;
            if (localServer == null || !localServer.getBaseHost().equals(server) || !localServer.getWebSocketHost().equals(wsHost)) {
                localServer = new BaseServer() {
                    public String getBaseHost() { return server; }
                    public String getTag() { return "Local"; }
                    public String getPushAlias() { return DevServer.INSTANCE.getPushAlias(); }
                    public String getWebSocketHost() { return wsHost; }
                    public String getWapHost() { return server; }
                    public String getCpHost() { return server; }
                    public String getDeliteHost() { return server; }
                };
            }
            return localServer;
        }
        // Dev only when the stored tag equals DevServer's tag; an empty or other value falls back
        // to Pro.
        return TextUtils.equals(ConfigManager.getInstance().loadString("BaseServer"), DevServer.INSTANCE.getTag())
                ? DevServer.INSTANCE : ProServer.INSTANCE;
    }

    /**
     * {baseHost}/api/v4.4.0/ followed by the segments joined with "/"; a Map argument (last) is
     * appended as the query string.
     */
    public static String URL_GET(Object... segments) {
        StringBuilder sb = new StringBuilder(getBaseServer().getBaseHost()).append(API);
        Map<?, ?> query = null;
        boolean first = true;
        // Null segments are skipped and a Map becomes the query (the last Map wins); others are
        // appended by toString without encoding: ("house", 12, {page=2}) gives
        // {baseHost}/api/v4.4.0/house/12?page=2.
        for (Object s : segments) {
            if (s instanceof Map) {
                query = (Map<?, ?>) s;
            } else if (s != null) {
                if (!first) sb.append('/');
                sb.append(s);
                first = false;
            }
        }
        return appendQuery(sb.toString(), query);
    }

    public static String URL_GET(String path, Map<String, String> query) {
        // The explicit array sends both arguments to the varargs overload; a plain URL_GET(path,
        // query) call would pick this method again.
        return URL_GET(new Object[]{path, query});
    }

    public static String URL_WAP(String path) {
        return getBaseServer().getWapHost() + "/" + path;
    }

    /** A Google Maps web-service URL, e.g. streetview. */
    public static String URL_GET_Google(String path, Map<?, ?> query) {
        return appendQuery(google() + path + "?key=" + GOOGLE_KEY, query);
    }

    /** A Google Maps web-service URL answering JSON, e.g. place/autocomplete, geocode. */
    public static String URL_GET_Google_Json(String path, Map<?, ?> query) {
        // "geocode" with {address=x} gives .../maps/api/geocode/json?key=...&address=x, since the
        // key already opened the query.
        return appendQuery(google() + path + "/json?key=" + GOOGLE_KEY, query);
    }

    private static String google() {
        String server = System.getProperty("alrolix.server");
        // With alrolix.server set, Google requests go to {server}/maps/api/ on that server
        // instead.
        return TextUtils.isEmpty(server) ? GOOGLE : server + "/maps/api/";
    }

    public static String URL_GET_Google_Photo(String path, Map<?, ?> query) {
        return URL_GET_Google(path, query);
    }

    private static String appendQuery(String url, Map<?, ?> query) {
        if (query == null || query.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has '?', as the Google ones do, continues with '&'; entries with a
        // null key or value are skipped and the rest follow the map's iteration order.
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<?, ?> e : query.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(Object o) {
        try {
            // Form encoding, so {q="a b"} gives q=a+b; UTF-8 is supported on every Java platform,
            // so the raw-text fallback only meets the checked exception.
            return URLEncoder.encode(String.valueOf(o), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(o);
        }
    }

    /** "Bearer {apiToken}" when logged in, else "". */
    public static String GET_Authorization() {
        String token = ConfigManager.getInstance().loadString("apiToken");
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    /** The chosen language ("zh"/"en"), or the system's when set to auto. */
    public static String getAcceptLanguage() {
        String language = ConfigManager.getInstance().loadString("language");
        // Any other stored value is sent as it is; empty or "auto" use the system language code,
        // such as "en".
        if (TextUtils.isEmpty(language) || "auto".equals(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /** Android id, or a random id kept in ConfigManager "deviceId" when there is none. */
    public static String getDeviceID() {
        String id = null;
        try {
            // Any exception from the lookup is ignored and treated as no id.
            id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            id = ConfigManager.getInstance().loadString("deviceId");
            if (TextUtils.isEmpty(id)) {
                // Generated once as 32 hex characters and saved, so later calls without an Android
                // id return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                ConfigManager.getInstance().putString("deviceId", id);
            }
        }
        return id;
    }

    /** The User-Device header: system, model and device id (ASCII only). */
    public static String getDevice() {
        String s = String.format("Android %s; %s; %s", Build.VERSION.RELEASE, Build.MODEL, getDeviceID());
        // Keeps only printable ASCII, space through tilde, so other characters in the release or
        // model name are dropped from the header.
        return s.replaceAll("[^\\x20-\\x7e]", "");
    }

    /**
     * Offers the update when the server's version_no is newer than the installed version name.
     * True when an update is offered.
     */
    public static boolean isUpdate(VersionBean bean, Context context, String packageName) {
        if (bean == null || context == null || TextUtils.isEmpty(bean.getVersion_no())) return false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Only a strictly newer server version goes on; an unknown package or an equal or
            // older version returns false.
            if (compareVersion(bean.getVersion_no(), info.versionName) <= 0) return false;
        } catch (Exception e) {
            return false;
        }
        // The dialog needs a live Activity; from any other context, or a finishing Activity,
        // nothing is shown yet true is still returned.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final Uri uri = Uri.parse(TextUtils.isEmpty(bean.getUrl()) ? "market://details?id=" + packageName : bean.getUrl());
            new AlertDialog.Builder(context)
                    .setTitle(R.string.h3_update_title)
                    .setMessage(bean.getDescription() == null ? "" : bean.getDescription())
                    .setPositiveButton(R.string.h3_update_now, (d, w) -> {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception ignored) {
                        }
                    })
                    .setNegativeButton(R.string.h3_update_later, null)
                    .show();
        }
        return true;
    }

    private static int compareVersion(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
        // Missing parts count as 0 and parts compare as numbers: "4.10" is newer than "4.9.1"
        // because 10 > 9, and "1.2" equals "1.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are stripped, so "0-beta" reads as 0; a part with no digits, or one too
            // large for int, gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
