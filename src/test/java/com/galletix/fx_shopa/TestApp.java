package com.galletix.fx_shopa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

    /** The usual seed of the backend stand-in, to change before reseedFrom. */
    public static JsonObject seed() throws java.io.IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/standin/shopserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Replaces the backend stand-in, on the same address, by a fresh one seeded from the given seed. */
    public static ShopServer reseedFrom(JsonObject seed) throws java.io.IOException {
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return reseed(file.toString());
    }

    /** Cancels the requests still in flight (after each test): a late reply would otherwise run in the next test's set-up. */
    public static void dropReplies() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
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
        type(login, R.id.login_et_phone, phone);
        login.findViewById(R.id.login_tv_get_code).performClick();
        idleUntil(() -> server().lastSmsCode(phone) != null);
        type(login, R.id.login_et_code, server().lastSmsCode(phone));
        login.findViewById(R.id.login_tv_login).performClick();
        idleUntil(() -> login.isFinishing());
        return next(login);
    }

    /** Logs in from a fresh login screen; the main screen. */
    public static MainActivity logIn(String phone) throws ClassNotFoundException {
        return (MainActivity) logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
    }

    /** Logs in and taps the given tab; the main screen. */
    public static MainActivity main(String phone, int tab) throws ClassNotFoundException {
        MainActivity main = logIn(phone);
        main.findViewById(tab).performClick();
        return main;
    }

    /** The next screen started (skipping the permission request), left queued; null when none. */
    public static Intent screen(Activity from) {
        ShadowActivity shadow = Shadows.shadowOf(from);
        while (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null) {
            shadow.getNextStartedActivity();
        }
        return shadow.peekNextStartedActivity();
    }

    /** The screen the given one starts, once it did, created and resumed. */
    public static <T extends Activity> T opened(Activity from) throws ClassNotFoundException {
        idleUntil(() -> screen(from) != null);
        return next(from);
    }

    /** Taps the view of the given id; the screen it started, created and resumed. */
    public static <T extends Activity> T open(Activity a, int id) throws ClassNotFoundException {
        a.findViewById(id).performClick();
        return next(a);
    }

    /** The class name of the screen the given one started last (permission requests skipped), null when none. */
    public static String started(Activity a) {
        Intent i;
        do i = Shadows.shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Runs the main looper until the latest toast says the given text; whether it did. */
    public static boolean toasted(String text) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the screen's TextView of the given id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the view's TextView of the given id. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's TextView (or edit) of the given id. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The list's row at the given position, as its adapter makes it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Adds the NumberPickers of a view tree (a picker dialog's wheels) to the list, in order. */
    public static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts a screen shows. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts a dialog shows. */
    public static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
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
