package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrolix.baseutils.glide.GlideLoadUtils;

/**
 * One cell of NineGridlayout: remembers its picture's url (opened big on tap) and loads it when the
 * url changes.
 */
public class NineGridImageView extends AppCompatImageView {
    private String imageUrl;

    public NineGridImageView(Context context) {
        super(context);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        if (TextUtils.equals(imageUrl, url)) return;
        imageUrl = url;
        GlideLoadUtils.getInstance().load(getContext(), url, this);
    }
}
