package com.alrolix.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.alrolix.MyApplication;
import com.alrolix.StartApp;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.house.R;
import com.alrolix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Opens screens from their real intents with the app's own application (the manifest's MyApplication), past the
 * privacy consent as MainActivity does, against the replacement server. Every screen that fails is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h720dp-xhdpi")
public abstract class ScreensBase {
    @Rule
    public ErrorCollector errors = new ErrorCollector();
    protected StubServer server;
    protected Application app;
    protected Activity host;

    @Before
    public void startApp() {
        server = StubServer.start(0);
        System.setProperty("alrolix.server", server.baseHost());
        System.setProperty("alrolix.ws", server.webSocketHost());
        app = RuntimeEnvironment.getApplication();
        // Every resumed screen, the host too once an earlier test has given the consent, hosts the app's floating player, which binds
        // these services (Robolectric hands out no binder of its own)
        StartApp.bindPlayers(app);
        host = Robolectric.buildActivity(Activity.class).setup().pause().get();
        if (TipsUtils.isPrivacyTips()) {
            TipsUtils.updatePrivacyTips();
            MyApplication.getInstance().initThirdService();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The intent that a start() call from a screen (the host) hands to the system. */
    protected Intent started(Runnable start) {
        start.run();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the replies of the server come in on other threads), at most 5 s. */
    protected void settle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Intent plain(Class<? extends Activity> screen) {
        return new Intent(app, screen);
    }

    /** Creates, starts and resumes the screen of the intent, runs its first half second and pauses it. */
    @SuppressWarnings("unchecked")
    protected void open(Intent intent) {
        errors.checkSucceeds(() -> {
            try {
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                controller.pause();   // as when the next screen comes up
                return null;
            } catch (Throwable t) {
                throw new AssertionError(intent.getComponent().getShortClassName() + ": " + t, t);
            }
        });
    }

    /** The screen of the intent shows the title its code gives (null: none checked) in the shared toolbar, and the toolbar's back closes it. */
    @SuppressWarnings("unchecked")
    protected void titleAndBack(Intent intent, String title) {
        String name = intent.getComponent().getShortClassName();
        errors.checkSucceeds(() -> {
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            if (title != null) {
                java.util.function.Supplier<TextView> shown = () -> screen.findViewById(R.id.toolbar_common_title);
                settle(() -> shown.get() != null && shown.get().getWidth() > 0 && title.contentEquals(shown.get().getText()));
                assertEquals(name, title, shown.get() == null ? null : shown.get().getText().toString());
                assertTrue(name + " shows its title", shown.get().getGlobalVisibleRect(new Rect()));
            }
            screen.findViewById(R.id.toolbar_common_btn_left).performClick();
            assertTrue(name + " closes", screen.isFinishing());
            return null;
        });
    }
}
