package com.alrolix.receiver;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tags requests with the push/in-app campaign the user arrived from ("campaign_id" in the default
 * preferences, written when a campaign push is opened), so the server can attribute them.
 */
public class CampaignInterceptor implements Interceptor {
    public static final String KEY = "campaign_id";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String campaign = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getString(KEY, null);
        if (!TextUtils.isEmpty(campaign)) {
            request = request.newBuilder().header("Campaign-Id", campaign).build();
        }
        return chain.proceed(request);
    }
}
