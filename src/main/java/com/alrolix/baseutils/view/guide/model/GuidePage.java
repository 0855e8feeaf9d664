package com.alrolix.baseutils.view.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a newbie guide: the views it points at, each with its guide layout.
 */
public class GuidePage {
    public final List<View> highLights = new ArrayList<>();
    public final List<RelativeGuide> guides = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, RelativeGuide guide) {
        highLights.add(view);
        guides.add(guide);
        return this;
    }
}
