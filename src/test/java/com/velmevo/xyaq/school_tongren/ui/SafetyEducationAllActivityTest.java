/*
 * Robolectric tests of the safety education screens: the category list with its banner and type
 * tab, the sub-category pager and its sort popup, keyword search, and the older grid screen with
 * filters, ordering and paging. The Login rule supplies the logged-in session and the server whose
 * directoryUrl is used to build the expected article links. opened checks that a click started
 * NewsDetailActivity and returns the SafetyEducationModel it carried under "data". lastPopup gives
 * the content of the newest window, which is how each test reaches the menus these screens show in
 * popups.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyEducationAllActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    /**
     * getNextStartedActivity removes the intent it returns, so call this once per click; with no
     * started activity, next is null and getComponent throws.
     */
    private static SafetyEducationModel opened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return (SafetyEducationModel) next.getSerializableExtra("data");
    }

    /** The content of the popup window shown last. */
    private static View lastPopup() {
        // Takes the root name that was added last, so the result is the popup opened most
        // recently, as long as no other window was added after it.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    @Test
    public void categoriesBannerItemsAndTheFileTypeTab() throws Exception {
        SafetyEducationAllActivity activity = Robolectric.buildActivity(SafetyEducationAllActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);
        // One row per category: the seed has three categories.
        assertEquals(3, list.getAdapter().getCount());
        // The banner label is read through the decor view and shows the first banner article.
        assertEquals("火场逃生三要点", text(activity.getWindow().getDecorView(), R.id.tv_banner_content));
        click(activity.findViewById(R.id.image_banner));
        assertEquals("火场逃生三要点", opened(activity).getTitle());

        View fire = list.getAdapter().getView(0, null, list);
        assertEquals("家庭用电防火", text(fire, R.id.tv_title_1));
        assertEquals("火灾预防", text(fire, R.id.tv_content_1));
        click(fire.findViewById(R.id.layout_2));
        SafetyEducationModel item = opened(activity);
        assertEquals("冬季取暖防火", item.getTitle());
        // The link joins the server's directoryUrl with the article page path, the table kbm and
        // the article id 2.
        assertEquals(login.server.directoryUrl() + "/page/article.html?table=kbm&id=2", item.getLink());

        View food = list.getAdapter().getView(2, null, list); // a one-article category
        click(food.findViewById(R.id.layout_1));
        assertEquals("不买三无食品", opened(activity).getTitle());
        // A category with one article fills layout_1 and opens that article without a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_all));
        // tv_all on row 1 opens the full list of that category, passing its id "2" as a string.
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // 看一看: only videos; categories without one stay, empty
        click(activity.findViewById(R.id.title_btn_right));
        ListView tabs = (ListView) lastPopup().findViewById(R.id.pop_ls);
        // The null view is ignored; position 2 in the popup's list selects the 看一看 tab.
        tabs.performItemClick(null, 2, 2);
        // The tab title, the row count and the first title update asynchronously, so all three are
        // awaited together; with only videos kept, 冬季取暖防火 becomes the first title in row 0.
        await(() -> "看一看".equals(text(activity.getWindow().getDecorView(), R.id.title_btn_right))
                && list.getAdapter().getCount() == 3
                && "冬季取暖防火".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_title_1)));
        // Row 1 has no video left, yet it still has to build a view; the call passes as long as
        // nothing throws.
        list.getAdapter().getView(1, null, list);

        click(activity.findViewById(R.id.layout_hint));
        assertEquals(SearchEducationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subCategoryPagesFollowTheSortPopup() throws Exception {
        Intent intent = new Intent().putExtra("id", "1");
        // The id extra "1" picks the parent category, whose two sub-categories become the two
        // pager pages.
        SafetyEducationNewActivity activity = Robolectric.buildActivity(SafetyEducationNewActivity.class, intent).setup().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.hsm_pager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        final ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.base_listview);
        await(() -> first.getAdapter() != null);
        assertEquals(2, first.getAdapter().getCount());
        // Items are checked through tv_content, the article's summary text.
        assertEquals("不私拉乱接电线，离家随手断电。", text(first.getAdapter().getView(0, null, first), R.id.tv_content));

        click(activity.findViewById(R.id.hsm_menu));
        GridView sorts = (GridView) lastPopup().findViewById(R.id.grid_top);
        assertEquals(2, sorts.getAdapter().getCount());
        // Picking the second sort in the grid moves the pager to page 1.
        sorts.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());
        final ListView second = (ListView) pager.getChildAt(1).findViewById(R.id.base_listview);
        await(() -> second.getAdapter() != null);
        assertEquals(1, second.getAdapter().getCount());
        // picking the shown category again reloads its own page, not the first
        final ListAdapter shown = second.getAdapter();
        click(activity.findViewById(R.id.hsm_menu));
        ((GridView) lastPopup().findViewById(R.id.grid_top)).performItemClick(null, 1, 1);
        // A new adapter on the second page shows it reloaded, while the first page keeps its 2
        // items.
        await(() -> second.getAdapter() != shown);
        assertEquals(2, first.getAdapter().getCount());
        second.performItemClick(null, 0, 0);
        assertEquals("火场逃生三要点", opened(activity).getTitle());
    }

    @Test
    public void searchFindsByKeywordAndAnEmptyOneIsRefused() throws Exception {
        SearchEducationActivity activity = Robolectric.buildActivity(SearchEducationActivity.class).setup().get();
        final EditText field = (EditText) activity.findViewById(R.id.ed_search);
        // A search with an empty field is refused with a toast and no request.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));

        field.setText("防火");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) activity.findViewById(R.id.base_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The field is cleared once a search has run.
        assertEquals("", field.getText().toString());
        list.performItemClick(null, 1, 1);
        assertEquals("冬季取暖防火", opened(activity).getTitle());
    }

    /**
     * Joins the grid's titles with single spaces and trims the trailing space; an empty grid gives
     * an empty string.
     */
    private static String titles(GridView gv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            b.append(((SafetyEducationModel) gv.getAdapter().getItem(i)).getTitle()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void olderScreenFiltersSortsAndPages() throws Exception {
        final SafetyEducationActivity activity = Robolectric.buildActivity(SafetyEducationActivity.class).setup().get();
        final GridView gv = (GridView) activity.findViewById(R.id.gv);
        final View refresh = activity.findViewById(R.id.refresh_view);
        await(() -> gv.getAdapter() != null);
        assertEquals("家庭用电防火 安全过马路", titles(gv));
        // Dragging refresh_view up from 500 to 100 loads the next page: two items per page grow to
        // 4.
        SafetyClassActivityTest.drag(refresh, 500, 100);
        await(() -> gv.getAdapter().getCount() == 4);

        click(activity.findViewById(R.id.btn_sequence)); // newest first, from page 1
        await(() -> titles(gv).equals("乘车系好安全带 冬季取暖防火"));

        click(activity.findViewById(R.id.btn_sort));
        View pop = lastPopup();
        ((GridView) pop.findViewById(R.id.grid_top)).performItemClick(null, 1, 1); // 消防安全
        await(() -> titles(gv).equals("冬季取暖防火 火场逃生三要点"));
        // Paging keeps the category filter, adding the third fire article in the same order.
        SafetyClassActivityTest.drag(refresh, 500, 100);
        await(() -> titles(gv).equals("冬季取暖防火 火场逃生三要点 家庭用电防火"));

        ((GridView) pop.findViewById(R.id.grid_center)).performItemClick(null, 1, 1); // 火灾预防
        await(() -> titles(gv).equals("冬季取暖防火 家庭用电防火"));
        ((GridView) pop.findViewById(R.id.grid_bottom)).performItemClick(null, 3, 3); // 小学高年级
        await(() -> titles(gv).equals("冬季取暖防火")
                && "消防安全>火灾预防>小学高年级".equals(text(activity.getWindow().getDecorView(), R.id.sort_content)));
        gv.performItemClick(null, 0, 0);
        assertEquals("冬季取暖防火", opened(activity).getTitle());
    }
}
