package com.alrolix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrolix.receiver.FMService;
import com.alrolix.receiver.KnowledgeService;
import com.alrolix.receiver.MessageService;
import com.alrolix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in its host the way a phone does, from the manifest's application and
 * launcher intent, against the replacement server, and follows the activities it starts. After the start and
 * after each step it prints the activity on top with its visible texts and saves a PNG of the screen.
 * <pre>mvn test -Dtest=StartApp -Dsteps="click:id/name;click:text/Label;type:id/name=text;back;wait:2000"</pre>
 * Not run by the plain test command (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp-xhdpi")   // a phone in Chinese
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private int shot;
    private android.widget.Toast lastToast;
    private final java.util.Map<View, Object> loaded = new java.util.WeakHashMap<>();

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("alrolix.server", server.baseHost());
        System.setProperty("alrolix.ws", server.webSocketHost());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The services the app binds (the websocket's, the players'), as the system would hand them out.
            bindable(app, new Intent(app, MessageService.class), MessageService.class);
            bindPlayers(app);
            // The phone's media player knows any audio it is given (a device part): here each lasts 30 s. An empty path
            // is no file: its setDataSource fails at once, as a phone's does.
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0));
            org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(""),
                    new java.io.FileNotFoundException(": open failed: ENOENT (No such file or directory)"));
            Gallery.install(app);
            // Frames come as the clock goes on, as a phone's display gives them: an endless animation (a live row's
            // bubbles) would else move the clock itself with each frame, and a looper's idle would never end.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle(5000);
            show("start");
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) continue;
                step(step.trim());
                // A step's time passes as on a phone, in real time too (network answers, Rx timers, wall-clock guards); sleep:N is wait:N
                settle(step.matches("(wait|sleep):\\d+") ? Long.parseLong(step.substring(step.indexOf(':') + 1)) : 2000);
                show(step);
            }
        } finally {
            server.stop();
        }
    }

    /** The FM and knowledge players' services, which every resumed screen's floating player binds. */
    public static void bindPlayers(Application app) {
        bindable(app, FMService.newIntent(app), FMService.class);
        bindable(app, KnowledgeService.start(app), KnowledgeService.class);
    }

    /** Has Robolectric hand out the service's binder for the intent, as the system would. */
    private static void bindable(Application app, Intent intent, Class<? extends android.app.Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new android.content.ComponentName(app, service),
                Robolectric.setupService(service).onBind(intent));
    }

    /**
     * The phone's gallery (a device part): two pictures in the media store, which the app's photo pickers list and
     * hand back. The user has allowed the app to read them.
     */
    public static class Gallery extends android.content.ContentProvider {
        private static final List<File> pictures = new ArrayList<>();

        static void install(Application app) throws java.io.IOException {
            File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            pictures.clear();
            int[] colours = {0xff2e7d32, 0xff1565c0};
            for (int i = 0; i < colours.length; i++) {
                File f = new File(dir, "IMG_" + (i + 1) + ".png");
                Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                b.eraseColor(colours[i]);
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                pictures.add(f);
            }
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.MediaStore.AUTHORITY;
            Robolectric.buildContentProvider(Gallery.class).create(info);
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, android.os.Bundle args, android.os.CancellationSignal signal) {
            return query(uri, projection, args == null ? null : args.getString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args == null ? null : args.getStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                    args == null ? null : args.getString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
                    + " limit " + args.getString(android.content.ContentResolver.QUERY_ARG_SQL_LIMIT));
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("(?i)\\b(image_id|_id)\\s*=\\s*\\?").matcher(String.valueOf(selection));
            return query(uri, projection, sort, id.find() && args != null   // a thumbnail's query names its picture: "kind = 1 AND image_id = ?"
                    ? Long.parseLong(args[selection.substring(0, id.start()).replaceAll("[^?]", "").length()]) : -1);
        }

        /** The pictures from the page's offset on (the sort order's "limit N offset M"), or the one the address or the selection (id) names. */
        private android.database.Cursor query(android.net.Uri uri, String[] projection, String sort, long id) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)offset (\\d+)").matcher(String.valueOf(sort));
            int offset = m.find() ? Integer.parseInt(m.group(1)) : 0;
            if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) id = android.content.ContentUris.parseId(uri);   // one picture's address
            String[] columns = projection != null ? projection.clone() : new String[]{"_id", "_data", "mime_type", "media_type",
                    "width", "height", "_size", "duration", "bucket_id", "bucket_display_name", "_display_name", "date_added"};
            for (int i = 0; i < columns.length; i++) columns[i] = columns[i].replaceAll("(?i)^.* as ", "").trim();
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            for (int i = offset; i < pictures.size(); i++) {
                File f = pictures.get(i);
                Object[] row = new Object[columns.length];
                for (int j = 0; j < columns.length; j++) {
                    switch (columns[j]) {
                        case "_id": row[j] = i + 1; break;
                        case "_data": row[j] = f.getAbsolutePath(); break;
                        case "mime_type": row[j] = "image/png"; break;
                        case "media_type": row[j] = 1; break;
                        case "width": case "height": row[j] = 300; break;
                        case "_size": row[j] = f.length(); break;
                        case "duration": case "orientation": row[j] = 0; break;
                        case "bucket_id": row[j] = 1; break;
                        case "bucket_display_name": row[j] = "Camera"; break;
                        case "_display_name": row[j] = f.getName(); break;
                        case "date_added": case "date_modified": row[j] = f.lastModified() / 1000; break;
                        case "count": row[j] = pictures.size(); break;
                        default: row[j] = null;
                    }
                }
                if (id < 0 || id == i + 1) c.addRow(row);
            }
            return c;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(pictures.get((int) android.content.ContentUris.parseId(uri) - 1),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    private void step(String step) {
        Activity top = top();
        if (step.equals("back")) {
            // The back key as the system sends it, so a screen that handles the key itself (onKeyDown) sees it.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("click:")) {
            View v = find(top, step.substring(6));
            if (v == null) throw new IllegalArgumentException("no view " + step);
            if (!v.isEnabled() || (!v.isClickable() && v.hasOnClickListeners())) {
                System.out.println("(disabled: a touch does nothing)");   // as on a phone: a disabled or unclickable view takes no click
                return;
            }
            if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                // A row of a list (a ListView's, an AlertDialog's) is clicked as a touch would: the list's item click.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (!v.hasOnClickListeners() && (recyclerRow(v) || v instanceof com.alrolix.baseutils.tagview.TagImageView || v instanceof android.widget.SeekBar || v.getParent() instanceof com.alrolix.wheel.WheelView)) {
                tap(v);   // a list that reads touches itself (an item touch listener), not its rows' clicks; a tag picture takes a tap at a point; a seek bar's thumb goes to the finger; a picker wheel turns to the item tapped
            } else {
                v.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(top, kv[0])).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("ime:")) {
            TextView field = (TextView) find(top, step.substring(4));   // the keyboard's action key (search, go, done) as the field's imeOptions name it
            field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        } else if (step.startsWith("marker:")) {
            tapMarker(top, Integer.parseInt(step.substring(7)));
        } else if (!step.startsWith("wait:") && !step.startsWith("sleep:")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static boolean recyclerRow(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof androidx.recyclerview.widget.RecyclerView) return true;
        }
        return false;
    }

    /** A finger's touch on the view's middle, given to its window (a view below the fold is scrolled to first). */
    public static void tap(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on the N-th marker (from 1) that the screen's map shows, at the point where its renderer puts it. */
    private static void tapMarker(Activity a, int n) {
        for (View v : views(a.getWindow().getDecorView(), true, new ArrayList<>())) {
            if (!(v instanceof com.mapbox.mapboxsdk.maps.MapView)) continue;
            List<android.graphics.PointF> markers = ((com.mapbox.mapboxsdk.maps.ShadowNativeMapView) org.robolectric.shadow.api.Shadow
                    .extract(org.robolectric.util.ReflectionHelpers.getField(v, "nativeMapView"))).markers();
            if (n < 1 || n > markers.size()) throw new IllegalArgumentException("the map shows " + markers.size() + " markers");
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + markers.get(n - 1).x, y = at[1] + markers.get(n - 1).y;
            long t = android.os.SystemClock.uptimeMillis();
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new IllegalArgumentException("no map on screen");
    }

    private View find(Activity a, String what) {
        // id/NAME#N: the N-th view of that id on screen, counted from 1 (the rows of a list repeat their ids).
        int nth = what.matches("id/.*#\\d+") ? Integer.parseInt(what.substring(what.lastIndexOf('#') + 1)) : 0;
        if (nth > 0) what = what.substring(0, what.lastIndexOf('#'));
        int id = what.startsWith("id/") ? a.getResources().getIdentifier(what.substring(3), "id", a.getPackageName()) : 0;
        for (View root : roots(a)) {
            View v = what.startsWith("id/") ? (id == 0 ? null : byId(root, id, Math.max(nth, 1)))
                    : byText(root, what.startsWith("text/") ? what.substring(5) : what);
            if (v != null) return v;
        }
        // None of the id shows: the first one of the id (hidden views keep their clicks for the steps).
        for (View root : roots(a)) {
            View v = id != 0 && nth == 0 ? root.findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The windows on screen: a popup or a dialog that shows above the activity comes first. */
    private List<View> roots(Activity a) {
        List<View> roots = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();   // the last one still showing: one closed uncovers the one under it
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && ownedBy(d.getContext(), a)) { roots.add(d.getWindow().getDecorView()); break; }
        }
        // A popup window of the activity (a sort or filter list) shows above it too.
        android.widget.PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null && ownedBy(p.getContentView().getContext(), a)) roots.add(0, p.getContentView().getRootView());
        roots.add(a.getWindow().getDecorView());
        return roots;
    }

    /** Whether the window's context is the activity's, through any wrappers. */
    private static boolean ownedBy(android.content.Context c, Activity a) {
        while (c instanceof android.content.ContextWrapper && c != a) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == a;
    }

    /** The views of a window in the order the screen draws them; with shownOnly, none that is hidden or inside a hidden one. */
    private static List<View> views(View v, boolean shownOnly, List<View> out) {
        if (shownOnly && v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), shownOnly, out);
        }
        return out;
    }

    /** The nth shown view of the id, in the order the screen draws them. */
    private static View byId(View root, int id, int nth) {
        for (View v : views(root, true, new ArrayList<>())) if (v.getId() == id && --nth == 0) return v;
        return null;
    }

    /** The shown text's view, or the nearest clickable one around it within its row. */
    private static View byText(View root, String text) {
        for (View v : views(root, true, new ArrayList<>())) {
            if (!(v instanceof TextView) || !text.contentEquals(((TextView) v).getText())
                    && !(v instanceof EditText && ((TextView) v).length() == 0 && text.equals(String.valueOf(((TextView) v).getHint())))) continue;   // an empty field by its hint (fields made in code have no id)
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof android.widget.AdapterView)
                    && !(c.getParent() instanceof androidx.recyclerview.widget.RecyclerView) && !(c.getParent() instanceof com.alrolix.wheel.WheelView)) c = (View) c.getParent();
            return c;
        }
        return null;
    }

    /** Opens an activity from its intent, as the system would. */
    private void open(Intent intent) throws ClassNotFoundException {
        String cls = intent.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        System.out.println("--- opens " + cls);
        // CLEAR_TASK, as Android does: every activity of the task finishes before the new one opens.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (ActivityController<? extends Activity> a : stack) a.get().finish();
        // CLEAR_TOP, as Android does: the activities above an open one of the class finish; with SINGLE_TOP it gets the intent, else it is started anew.
        for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
            if (stack.get(i).get().getClass() != c) continue;
            for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                stack.get(i).newIntent(intent);
                return;
            }
            stack.get(i).get().finish();
            break;
        }
        // As Android does: the covered activity pauses, the new one comes up, then the covered one stops.
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (covered != null) covered.pause();
        stack.add(Robolectric.buildActivity(c, intent).setup());
        if (covered != null) stopped.add(covered.stop());
    }

    /** Runs the main looper for the given time, as long in real time (as a phone's clock goes), opening started activities and closing finished ones. */
    private void settle(long millis) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        android.graphics.Canvas frame = new android.graphics.Canvas(Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888));   // the screen's size
        for (long t = 0; t <= millis; t += 100) {
            for (int ms = 0; ms < 100; ms += 5) {   // the main thread runs as each answer lands, as a phone's does
                java.util.concurrent.locks.LockSupport.parkNanos(5_000_000L);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            }
            // the display draws a frame as the clock goes, so a view's animation (an intro, a fade) moves on as on a phone
            if (!stack.isEmpty()) for (View root : roots(top())) {
                pageLoads(root);
                Object attached = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");   // the frame's time, as the display's vsync sets it
                if (attached != null) org.robolectric.util.ReflectionHelpers.setField(attached, "mDrawingTime", android.os.SystemClock.uptimeMillis());
                root.draw(frame);
            }
            List<Intent> started = new ArrayList<>();   // in the order the app started them (the host hands out the last first)
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
            for (Intent next : started) {
                if (next.getComponent() == null) next.setComponent(next.resolveActivity(app.getPackageManager()));
                if (next.getComponent() == null && Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !stack.isEmpty()) {
                    // The phone's picker for a picture: the user taps the gallery's first one, which goes back to the asker
                    android.net.Uri picture = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
                    shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(picture));
                    continue;
                }
                if (next.getComponent() == null) continue;
                open(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                ActivityController<? extends Activity> gone = stack.remove(i);
                if (stopped.remove(gone)) {
                    gone.destroy();
                    continue;
                }
                gone.pause();
                deliverResult(gone.get());
                reveal();
                gone.stop().destroy();
            }
            reveal();
            if (stack.isEmpty()) return;
        }
    }

    /** A WebView's new page loads as on a phone: its clients hear that it started and finished (the host loads none itself). */
    private void pageLoads(View root) {
        for (View v : views(root, false, new ArrayList<>())) {
            if (!(v instanceof android.webkit.WebView)) continue;
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) v);
            String url = web.getLastLoadedUrl();
            Object page = url != null && !url.startsWith("javascript:") ? url : web.getLastLoadDataWithBaseURL();
            if (page != null && page != loaded.put(v, page)) {
                // Told to its clients here: performSuccessfulPageLoadClientCallbacks reports only the loads made after it.
                android.webkit.WebView w = (android.webkit.WebView) v;
                String at = page instanceof String ? (String) page : ((org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL) page).baseUrl;
                if (web.getWebViewClient() != null) {
                    web.getWebViewClient().onPageStarted(w, at, null);
                    web.getWebViewClient().onPageFinished(w, at);
                }
                if (web.getWebChromeClient() != null) web.getWebChromeClient().onProgressChanged(w, 100);
            }
        }
    }

    /** A finished activity's result goes to the activity below when that one started it for a result, as Android does. */
    private void deliverResult(Activity gone) {
        if (stack.isEmpty()) return;
        try {
            shadowOf(stack.get(stack.size() - 1).get()).receiveResult(gone.getIntent(), shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
        } catch (NullPointerException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) throw e;   // else it was started without a request: no result is owed
        }
    }

    /** The activity below comes to the top again: it restarts and resumes, as Android does. */
    private void reveal() {
        if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) stack.get(stack.size() - 1).restart().resume();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void show(String step) throws Exception {
        System.out.println("=== after " + step);
        if (stack.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        Activity a = top();
        System.out.println("activity: " + a.getClass().getName());
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        lastToast = toast;
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        List<View> roots = roots(a);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            texts(r);
            canvas.save();
            canvas.translate((root.getWidth() - r.getWidth()) / 2f, (root.getHeight() - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start/screen-" + (shot++) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("screen: " + out.getPath());
    }

    private static void texts(View root) {
        for (View v : views(root, true, new ArrayList<>())) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
            if (t == null || t.length() == 0) continue;
            String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println("  [" + id + "] " + t);
        }
    }
}
