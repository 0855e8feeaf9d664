// Stand-in for androidx.percentlayout (PercentLayoutHelper.PercentLayoutInfo), written from the app's calls:
// the percentages are held but not applied.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }
}
