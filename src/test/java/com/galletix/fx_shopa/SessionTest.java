package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void logInWithTheSentCodeStoresTheUserAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity next = TestApp.logIn(login, "13900000001");
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("13900000001", app.getUserPhone());
        assertFalse(app.getUserToken().isEmpty());
        assertFalse(app.getUserId_2().isEmpty());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phone)).setText("13900000002");
        login.findViewById(R.id.login_tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.login_et_code)).setText("000000");
        login.findViewById(R.id.login_tv_login).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", app.getUserToken());
    }

    @Test
    public void splashOpensLoginWithoutTokenAndMainWithOne() {
        assertEquals(LoginActivity.class.getName(), splashOpens());
        app.saveUsernameAndPassword("13800000000", "token-1", "1");
        assertEquals(MainActivity.class.getName(), splashOpens());
    }
}
