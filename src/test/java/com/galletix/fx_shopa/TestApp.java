package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.shopserver.ShopServer;

/** Test helpers: the backend stand-in in this JVM, the main looper, the started screens. */
public final class TestApp {
    private static ShopServer server;

    /** Starts the backend stand-in once and points ConstantData at it; call before any screen. */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fx_shopa.server", server.baseUrl());
        }
        return server;
    }

    /** Replaces the backend stand-in, on the same address, by a fresh one seeded from the given file (null: the usual seed). */
    public static synchronized ShopServer reseed(String seedFile) throws java.io.IOException {
        int port = server().port();
        server.stop();
        String usual = System.getProperty("shopserver.seed");
        if (seedFile != null) System.setProperty("shopserver.seed", seedFile);
        try {
            return server = ShopServer.start(port);
        } finally {
            if (usual == null) System.clearProperty("shopserver.seed");
            else System.setProperty("shopserver.seed", usual);
        }
    }

    /** Runs the main looper until the condition holds (a reply was handled), ten seconds at most. */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) return true;
                Thread.sleep(20);
            }
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given real time, so that replies in flight are handled. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The screen the given one started last, created and resumed; null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) return null;
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen with the code the backend stand-in sent; the next screen. */
    public static Activity logIn(Activity login, String phone) throws ClassNotFoundException {
        ((TextView) login.findViewById(R.id.login_et_phone)).setText(phone);
        login.findViewById(R.id.login_tv_get_code).performClick();
        idleUntil(() -> server().lastSmsCode(phone) != null);
        ((TextView) login.findViewById(R.id.login_et_code)).setText(server().lastSmsCode(phone));
        login.findViewById(R.id.login_tv_login).performClick();
        idleUntil(() -> login.isFinishing());
        return next(login);
    }

    /** The texts of the shown TextViews (buttons and edits included) of a view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
