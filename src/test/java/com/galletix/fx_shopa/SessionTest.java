/*
 * Drives the app's login and session screens under Robolectric and checks what each screen starts,
 * toasts, shows in dialogs and stores in MyApp. Replies come from the server reached through
 * TestApp.server(). setUp fetches that server, grants the storage permissions and clears fragment
 * refresh listeners left by earlier tests; tearDown calls TestApp.dropReplies. Replies arrive
 * asynchronously, so each step waits with TestApp.idleUntil for a dialog, a started intent or a
 * stored value before asserting. Each test uses a phone number that no other test in the class
 * uses.
 */
package com.galletix.fx_shopa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.MainActivity;
import com.galletix.fx_shopa.activity.NullNetworkActivity;
import com.galletix.fx_shopa.activity.WelcomeActivity;
import com.galletix.fx_shopa.bean.HomeBean;
import com.galletix.fx_shopa.broadcast.BroadcastManager;
import com.galletix.fx_shopa.bean.LoginBean;
import com.galletix.fx_shopa.fragment.HomePageFragment;
import com.galletix.fx_shopa.fragment.MessageFragment;
import com.galletix.fx_shopa.fragment.PersonalFragment;
import com.galletix.fx_shopa.fragment.RankingFragment;
import com.galletix.fx_shopa.fragment.RecommendFragment;
import com.galletix.fx_shopa.fragment.ShopCarFragment;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.lzy.okgo.model.Response;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Session jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * The two permissions LoginActivity requests. storagePermissionDenialLeadsToTheSettingsPage
     * asserts that the request equals this array, in this order.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private MyApp app;

    @Before
    public void setUp() {
        // Called first, so the server exists before any screen is built and sends a request.
        TestApp.server();
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Granting both here keeps LoginActivity from asking for them in every test except the one
        // that denies them.
        Shadows.shadowOf(app).grantPermissions(STORAGE);
        // Robolectric never destroys the screens of earlier tests: drop their fragments' listeners.
        BroadcastManager.getInstance(app).destroy(ConstantData.REFRESH_FRAGMENT);
    }

    @After
    public void tearDown() {
        TestApp.dropReplies();
    }

    /**
     * Each call builds a new splash, because the test calls it twice and the intent is taken off
     * the queue below.
     */
    private String splashOpens() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash starts its next screen only after a delay, so a check made straight after
        // setup would find nothing.
        TestApp.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void logInWithTheSentCodeStoresTheUserAndOpensMain() throws Exception {
        // TestApp.logIn goes through this screen and returns the screen it opened; the assertions
        // then check that MyApp kept the phone, token and user id.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity next = TestApp.logIn(login, "13900000001");
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("13900000001", app.getUserPhone());
        assertFalse(app.getUserToken().isEmpty());
        assertFalse(app.getLoginUserId().isEmpty());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.type(login, R.id.login_et_phone, "13900000002");
        // With no code typed, the click is refused by the screen itself with a toast, so no
        // waiting is needed.
        login.findViewById(R.id.login_tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TestApp.type(login, R.id.login_et_code, "000000");
        login.findViewById(R.id.login_tv_login).performClick();
        // The wrong code is refused by the server, and its message arrives later in a dialog.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog()).contains("验证码错误"));
        assertFalse(login.isFinishing());
        // An empty string, not null, is what MyApp returns when no session is stored; the 306 and
        // logout tests check for the same value.
        assertEquals("", app.getUserToken());
    }

    @Test
    public void splashOpensLoginWithoutTokenAndMainWithOne() {
        assertEquals(LoginActivity.class.getName(), splashOpens());
        app.saveUserData("13800000000", "token-1", "1");
        // The same splash path now finds the token saved just above and picks MainActivity.
        assertEquals(MainActivity.class.getName(), splashOpens());
        // Left (Back) within the delay: no next screen.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().finish();
        left.pause().stop().destroy();
        // Two seconds of main-looper time let any delayed start that survived the destroy run;
        // none may appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(left.get()).peekNextStartedActivity());
    }

    /**
     * Waiting for the customer-service id as well means MainActivity's chat setup has answered
     * before the caller goes on.
     */
    private MainActivity loggedIn(String phone) throws Exception {
        MainActivity main = TestApp.logIn(phone);
        TestApp.idleUntil(() -> app.getRongCustomerId() != null);
        return main;
    }

    private static android.view.View found(Activity screen, int id) {
        // Fragment views are inflated after the tab switch, so the view is polled for rather than
        // read at once.
        TestApp.idleUntil(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling after the click runs the work the button posts, such as toasts and screen starts,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String dialogTitle() {
        // String.valueOf turns the CharSequence title into a String; an untitled dialog gives
        // "null".
        return String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void getCodeStartsTheCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.type(login, R.id.login_et_phone, "13900000010");
        TextView label = login.findViewById(R.id.login_tv_get_code);
        // One click both sends the SMS request and starts the countdown.
        label.performClick();
        TestApp.toasted("短信验证码获取成功");
        assertNotNull(TestApp.server().lastSmsCode("13900000010"));
        // The pattern accepts any number of seconds, since the countdown may already have ticked.
        assertTrue(label.getText().toString(), label.getText().toString().matches("\\d+秒后重新发送"));
        // The label stays unclickable while the countdown runs, which blocks a second request.
        assertFalse(label.isClickable());
    }

    @Test
    public void tabsSwapTheirFragments() throws Exception {
        MainActivity main = loggedIn("13900000011");
        // tabs and shown are parallel arrays: clicking tabs[i] must show shown[i]. Home comes
        // last, so its check follows a switch away from it.
        int[] tabs = {R.id.mainRbnRecommend, R.id.mainRbnShopCar, R.id.mainRbnRanking, R.id.mainRbnMessage, R.id.mainRbnPersonal, R.id.mainRbnHome};
        Class<?>[] shown = {RecommendFragment.class, ShopCarFragment.class, RankingFragment.class, MessageFragment.class, PersonalFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Class<?> expected = shown[i];
            // idleUntil's result is asserted with the fragment's name as the message, so a timeout
            // names the tab that failed.
            assertTrue(expected.getSimpleName(), TestApp.idleUntil(() -> expected.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_frame))));
        }
    }

    @Test
    public void startUpUploadsThePushIdAndKeepsTheChatIds() throws Exception {
        // A session logged in before the push id existed: MainActivity must upload this device's id.
        String phone = "13900000012";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.type(login, R.id.login_et_phone, phone);
        login.findViewById(R.id.login_tv_get_code).performClick();
        TestApp.idleUntil(() -> TestApp.server().lastSmsCode(phone) != null);
        // A one-element array lets the anonymous callback pass the reply body out to the test.
        LoginBean[] session = {null};
        // Logging in straight through HttpUtils with an empty push id leaves the server holding ""
        // until MainActivity uploads one.
        HttpUtils.getInstance(login).appLogin(ConstantData.LOGIN_LOGIN, phone, TestApp.server().lastSmsCode(phone), "", new GsonCallBack<LoginBean>(login, LoginBean.class) {
            @Override
            public void onSuccessDo(Response<LoginBean> response) {
                session[0] = response.body();
            }
        });
        TestApp.idleUntil(() -> session[0] != null);
        // Saving what the login reply returned puts MyApp in the same state as a stored earlier
        // session.
        app.saveUserData(phone, session[0].getData().getToken(), String.valueOf(session[0].getData().getUserId()));
        assertEquals("", TestApp.server().jpushIdOf(phone));
        // Only now does MainActivity start, and its start-up sends this device's JPush
        // registration id.
        Robolectric.buildActivity(MainActivity.class).setup();
        String rid = JPushInterface.getRegistrationID(app);
        assertFalse(rid.isEmpty());
        assertTrue(TestApp.idleUntil(() -> rid.equals(TestApp.server().jpushIdOf(phone))));
        // MainActivity also fetches the customer-service id and a chat token; this is the id the
        // server hands out.
        assertEquals("KEFU_STANDIN_001", app.getRongCustomerId());
        assertFalse(app.getRongTokenId().isEmpty());
    }

    @Test
    public void theUpdateIsOfferedOnlyWhenTheServerVersionIsNewer() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Without a dialog to wait for, the test idles 1.5 s so the version check has time to
        // answer before asserting that no offer came.
        TestApp.idle(1500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An older build installed (version 0) against the server's version file (version 1).
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the offer starts an ACTION_VIEW intent for the apk under the server's base
        // URL.
        Intent view = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestApp.server().baseUrl() + "fx_shopa.apk", view.getDataString());
    }

    @Test
    public void sessionEndsOn306AndWhenKickedByAnotherDevice() throws Exception {
        // The server answers this token with 306; MainActivity's first request reports it.
        app.saveUserData("13900000013", "expired-token", "10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK ends the back stack, so Back from login cannot return to main.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getUserToken());

        loggedIn("13900000014");
        // The token is checked straight after without idling, so the kicked status must be handled
        // during this call.
        RongIM.reportConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertEquals("", app.getUserToken());
        // The start comes from the application, not a screen, so the intent is read from the app's
        // shadow.
        Intent kicked = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(kicked.getBooleanExtra("kickedByOtherClient", false));
        // Building LoginActivity with that intent is what shows the kicked-off dialog.
        Robolectric.buildActivity(LoginActivity.class, kicked).setup();
        assertTrue(TestApp.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("您的账号在别的设备上登入，被迫下线"));
    }

    @Test
    public void noNetworkScreenStaysWhileOfflineAndItsRetryReloadsTheMessages() throws Exception {
        MainActivity main = loggedIn("13900000015");
        // A 502 on the message list makes the message tab open NullNetworkActivity.
        TestApp.server().fail("message/list", 502);
        main.findViewById(R.id.mainRbnMessage).performClick();
        assertTrue(TestApp.idleUntil(() -> TestApp.screen(main) != null));
        assertEquals(NullNetworkActivity.class.getName(), TestApp.started(main));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored for the retry that succeeds.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        NullNetworkActivity screen = Robolectric.buildActivity(NullNetworkActivity.class).setup().get();
        // With no active network the retry only toasts, and the screen stays.
        screen.findViewById(R.id.network_relative).performClick();
        assertEquals("网络状态未恢复", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // 0 lifts the failure, as the other tests do before they expect success again.
        TestApp.server().fail("message/list", 0);
        screen.findViewById(R.id.network_relative).performClick();
        // Once online, the retry finishes this screen and starts MainActivity, and the messages in
        // the first main load.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ListView messages = (ListView) found(main, R.id.message_lv);
        assertTrue(TestApp.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0));
    }

    @Test
    public void storagePermissionDenialLeadsToTheSettingsPage() {
        Shadows.shadowOf(app).denyPermissions(STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The request code 1 asserted here is the one the screen's onRequestPermissionsResult
        // handling is called with below.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(login).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        login.onRequestPermissionsResult(1, new String[0], new int[0]); // an interrupted request: ignored
        // Both denied: the screen toasts and then offers the settings dialog.
        login.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您已禁止该权限，需要重新开启。", ShadowToast.getTextOfLatestToast());
        assertEquals("是否去设置权限？", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // The settings page is opened for a result, with request code 600 and a package URI for
        // this app.
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals(600, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.galletix.fx_shopa", settings.intent.getDataString());

        // Once granted, the screen asks no more.
        Shadows.shadowOf(app).grantPermissions(STORAGE);
        // A new LoginActivity with both permissions granted records no request at all.
        assertNull(Shadows.shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = loggedIn("13900000016");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the hint and records the time of the press.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second press within 2 s calls System.exit(0): observed by refusing the exit.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            main.dispatchKeyEvent(back);
            // Reached only if the second press returned without trying to exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally lets later tests and the runner exit normally.
            System.setSecurityManager(null);
        }
        // After 2 s the hint shows again instead (MainActivity reads the real clock).
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        // Exactly one new toast: the hint, and no exit attempt.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void logOutFromThePersonalPageClosesEveryScreenAndOpensLogin() throws Exception {
        MainActivity main = loggedIn("13900000017");
        main.findViewById(R.id.mainRbnPersonal).performClick();
        found(main, R.id.login_out_tv).performClick();
        assertEquals("提示:", dialogTitle());
        // This dialog's logout action is on its negative button.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", app.getUserToken());
        // Logout finishes main and starts LoginActivity from it.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyCodesAreRouted() {
        // 300: the server's message in a dialog, the get-code label usable again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The server refuses "123" as a phone number with code 300; the callback shows the message
        // and makes the label usable again.
        TestApp.type(login, R.id.login_et_phone, "123");
        login.findViewById(R.id.login_tv_get_code).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog()).contains("请输入正确的手机号码"));
        assertTrue(login.findViewById(R.id.login_tv_get_code).isClickable());
        // HTTP 404 opens the no-network screen; a refused connection does not.
        boolean[] gone = askHome(login, ConstantData.BASE_URL + "gone");
        TestApp.idleUntil(() -> gone[0]);
        assertEquals(NullNetworkActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Port 1 on the loopback address refuses the connection, which must not lead to the
        // no-network screen.
        boolean[] refused = askHome(login, "http://127.0.0.1:1/home");
        TestApp.idleUntil(() -> refused[0]);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        // Asked from the application (no screen), a 502 opens the no-network screen in a new task.
        TestApp.server().fail("home", 502);
        // Sent with the application as context, so the started intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        boolean[] down = askHome(app, ConstantData.HOME);
        TestApp.idleUntil(() -> down[0]);
        // The failure is lifted before any assertion, so a failing assertion leaves no 502 behind
        // for later requests.
        TestApp.server().fail("home", 0);
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NullNetworkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A request that cannot be built (an address without scheme): the error toast on the screen.
        askHome(login, "home");
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
    }

    /** Asks for the home page at the given address from the given context; its flag is set once the request failed. */
    private static boolean[] askHome(Context context, String url) {
        boolean[] failed = {false};
        // onError calls super first, so GsonCallBack's handling (dialog, screen start or toast)
        // has run by the time the flag is set and a waiting test checks it.
        HttpUtils.getInstance(context).queryHome(url, "1", "t", new GsonCallBack<HomeBean>(context, HomeBean.class) {
            @Override
            public void onSuccessDo(Response<HomeBean> response) {
            }

            @Override
            public void onError(Response<HomeBean> response) {
                super.onError(response);
                failed[0] = true;
            }
        });
        return failed;
    }

    @Test
    public void chatUserInfoIsOnlyTheCurrentUsersOnceLoaded() throws Exception {
        MainActivity main = loggedIn("13900000018");
        // A 500 on user/my leaves the personal page without user data and shows the network error
        // toast.
        TestApp.server().fail("user/my", 500);
        main.findViewById(R.id.mainRbnPersonal).performClick();
        assertTrue(TestApp.toasted(app.getString(R.string.net_work_error)));
        TestApp.server().fail("user/my", 0);
        String me = app.getLoginUserId();
        // Until the profile loads, no chat user info exists even for the logged-in user.
        assertNull(personal(main).getUserInfo(me));
        // Leaving the tab and coming back makes the fragment ask for user/my again, now without
        // the failure.
        main.findViewById(R.id.mainRbnHome).performClick();
        main.findViewById(R.id.mainRbnPersonal).performClick();
        assertTrue(TestApp.idleUntil(() -> personal(main).getUserInfo(me) != null));
        // Appending a digit gives a different id, which must get no info, since only the current
        // user's is kept.
        assertNull(personal(main).getUserInfo(me + "0"));
    }

    private static PersonalFragment personal(MainActivity main) {
        // The fragment replaces the frame after the tab click, so the frame is polled until it
        // holds a PersonalFragment.
        TestApp.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof PersonalFragment);
        return (PersonalFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }
}
