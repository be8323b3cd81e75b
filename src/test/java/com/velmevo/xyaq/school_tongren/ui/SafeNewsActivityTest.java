/*
 * Tests the safety news screens against the Login rule's server. setUp points Constants.Url_All at
 * the server's directory URL before each test. The tests then check the hot and safety news lists,
 * the article view with its share panel, the rotating picture banner, the collection page and news
 * rows without a date. fetch downloads a URL directly, to prove that a page a WebView was told to
 * load is really served.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SafeNewsActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @Before
    public void setUp() throws Exception {
        // Url_All is static, so it is set again before every test and before any screen is built.
        Constants.Url_All = login.server.directoryUrl();
    }

    static String fetch(String url) throws Exception {
        // The delimiter \A (start of input) makes the whole body one token. On an empty body
        // next() throws NoSuchElementException.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void hotNewsOpensTheArticleWhichCanBeShared() throws Exception {
        SafeNewsActivity activity = Robolectric.buildActivity(SafeNewsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.hotnews_ls);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // Clicking position 1 picks the second hot news item. Its model is sent on as the
        // serializable extra "data".
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        SafetyEducationModel item = (SafetyEducationModel) next.getSerializableExtra("data");
        assertEquals("校园食品安全检查", item.getTitle());
        assertEquals("2026-09-05", item.getCreatetime());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        // The detail screen's WebView loads the item's link exactly as given.
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.info_web)).getLastLoadedUrl();
        assertEquals(item.getLink(), url);
        assertTrue(fetch(url).contains("<h1>校园食品安全检查</h1>"));

        // The share button opens a list dialog of targets.
        click(detail.findViewById(R.id.title_btn_right));
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("微信", panel.getItems()[0].toString());
        assertEquals(4, panel.getItems().length); // WeChat, Moments, QQ, QZone; no Weibo
        // Clicking the third target is expected to report the share in a toast that starts with
        // the target, the title and the URL.
        panel.clickOnItem(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已分享到QQ: 校园食品安全检查 " + url));
    }

    @Test
    public void stateOneOpensOnSafetyNewsWhosePicturesMoveOn() throws Exception {
        // State 1 opens on the second tab.
        Intent intent = new Intent().putExtra("state", 1);
        ActivityController<SafeNewsActivity> screen = Robolectric.buildActivity(SafeNewsActivity.class, intent).setup();
        SafeNewsActivity activity = screen.get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_viewPager)).getCurrentItem());
        // getCurrentTextColor returns an ARGB int. The selected tab's title turns to this colour.
        assertEquals(0xff42bd56, ((TextView) activity.findViewById(R.id.text2)).getCurrentTextColor());
        final ListView list = (ListView) activity.findViewById(R.id.dynamic_ls);
        await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // One dot per banner picture: 3.
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(R.id.dot_ll)).getChildCount());

        // every 4 s the next picture (the first tick shows the first one again); leaving stops it
        ViewPager pictures = (ViewPager) activity.findViewById(R.id.home_viewPager);
        // The banner is awaited until it reaches picture 1.
        await(() -> pictures.getCurrentItem() == 1);
        screen.pause().stop().destroy();
    }

    @Test
    public void collectionLoadsItsPageFromTheSetting() throws Exception {
        // The collection screen loads the URL saved under "collection_url", so the URL is saved
        // before the screen is built.
        String page = login.server.directoryUrl() + "/Api/kbm/collection.html";
        PrefsHelper.getPrefsHelper().savePref("collection_url", page);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(page, shadowOf((android.webkit.WebView) activity.findViewById(R.id.info_web)).getLastLoadedUrl());
        assertTrue(fetch(page).contains("<form"));
    }

    @Test
    public void newsWithoutADateIsListed() throws Exception {
        // A blank created_at on the first row of each table must not drop that row. The counts
        // stay at the 2 and 4 seen in the other tests.
        login.server.table("hot_news").getJSONObject(0).put("created_at", "");
        login.server.table("safety_news").getJSONObject(0).put("created_at", "");
        SafeNewsActivity activity = Robolectric.buildActivity(SafeNewsActivity.class).setup().get();
        final ListView hot = (ListView) activity.findViewById(R.id.hotnews_ls);
        final ListView safety = (ListView) activity.findViewById(R.id.dynamic_ls);
        await(() -> hot.getAdapter() != null && safety.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getCount());
        assertEquals(4, safety.getAdapter().getCount());
    }
}
