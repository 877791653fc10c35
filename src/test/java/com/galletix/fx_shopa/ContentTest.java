/*
 * Robolectric tests that log in through the app's own screens and check what the recommend,
 * content list, player, message, ranking, about, contact and big-image screens show and start,
 * against the server that TestApp runs. The private helpers wrap the common steps: recommend opens
 * the recommend tab, click reports which activity a tap started, loaded waits for a list's rows,
 * and img with assertPlays check the player intent's URLs. Each test logs in with its own phone
 * number. Tests that reseed the server or make an endpoint fail undo it in a finally block, so the
 * next test sees the default data and working endpoints.
 */
package com.galletix.fx_shopa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.galletix.fx_shopa.activity.AboutActivity;
import com.galletix.fx_shopa.activity.BigImageActivity;
import com.galletix.fx_shopa.activity.ImageTextMoreActivity;
import com.galletix.fx_shopa.activity.MainActivity;
import com.galletix.fx_shopa.activity.MessageDetailActivity;
import com.galletix.fx_shopa.activity.PlayVideoActivity;
import com.galletix.fx_shopa.activity.PosterActivity;
import com.galletix.fx_shopa.activity.RelationActivity;
import com.galletix.fx_shopa.fragment.MessageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Content jobs, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.dropReplies();
    }

    /**
     * Logs in on the recommend tab and waits until the content scroll is shown. A grade 0 user
     * never gets the scroll, as the grade test shows, so callers can tap the sections at once.
     */
    private static Activity recommend(String phone) throws Exception {
        Activity main = TestApp.main(phone, R.id.mainRbnRecommend);
        assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.recommend_scroll).isShown()));
        return main;
    }

    /**
     * Returns the intent started by tapping id, or null when the tap starts nothing. The loop
     * first drains intents queued by earlier taps; without it a stale intent could be returned,
     * and a tap that opens nothing would pass as opening a screen.
     */
    private static Intent click(Activity a, int id) {
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) ;
        a.findViewById(id).performClick();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /**
     * The rows arrive from the server only after the screen is built, so this idles until the list
     * exists and has at least one row.
     */
    private static ListView loaded(Activity a, int id) {
        assertTrue(TestApp.idleUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() > 0));
        return (ListView) a.findViewById(id);
    }

    /**
     * URL of an image the server serves under img/; for example, "video_crystal_play" gives
     * baseUrl + "img/video_crystal_play.png".
     */
    private static String img(String name) {
        return TestApp.server().baseUrl() + "img/" + name + ".png";
    }

    /**
     * The share URL is the play URL plus "?from=" and the user id, so for user 42 it is img(page)
     * + "?from=42".
     */
    private static void assertPlays(Intent play, String page, String userId) {
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(img(page), play.getStringExtra("playUrl"));
        assertEquals(img(page) + "?from=" + userId, play.getStringExtra("shareUrl"));
    }

    @Test
    public void recommendPageShowsTheSectionsAndLinksToListsPlayerPostersAndAbout() throws Exception {
        Activity main = recommend("13900090001");
        // The logged-in user's id, read from the app object, is what every share URL must carry.
        String me = ((MyApp) main.getApplication()).getLoginUserId();
        // All five section titles of the default seed must be on screen, and the empty-content
        // text must be hidden.
        assertTrue(TestApp.texts(main).containsAll(Arrays.asList("三步学会居家美甲", "甲片保养小技巧", "水晶甲片上手视频", "钻饰搭配教程", "推广话术分享")));
        assertFalse(main.findViewById(R.id.recommend_tv_null).isShown());
        assertEquals(PosterActivity.class.getName(), click(main, R.id.poster_tv_more).getComponent().getClassName());
        assertEquals(ImageTextMoreActivity.class.getName(), click(main, R.id.recommend_tv_image_text_more).getComponent().getClassName());
        // The video and audio "more" links are checked by the state extra they put on the intent,
        // 3 and 5, rather than by the screen class.
        assertEquals("3", click(main, R.id.recommend_tv_video_more).getStringExtra("state"));
        assertEquals("5", click(main, R.id.mis_tv_more).getStringExtra("state"));
        assertEquals(AboutActivity.class.getName(), click(main, R.id.know_linearLayout).getComponent().getClassName());
        // The first item of each section opens the player on its own page, so three different
        // pages prove each tap is wired to a different item.
        assertPlays(click(main, R.id.recommend_iv_image_text), "article_steps_page", me);
        assertPlays(click(main, R.id.five_relative), "video_diamond_play", me);
        assertPlays(click(main, R.id.mis_iv), "audio_talk_play", me);
    }

    @Test
    public void shortPromotionListsLoadAndTheirMissingItemsOpenNothing() throws Exception {
        // Takes the default seed and removes every content with state 2 plus the two named titles,
        // so the sections have fewer items than the page has slots.
        JsonObject seed = TestApp.seed();
        JsonArray contents = seed.getAsJsonArray("contents");
        // Walks backwards so that removing entry i never shifts an entry not yet visited.
        for (int i = contents.size() - 1; i >= 0; i--) {
            JsonObject c = contents.get(i).getAsJsonObject();
            if (c.get("state").getAsInt() == 2 || Arrays.asList("钻饰搭配教程", "推广话术分享").contains(c.get("title").getAsString())) contents.remove(i);
        }
        // The finally block restores the default seed with reseed(null) even when an assertion
        // fails.
        try {
            TestApp.reseedFrom(seed);
            Activity main = recommend("13900090010");
            String me = ((MyApp) main.getApplication()).getLoginUserId();
            assertTrue(TestApp.texts(main).containsAll(Arrays.asList("水晶甲片上手视频", "创业故事：从零到团队")));
            // The slots whose items were removed must start no activity when tapped.
            assertNull(click(main, R.id.recommend_iv_image_text));
            assertNull(click(main, R.id.five_relative));
            assertNull(click(main, R.id.mis_iv));
            // The remaining items still open their own pages.
            assertPlays(click(main, R.id.four_relative), "video_crystal_play", me);
            assertPlays(click(main, R.id.mis_iv_one), "audio_story_play", me);
        } finally {
            TestApp.reseed(null);
        }
    }

    @Test
    public void gradeBelowOneShowsNoContentAndIgnoresClicks() throws Exception {
        // The grade is set to 0 only after login, so the recommend tab is first loaded with grade
        // 0.
        Activity main = TestApp.logIn("13900090002");
        TestApp.server().setGrade("13900090002", 0);
        main.findViewById(R.id.mainRbnRecommend).performClick();
        // With grade 0 the page shows only the empty text, and the about and more links start
        // nothing.
        assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.recommend_tv_null).isShown()));
        assertFalse(main.findViewById(R.id.recommend_scroll).isShown());
        assertNull(click(main, R.id.know_linearLayout));
        assertNull(click(main, R.id.recommend_tv_image_text_more));
        // After the grade is raised to 1, the test leaves the tab and comes back so the page loads
        // again with the new grade.
        TestApp.server().setGrade("13900090002", 1);
        main.findViewById(R.id.mainRbnHome).performClick();
        main.findViewById(R.id.mainRbnRecommend).performClick();
        assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.recommend_scroll).isShown()));
        assertFalse(main.findViewById(R.id.recommend_tv_null).isShown());
    }

    @Test
    public void imageTextListOpensThePlayerOnTheArticle() throws Exception {
        Activity main = recommend("13900090003");
        String me = ((MyApp) main.getApplication()).getLoginUserId();
        Activity list = TestApp.open(main, R.id.recommend_tv_image_text_more);
        ListView lv = loaded(list, R.id.img_tv_lv);
        // The default seed has two articles, so row 1 is the second.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("甲片保养小技巧", TestApp.text(TestApp.row(lv, 1), R.id.recommend_tv_title));
        // Position 1 and id 1 match the row passed in.
        lv.performItemClick(TestApp.row(lv, 1), 1, 1);
        assertPlays(Shadows.shadowOf(list).getNextStartedActivity(), "article_care_page", me);
    }

    @Test
    public void videoAndAudioListsOpenThePlayer() throws Exception {
        Activity main = recommend("13900090004");
        String me = ((MyApp) main.getApplication()).getLoginUserId();
        // Two passes over the same list layout. links[k] is the link tapped, and want[k] holds, in
        // order, the expected screen title, the title of row 1 and the page it plays.
        int[] links = {R.id.recommend_tv_video_more, R.id.mis_tv_more};
        String[][] want = {{"视频列表", "钻饰搭配教程", "video_diamond_play"}, {"音频列表", "推广话术分享", "audio_talk_play"}};
        for (int k = 0; k < links.length; k++) {
            Activity list = TestApp.open(main, links[k]);
            ListView lv = loaded(list, R.id.video_lv);
            assertEquals(want[k][0], TestApp.text(list, R.id.title_tv));
            assertEquals(2, lv.getAdapter().getCount());
            assertEquals(want[k][1], TestApp.text(TestApp.row(lv, 1), R.id.video_tv_title));
            lv.performItemClick(TestApp.row(lv, 1), 1, 1);
            assertPlays(Shadows.shadowOf(list).getNextStartedActivity(), want[k][2], me);
        }
    }

    @Test
    public void playerShowsPlayUrlAndSharesShareUrl() throws Exception {
        Activity main = recommend("13900090005");
        String me = ((MyApp) main.getApplication()).getLoginUserId();
        PlayVideoActivity play = TestApp.open(main, R.id.four_relative);
        WebView web = (WebView) play.findViewById(R.id.play_webview);
        // The web view loads the playUrl, not the share URL.
        assertEquals(img("video_crystal_play"), Shadows.shadowOf(web).getLastLoadedUrl());
        // Sharing goes through a chooser, so the text is read from the chooser's EXTRA_INTENT and
        // must be the playUrl followed by "?from=" and the user id.
        Intent chooser = click(play, R.id.play_btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(img("video_crystal_play") + "?from=" + me, share.getStringExtra(Intent.EXTRA_TEXT));
        play.findViewById(R.id.play_btn_finish).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void aMessageOpensItsDetailAndIsMarkedReadOnTheServer() throws Exception {
        Activity main = TestApp.main("13900090006", R.id.mainRbnMessage);
        ListView lv = loaded(main, R.id.message_lv);
        View first = TestApp.row(lv, 0);
        // A new user's first message is unread, so its red dot shows. Tapping the row hides the
        // dot straight away, without idling.
        assertEquals(View.VISIBLE, first.findViewById(R.id.red_iv).getVisibility());
        first.findViewById(R.id.message_relative).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.red_iv).getVisibility());
        MessageDetailActivity detail = TestApp.next(main);
        assertEquals("注册消息", TestApp.text(detail, R.id.message_detail_title));
        assertTrue(TestApp.texts(detail).contains("欢迎加入！您的账号13900090006已注册成功。"));
        // Waits until the latest dialog is no longer showing before the tab is reloaded, since the
        // second load must see the message as read on the server.
        assertTrue(TestApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Leaving and reopening the tab loads the list again from the server. Row 0 staying read
        // proves the server stored the change, and row 1 stays unread.
        main.findViewById(R.id.mainRbnHome).performClick();
        main.findViewById(R.id.mainRbnMessage).performClick();
        ListView again = loaded(main, R.id.message_lv);
        assertEquals(View.GONE, TestApp.row(again, 0).findViewById(R.id.red_iv).getVisibility());
        assertEquals(View.VISIBLE, TestApp.row(again, 1).findViewById(R.id.red_iv).getVisibility());
    }

    @Test
    public void messageLabelsFollowTheStateAndLoadMoreAppendsPages() throws Exception {
        Activity main = TestApp.main("13900090007", R.id.mainRbnMessage);
        ListView lv = loaded(main, R.id.message_lv);
        // The first page holds 10 messages.
        assertEquals(10, lv.getAdapter().getCount());
        List<String> labels = new ArrayList<>();
        // Rows 0, 1, 2 and 9 carry four different states, and each label must follow its row's
        // state.
        for (int i : new int[]{0, 1, 2, 9}) labels.add(TestApp.text(TestApp.row(lv, i), R.id.message_tv_type));
        assertEquals(Arrays.asList("注册消息", "创客绩效", "分享奖励", "晋级消息"), labels);
        // Each pass reports the scroll as idle, which requests the next page; the footer
        // disappearing means that request has finished. After two passes the list holds 14 rows,
        // and row 13 holds the expected name.
        for (int page = 0; page < 2; page++) {
            // A height of 100000 pixels lays out every row, so the list counts as scrolled to its
            // end.
            lv.layout(0, 0, 480, 100000);
            ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(TestApp.idleUntil(() -> lv.getFooterViewsCount() == 0));
        }
        assertEquals(14, lv.getAdapter().getCount());
        assertTrue(TestApp.text(TestApp.row(lv, 13), R.id.message_tv_content).contains("周婷"));
    }

    @Test
    public void aPageLoadedAfterAFailedFirstPageIsShown() throws Exception {
        // message/list answers 500, so the first page fails and the network-error toast appears;
        // passing 0 clears the failure.
        TestApp.server().fail("message/list", 500);
        try {
            MainActivity main = TestApp.main("13900090011", R.id.mainRbnMessage);
            assertTrue(TestApp.toasted(main.getString(R.string.net_work_error)));
            TestApp.server().fail("message/list", 0);
            ((MessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame)).onloadMore();
            ListView lv = (ListView) main.findViewById(R.id.message_lv);
            assertTrue(TestApp.idleUntil(() -> lv.getCount() == 4));
        } finally {
            TestApp.server().fail("message/list", 0);
        }
    }

    @Test
    public void rankingSwitchesTypeAndMonth() throws Exception {
        Activity main = TestApp.main("13900090008", R.id.mainRbnRanking);
        ListView lv = loaded(main, R.id.ranking_lv);
        // The default type lists the seeded names with their counts.
        assertTrue(TestApp.texts(main).containsAll(Arrays.asList("周婷", "35人", "李小萌", "16人", "张晓雨")));
        main.findViewById(R.id.ranking_rbn_month_yz).performClick();
        assertTrue(TestApp.idleUntil(() -> lv.getAdapter().getCount() == 2));
        assertTrue(TestApp.texts(main).containsAll(Arrays.asList("李小萌", "12人", "陈佳", "7人")));
        main.findViewById(R.id.runnign_tv_screen).performClick();
        // The screen button opens a dialog of NumberPickers. collect gathers them in view order,
        // and the assertion below proves the year picker comes first and the month picker second.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> ym = new ArrayList<>();
        TestApp.collect(picker.getWindow().getDecorView(), ym);
        // Both pickers start at the current year and month and cannot go beyond them.
        // Calendar.MONTH counts from 0, so +1 gives the picker's month: March is 2 and becomes 3.
        Calendar now = Calendar.getInstance();
        assertEquals(Arrays.asList(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                Arrays.asList(ym.get(0).getValue(), ym.get(1).getValue(), ym.get(0).getMaxValue(), ym.get(1).getMaxValue()));
        // setValue does not call the change listener, so the test calls it with the old and new
        // year, letting the screen react to the year before the month is set.
        ym.get(0).setValue(2019);
        Shadows.shadowOf(ym.get(0)).getOnValueChangeListener().onValueChange(ym.get(0), now.get(Calendar.YEAR), 2019);
        ym.get(1).setValue(6);
        // June 2019 has no data, so the empty text shows and the list hides.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.no_ranking_tv).isShown()));
        assertFalse(lv.isShown());
        // Switching to the other type with June 2019 still chosen shows its one row.
        main.findViewById(R.id.ranking_rbn_month_zt).performClick();
        assertTrue(TestApp.idleUntil(() -> lv.isShown()));
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(TestApp.texts(main).containsAll(Arrays.asList("吴倩", "28人")));
        // A failing rank/list also ends in the empty text with the list hidden; the finally block
        // clears the failure.
        TestApp.server().fail("rank/list", 500);
        try {
            main.findViewById(R.id.ranking_rbn_month_yz).performClick();
            assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.no_ranking_tv).isShown()));
            assertFalse(lv.isShown());
        } finally {
            TestApp.server().fail("rank/list", 0);
        }
    }

    @Test
    public void aboutContactAndBigImageScreensWork() throws Exception {
        Activity main = recommend("13900090009");
        AboutActivity about = TestApp.open(main, R.id.know_linearLayout);
        assertTrue(TestApp.texts(about).containsAll(Arrays.asList("分享给微信好友", "分享到朋友圈")));
        about.findViewById(R.id.know_btn_finish).performClick();
        assertTrue(about.isFinishing());
        // RelationActivity is built directly rather than reached by a tap, and its finish button
        // ends it.
        RelationActivity relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
        relation.findViewById(R.id.finish_btn).performClick();
        assertTrue(relation.isFinishing());
        // BigImageActivity takes the image URL in the url_image extra. The test waits for the
        // image to load, and a tap on the image closes the screen.
        Intent big = new Intent(main, BigImageActivity.class).putExtra("url_image", img("goods_crystal"));
        BigImageActivity image = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        ImageView iv = (ImageView) image.findViewById(R.id.big_iv);
        assertTrue(TestApp.idleUntil(() -> iv.getDrawable() != null));
        iv.performClick();
        assertTrue(image.isFinishing());
    }
}
