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
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start (the host's part): the backend stand-in, then the app as Robolectric runs it. Opens the
 * launcher screen, runs past the splash, then every screen of the manifest; saves a PNG of each under
 * target/screens/ and prints its name and visible texts. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final File dir = new File("target/screens");
    private final Set<String> shown = new LinkedHashSet<>();

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + TestApp.server().baseUrl());
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        final Activity splash = screen;
        TestApp.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = TestApp.next(screen);
        TestApp.idle(1500);
        show(login);
        Activity main = TestApp.logIn(login, "13800138000");
        TestApp.idle(1500);
        int[] tabs = {R.id.mainRbnRecommend, R.id.mainRbnShopCar, R.id.mainRbnRanking, R.id.mainRbnMessage,
                R.id.mainRbnPersonal, R.id.mainRbnHome};
        for (int tab : tabs) {
            show(main);
            main.findViewById(tab).performClick();
            TestApp.idle(1500);
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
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

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getName();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                name += " / " + fragment.getClass().getSimpleName();
            }
        }
        shown.add(activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, name.replaceAll(".*\\.| / ", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + "  (" + png + ")");
        System.out.println("   " + TestApp.texts(root));
    }
}
