/*
 * Builder collects a label and pages, and build creates a Controller. show adds a translucent
 * black layer to the decor view and draws the first page. Each tap on the layer moves index
 * forward, and a tap after the last page calls remove. A page inflates one layout per highlighted
 * view and positions it after layout through post. The count for each label is kept in the
 * NewbieGuide SharedPreferences and rises by one on each show.
 */
package com.alrolix.baseutils.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrolix.baseutils.view.guide.model.GuidePage;
import com.alrolix.baseutils.view.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guides: pages laid over the activity on a dimmed layer, each guide layout placed next
 * to the view it points at; a tap goes to the next page. How often a label was shown is kept, so
 * callers can show a guide once.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Used as the preferences key for the shown count, so builders that never call setLabel
         * all share this default key.
         */
        private String label = "";
        private final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Controller build() {
            // The controller keeps the builder's own list rather than a copy, so pages added to
            // the builder after build still appear.
            return new Controller(activity, label, pages);
        }
    }

    public static class Controller {
        private final Activity activity;
        private final String label;
        private final List<GuidePage> pages;
        private final SharedPreferences preferences;
        private FrameLayout layer;
        /**
         * Index of the page on screen; remove resets it to 0, so a later show starts again from
         * the first page.
         */
        private int index;

        Controller(Activity activity, String label, List<GuidePage> pages) {
            this.activity = activity;
            this.label = label;
            this.pages = pages;
            preferences = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        }

        public int showedCount() {
            // Returns 0 for a label that was never shown.
            return preferences.getInt(label, 0);
        }

        public void show() {
            // With no pages, or while the guide is already showing, nothing happens and the count
            // is not raised.
            if (pages.isEmpty() || layer != null) return;
            // The count rises when the guide is shown, not when it is finished, so a guide removed
            // early still counts.
            preferences.edit().putInt(label, showedCount() + 1).apply();
            layer = new FrameLayout(activity);
            // ARGB black with alpha 0xB3 (179 of 255), about 70% opaque.
            layer.setBackgroundColor(0xB3000000);
            // With 3 pages, taps move index to 1 and then 2, and the third tap makes it 3, which
            // removes the layer.
            layer.setOnClickListener(v -> {
                index++;
                if (index < pages.size()) showPage();
                else remove();
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showPage();
        }

        public void remove() {
            // This also works when nothing is showing: without a layer it only resets index.
            if (layer != null && layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
            index = 0;
        }

        private void showPage() {
            // The previous page's guide layouts are cleared before the new ones are added.
            layer.removeAllViews();
            GuidePage page = pages.get(index);
            for (int i = 0; i < page.highLights.size(); i++) {
                View target = page.highLights.get(i);
                // guides is read at the same index as highLights; GuidePage.addHighLight adds to
                // both together, so the two lists keep the same length.
                RelativeGuide guide = page.guides.get(i);
                View view = LayoutInflater.from(activity).inflate(guide.layout, layer, false);
                layer.addView(view);
                // Positioning waits until the view has been laid out, because place needs its
                // measured width and height.
                view.post(() -> place(view, target, guide));
            }
        }

        private void place(View view, View target, RelativeGuide guide) {
            // A null highlight leaves its guide layout at the layer's top-left corner.
            if (target == null) return;
            Rect rect = new Rect();
            // Gets the visible part of the target in window coordinates.
            target.getGlobalVisibleRect(rect);
            switch (guide.gravity) {
                case Gravity.TOP:
                    view.setX(rect.left);
                    // TOP aligns the left edges and puts the guide's bottom padding above the
                    // target; a target top of 300, padding 10 and guide height 80 give y 210.
                    view.setY(rect.top - guide.padding - view.getHeight());
                    break;
                case Gravity.LEFT:
                    view.setX(rect.left - guide.padding - view.getWidth());
                    view.setY(rect.top);
                    break;
                case Gravity.RIGHT:
                    view.setX(rect.right + guide.padding);
                    view.setY(rect.top);
                    break;
                // Any other gravity, BOTTOM included, places the guide below the target with the
                // left edges aligned.
                default:
                    view.setX(rect.left);
                    view.setY(rect.bottom + guide.padding);
            }
        }
    }
}
