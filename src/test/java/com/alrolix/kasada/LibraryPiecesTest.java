/*
 * Runs two plug-in method handlers under Robolectric without a Flutter engine: the Kasada channel,
 * reached through a DartExecutor, and the contacts plug-in's default-URI handler, called directly.
 * Every answer lands in an Answers list in arrival order, so each test checks a whole sequence of
 * replies with one list comparison.
 */
package com.alrolix.kasada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import co.lordaria.flutter_contacts.ringtones.impl.GetDefaultUriImpl;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** The library pieces the app reaches: KasadaPlugin over its method channel into NorvoMex, and a contacts plug-in handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryPiecesTest {

    /**
     * Records each reply as one list entry, turning an error into "error:" plus its message and an
     * unimplemented method into the string "notImplemented".
     */
    static class Answers implements MethodChannel.Result {
        final List<Object> got = new ArrayList<>();
        @Override public void success(Object result) { got.add(result); }
        @Override public void error(String code, String message, Object details) { got.add("error:" + message); }
        @Override public void notImplemented() { got.add("notImplemented"); }
    }

    @Test
    public void kasadaChannelFailsOpen() {
        Context app = RuntimeEnvironment.getApplication();
        DartExecutor dart = new DartExecutor();
        // The binding hands the plugin this same executor, so the calls below go to whatever
        // handler the plugin registers on it.
        new KasadaPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, dart));
        Answers answers = new Answers();

        Map<String, Object> endpoint = new HashMap<>();
        endpoint.put("domain", "api.example.com");
        endpoint.put("path", "/v1");
        Map<String, Object> configure = new HashMap<>();
        configure.put("resourceAddress", "https://api.example.com/a/b");
        configure.put("endpoints", Collections.singletonList(endpoint));
        // The three calls are made in this order, but getHeaders answers only after the main
        // looper runs, so its empty map comes last in the list.
        dart.executeMethodCall("com.alrolix.kasada", new MethodCall("configure", configure), answers);
        Map<String, Object> request = new HashMap<>();
        request.put("url", "https://api.example.com/v1/login");
        request.put("method", "post");
        dart.executeMethodCall("com.alrolix.kasada", new MethodCall("getHeaders", request), answers);
        dart.executeMethodCall("com.alrolix.kasada", new MethodCall("unknown", null), answers);
        // Without this idle, answers.got would hold only two entries and the assertion would fail.
        shadowOf(Looper.getMainLooper()).idle();

        // configure answers null, unknown methods notImplemented, and getHeaders (posted) no protection headers.
        assertEquals(Arrays.asList(null, "notImplemented", Collections.emptyMap()), answers.got);
    }

    @Test
    public void ringtoneDefaultUri() throws Exception {
        Answers answers = new Answers();
        Map<String, Object> args = new HashMap<>();
        args.put("type", "ringtone");
        // The handler works on its own executor thread, so its answer is not in the list when
        // handle returns.
        new GetDefaultUriImpl(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
                .handle(new MethodCall("getDefaultUri", args), answers);
        // Waits at most 50 passes of 20 ms, about one second, and idles the main looper on each
        // pass so an answer posted there is delivered.
        for (int i = 0; i < 50 && answers.got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("content://settings/system/ringtone"), answers.got);
    }
}
