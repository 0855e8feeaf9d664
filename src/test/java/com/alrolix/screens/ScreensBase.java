package com.alrolix.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alrolix.MyApplication;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.receiver.FMService;
import com.alrolix.receiver.KnowledgeService;
import com.alrolix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Opens screens from their real intents with the app's own application (the manifest's MyApplication), past the
 * privacy consent as MainActivity does, against the replacement server. Every screen that fails is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class ScreensBase {
    @Rule
    public ErrorCollector errors = new ErrorCollector();
    protected StubServer server;
    protected Application app;

    @Before
    public void startApp() {
        server = StubServer.start(0);
        System.setProperty("alrolix.server", server.baseHost());
        System.setProperty("alrolix.ws", server.webSocketHost());
        app = RuntimeEnvironment.getApplication();
        if (TipsUtils.isPrivacyTips()) {
            TipsUtils.updatePrivacyTips();
            MyApplication.getInstance().initThirdService();
        }
        // Every resumed screen hosts the app's floating player, which binds these services (Robolectric hands out no binder of its own)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(FMService.newIntent(app),
                new ComponentName(app, FMService.class), Robolectric.setupService(FMService.class).onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(KnowledgeService.start(app),
                new ComponentName(app, KnowledgeService.class), Robolectric.setupService(KnowledgeService.class).onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The intent that a start() call hands to the system. */
    protected Intent started(Runnable start) {
        // Callers start screens from an activity; from the application context the platform demands
        // FLAG_ACTIVITY_NEW_TASK unless the target SDK is below P, so the start runs as such a target.
        android.content.pm.ApplicationInfo info = app.getApplicationInfo();
        int target = info.targetSdkVersion;
        info.targetSdkVersion = 27;
        try {
            start.run();
        } finally {
            info.targetSdkVersion = target;
        }
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent plain(Class<? extends Activity> screen) {
        return new Intent(app, screen);
    }

    /** Creates, starts and resumes the screen of the intent and runs its first half second. */
    @SuppressWarnings("unchecked")
    protected void open(Intent intent) {
        errors.checkSucceeds(() -> {
            try {
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildActivity(screen, intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return null;
            } catch (Throwable t) {
                throw new AssertionError(intent.getComponent().getShortClassName() + ": " + t, t);
            }
        });
    }
}
