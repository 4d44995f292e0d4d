package com.im.doc.sharedentist.mall.type;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.MallCategory;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchActivity;
import com.im.doc.sharedentist.mall.commodity.MallProductSearchResultListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 19 MALL-FIND: a category picked on the category screen, and a keyword search from there, kept in history. */
@RunWith(RobolectricTestRunner.class)
public class MallFindTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aCategoryAndAKeywordEachListOnlyTheirProductsAndTheKeywordIsRemembered() {
        AppTestSupport.login("13800001901");
        AppCache.getInstance().setHistoryProductSearchList(new ArrayList<>());
        MallTypeActivity types = Robolectric.buildActivity(MallTypeActivity.class).setup().get();
        RecyclerView second = types.findViewById(R.id.twoCategory_RecyclerView);
        // the first top category (口腔耗材) is shown: its second level, each with an "all products" cell first
        // (position 0 is the banner header)
        waitFor(() -> second.findViewHolderForAdapterPosition(1) != null && ((RecyclerView) second
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.threeCategory_RecyclerView))
                .findViewHolderForAdapterPosition(0) != null);
        RecyclerView third = second.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.threeCategory_RecyclerView);
        third.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent byCategory = shadowOf(types).getNextStartedActivity();
        assertEquals(MallProductSearchResultListActivity.class.getName(), byCategory.getComponent().getClassName());
        ActivityController<MallProductSearchResultListActivity> listScreen =
                Robolectric.buildActivity(MallProductSearchResultListActivity.class, byCategory).setup();
        MallProductSearchResultListActivity list = listScreen.get();
        waitFor(() -> titles(list).size() == 2);
        assertTrue(titles(list).contains("光固化复合树脂"));
        assertTrue(titles(list).contains("一次性口腔器械盒"));

        // back to the categories, then the search bar there
        list.finish();
        listScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        types.findViewById(R.id.mall_search_LinearLayoutT).performClick();
        MallProductSearchActivity search = Robolectric.buildActivity(MallProductSearchActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.search_EditText);
        field.setText("树脂");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent byKeyword = shadowOf(search).getNextStartedActivity();
        assertEquals(MallProductSearchResultListActivity.class.getName(), byKeyword.getComponent().getClassName());
        MallProductSearchResultListActivity found = Robolectric.buildActivity(MallProductSearchResultListActivity.class, byKeyword).setup().get();
        waitFor(() -> titles(found).size() == 1);
        assertEquals("光固化复合树脂", titles(found).get(0));
        assertEquals("树脂", AppCache.getInstance().getHistoryProductSearchList().get(0));
    }

    @Test
    public void theCategoryFilterOfACategoryListOffersItsSubcategoriesAndNarrowsTheList() {
        TertiaryClassificationActivity list = consumablesList("13800001902");

        // 分类 opens the subcategories of 口腔耗材, after 全部
        RecyclerView choices = categoryChoices(list);
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) choices.getAdapter()).getData()) {
            names.add(((MallCategory) item).cname);
        }
        assertEquals(Arrays.asList("全部", "修复材料", "根管器械"), names);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> titles(list).size() == 2);
        assertTrue(titles(list).contains("光固化复合树脂"));
        assertTrue(titles(list).contains("一次性口腔器械盒"));
    }

    @Test
    public void allInTheCategoryFilterGoesBackToTheOpenedCategoryNotTheWholeMall() {
        TertiaryClassificationActivity list = consumablesList("13800001903");
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        List<String> opened = titles(list);

        // 修复材料, then 全部 again
        for (int choice : new int[] {1, 0}) {
            categoryChoices(list).findViewHolderForAdapterPosition(choice).itemView.performClick();
            waitFor(() -> !swipe.isRefreshing());
        }
        assertEquals(opened, titles(list));
        assertTrue(!titles(list).contains("牙科综合治疗椅"));
    }

    /** 口腔耗材, the first top category, opened from the category screen; its list and its filter's choices loaded. */
    private static TertiaryClassificationActivity consumablesList(String phone) {
        AppTestSupport.login(phone);
        MallTypeActivity types = Robolectric.buildActivity(MallTypeActivity.class).setup().get();
        RecyclerView top = types.findViewById(R.id.oneCategory_RecyclerView);
        waitFor(() -> top.getAdapter().getItemCount() > 0);
        MallCategory consumables = (MallCategory) ((BaseQuickAdapter<?, ?>) top.getAdapter()).getItem(0);
        assertEquals("口腔耗材", consumables.cname);
        TertiaryClassificationActivity.startAction(types, consumables);
        TertiaryClassificationActivity list = Robolectric.buildActivity(TertiaryClassificationActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        waitFor(() -> !swipe.isRefreshing() && ReflectionHelpers.getField(list, "categoryList") != null);
        return list;
    }

    /** Taps 分类 and gives the popup's choices, laid out so that each row can be tapped. */
    private static RecyclerView categoryChoices(TertiaryClassificationActivity list) {
        AppTestSupport.pause();
        list.findViewById(R.id.Category_LinearLayout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        RecyclerView choices = pop.getContentView().findViewById(R.id.category_RecyclerView);
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        choices.layout(0, 0, 1080, choices.getMeasuredHeight());
        return choices;
    }

    private static List<String> titles(TertiaryClassificationActivity list) {
        return titles((RecyclerView) list.findViewById(R.id.threeType_RecyclerView));
    }

    private static List<String> titles(MallProductSearchResultListActivity list) {
        return titles((RecyclerView) list.findViewById(R.id.recy));
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            out.add(((MallCommodity) item).title);
        }
        return out;
    }
}
