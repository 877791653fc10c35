/*
 * Walks the app in Robolectric to capture screens, not to assert. It opens the welcome screen,
 * follows it to login, logs in, visits each bottom tab and taps what each screen offers, then
 * builds any manifest activity never reached. show draws each screen into a PNG under
 * target/screens, prints its name and texts, and records the activity class in shown. explore uses
 * shown to skip screens already captured and popups to walk each popup once. A screen that throws
 * while opening is printed and skipped so the walk goes on.
 */
package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galletix.fx_shopa.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: the backend stand-in, then the app as Robolectric runs it. Opens the
 * launcher screen, runs past the splash, logs in with the code the stand-in printed, then taps through
 * the tabs and the screens they open, then opens any screen of the manifest not reached; saves a PNG of each under
 * target/screens/ and prints its name and visible texts. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final File dir = new File("target/screens");
    /**
     * Class names of activities already captured; explore and the manifest pass skip these.
     */
    private final Set<String> shown = new LinkedHashSet<>();
    /**
     * Popups already explored, so a popup reported again after a later tap is not walked twice.
     */
    private final Set<PopupWindow> popups = new HashSet<>();

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + TestApp.server().baseUrl());
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        // The welcome screen starts the next activity by itself, so the test idles until one is
        // queued.
        TestApp.idleUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity login = TestApp.next(screen);
        TestApp.idle(1500);
        show(login);
        Activity main = TestApp.logIn(login, "13800138000");
        TestApp.idle(1500);
        // Each pass captures and explores the tab shown now, then taps the next one, so the tab
        // opened by the last tap is not captured in this loop.
        int[] tabs = {R.id.mainRbnRecommend, R.id.mainRbnShopCar, R.id.mainRbnRanking, R.id.mainRbnMessage,
                R.id.mainRbnPersonal, R.id.mainRbnHome};
        for (int tab : tabs) {
            show(main);
            explore(main, 1);
            main.findViewById(tab).performClick();
            TestApp.idle(1500);
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Every manifest activity not yet shown is built with a bare intent naming it. Throwable
        // is caught so one screen that fails to build does not end the run.
        for (ActivityInfo info : pm.getPackageInfo("com.galletix.fx_shopa", PackageManager.GET_ACTIVITIES).activities) {
            if (shown.contains(info.name)) continue;
            try {
                Intent intent = new Intent().setClassName("com.galletix.fx_shopa", info.name);
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                TestApp.idle(1500);
                show(activity);
            } catch (Throwable e) {
                System.out.println("== " + info.name + " could not open: " + e);
            }
        }
    }

    /** Taps each control and the first row of each list of a screen; shows each screen that opens. */
    private void explore(Activity screen, int depth) throws Exception {
        explore(screen, screen.getWindow().getDecorView(), depth);
    }

    /** The same for the controls under root, a screen's window or a popup it opened. */
    private void explore(Activity screen, View root, int depth) throws Exception {
        for (View view : clickables(root, new ArrayList<>())) {
            // clickables returns only views with an id, so this lookup never gets NO_ID.
            String id = view.getResources().getResourceEntryName(view.getId());
            // Controls carrying that label, controls whose id contains "close", and controls not
            // on screen are not tapped.
            if (TestApp.texts(view).contains("退出登录") || id.contains("close") || !view.isShown()) continue;
            try {
                if (view instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
                } else {
                    view.performClick();
                }
                TestApp.idle(300);
            } catch (Throwable e) {
                continue;
            }
            // A newly seen popup opened by the tap is explored at the same depth.
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && popups.add(popup)) explore(screen, popup.getContentView(), depth);
            // Drains every activity the tap started. A new one is built, captured and, while depth
            // is below 3, explored one level deeper: screens opened from main (depth 1) are
            // explored at 2, theirs at 3, and screens opened at depth 3 are only captured.
            for (Intent intent; (intent = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() == null || shown.contains(intent.getComponent().getClassName())) continue;
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity next = Robolectric.buildActivity(type, intent).setup().get();
                    TestApp.idle(1500);
                    show(next);
                    if (depth < 3) explore(next, depth + 1);
                } catch (Throwable e) {
                    System.out.println("== " + intent.getComponent().getClassName() + " could not open: " + e);
                }
            }
        }
    }

    /**
     * Collects, depth first, views with an id that either have a click listener or are lists with
     * an item listener and at least one child. Inside a list only the first child is searched, so
     * controls on other rows are never tapped.
     */
    private static List<View> clickables(View view, List<View> out) {
        if (view.getId() != View.NO_ID && (view.hasOnClickListeners() || view instanceof AdapterView
                && ((AdapterView<?>) view).getOnItemClickListener() != null && ((AdapterView<?>) view).getChildCount() > 0)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            int children = view instanceof AdapterView ? Math.min(1, ((ViewGroup) view).getChildCount()) : ((ViewGroup) view).getChildCount();
            for (int i = 0; i < children; i++) clickables(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getName();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getClass().getName().startsWith("com.galletix")) {
                    name += " / " + fragment.getClass().getSimpleName();
                }
            }
        }
        // Only the activity class is recorded, so the same activity showing another fragment is
        // skipped later.
        shown.add(activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // An unlaid window has size 0, so 1080 by 1920 is used instead to give createBitmap a
        // non-zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The greedy ".*\\." drops everything up to the last dot, and " / " separators are
        // removed, so "com.galletix.fx_shopa.activity.MainActivity / F" is saved as
        // MainActivityF.png.
        File png = new File(dir, name.replaceAll(".*\\.| / ", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + "  (" + png + ")");
        System.out.println("   " + TestApp.texts(root));
    }
}
