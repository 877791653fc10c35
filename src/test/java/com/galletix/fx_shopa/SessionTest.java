package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Intent;

import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.MainActivity;
import com.galletix.fx_shopa.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** Session jobs (JOBS.md 1-11), through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private MyApp app;

    @Before
    public void setUp() {
        TestApp.server();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    private String splashOpens() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestApp.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutTokenAndMainWithOne() {
        assertEquals(LoginActivity.class.getName(), splashOpens());
        app.saveUsernameAndPassword("13800000000", "token-1", "1");
        assertEquals(MainActivity.class.getName(), splashOpens());
    }
}
