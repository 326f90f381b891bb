/*
 * Robolectric tests of the home screen's courses tab for a logged-in student: banners and
 * per-subject course pages with grade switching and paging, the course search with its history and
 * recommendations, and course and package detail screens. Before each test the home screen is
 * started fresh. Lists are read in two ways: courseNames binds every card itself without
 * scrolling, while row and texts scroll rows into view, reading nested lists whole. Subject pages
 * are taken from the ViewPager's FragmentPagerAdapter by index, which matches the tab position,
 * and each asynchronous load is awaited with TestSupport.waitFor.
 */
package com.zallazo.onlyclass.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.classhome.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-11: choosing courses from the home screen's courses tab, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ChoosingCoursesTest {
    /**
     * Started before each test; every helper that reads tabs or pages looks its views up here.
     */
    private Activity mHome;

    @Before
    public void openHome() throws Exception {
        TestSupport.logInAsStudent();
        mHome = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @Test
    public void browsesBannersAndTheChosenGradesCoursesBySubjectPageByPage() throws Exception {
        ViewPager banners = mHome.findViewById(R.id.main_course_ad_image_list);
        TestSupport.waitFor(() -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getCount());
        // One indicator dot is made per banner, so dots and banners both count two.
        assertEquals(2, ((ViewGroup) mHome.findViewById(R.id.ad_image_list_dot_layout)).getChildCount());
        TabLayout tabs = mHome.findViewById(R.id.main_choose_course_tab);
        // Four subject tabs; index 1 is 数学 and index 3 holds the 物理 courses used later.
        TestSupport.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("数学", tabs.getTabAt(1).getText().toString());
        RecyclerView chinese = classList(0);
        TestSupport.waitFor(() -> chinese.getAdapter() != null);
        // The first tab's page has no courses, so only its empty tip is read.
        assertEquals(List.of("暂无课程包"), texts(chinese));

        tabs.getTabAt(1).select();
        RecyclerView list = classList(1);
        TestSupport.waitFor(() -> courseNames(list).size() == 2);
        assertEquals(List.of("初二数理套餐", "初二数学同步直播课"), courseNames(list));

        TextView grade = mHome.findViewById(R.id.main_course_class_choose);
        assertEquals("初二", grade.getText().toString());
        grade.performClick();
        // The grade picker is started for a result; the test opens the same intent itself and
        // hands the picker's result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(mHome).getNextStartedActivityForResult();
        Activity phases = TestSupport.launch(new Intent(request.intent));
        TestSupport.findText(phases.getWindow().getDecorView(), "初一").performClick();
        shadowOf(mHome).receiveResult(request.intent, shadowOf(phases).getResultCode(), shadowOf(phases).getResultIntent());
        assertEquals("初一", grade.getText().toString());
        // Switching to 初一 reloads the list, and its first page brings ten courses.
        TestSupport.waitFor(() -> courseNames(list).size() == 10);
        assertEquals("初一数学 有理数", courseNames(list).get(0));

        // Scrolling far past the end asks for the next page, which adds the eleventh course.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> courseNames(list).size() == 11);
        assertEquals("初一数学 二元一次方程组", courseNames(list).get(10));
    }

    @Test
    public void searchesCourseNamesKeepsTheWordsAndRecommendsWhenNoneHoldsIt() throws Exception {
        Activity search = openSearch();
        search.findViewById(R.id.main_choosen_course_search_delete_history).performClick();
        assertEquals(List.of(), historyTags(search));
        EditText words = search.findViewById(R.id.main_search_button_view);
        words.setText("直播课");
        // The screen loads the whole catalogue first; a search before that shows nothing yet.
        TestSupport.waitFor(() -> {
            words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return search.findViewById(R.id.search_result_count) != null;
        });
        assertEquals("为您找到2个关于", ((TextView) search.findViewById(R.id.search_result_count)).getText().toString());
        assertEquals("直播课", ((TextView) search.findViewById(R.id.search_result_value)).getText().toString());
        assertEquals(List.of("初二数学同步直播课", "初三数学冲刺直播课"),
                courseNames(search.findViewById(R.id.search_result_target_value_lists)));

        words.setText("化学");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recommended = search.findViewById(R.id.main_choosen_course_search_recommend);
        // No course matches 化学, so the recommended list is shown instead.
        assertTrue(courseNames(recommended).contains("初二数学同步直播课"));

        // Empty words match every course, and the count text must equal the number listed.
        words.setText("");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        int all = courseNames(search.findViewById(R.id.search_result_target_value_lists)).size();
        assertTrue(all > 10);
        assertEquals("为您找到" + all + "个关于", ((TextView) search.findViewById(R.id.search_result_count)).getText().toString());

        search.findViewById(R.id.main_choosen_course_cancel).performClick();
        Activity again = openSearch();
        // History lists the newest words first; the empty search adds no tag.
        assertEquals(List.of("化学", "直播课"), historyTags(again));
        View tag = TestSupport.findText(again.findViewById(R.id.main_choosen_course_search_messages), "直播课");
        // Tapping a tag reruns its search, so the tap is repeated until the result count appears,
        // as with the first search.
        TestSupport.waitFor(() -> tag.performClick() && again.findViewById(R.id.search_result_count) != null);
        assertEquals(2, courseNames(again.findViewById(R.id.search_result_target_value_lists)).size());
    }

    @Test
    public void courseCardsOpenTheirDetailAndAPackageOpensItsProducts() throws Exception {
        RecyclerView list = mathCourses();
        row(list, 1).performClick();
        Activity live = TestSupport.next();
        TextView amount = live.findViewById(R.id.course_detail_sign_up_amount);
        TestSupport.waitFor(() -> amount.length() > 0);
        // The price is shown with two decimals.
        assertEquals("199.00", amount.getText().toString());
        RecyclerView rows = live.findViewById(R.id.course_detail_main_recycler_view);
        List<String> texts = texts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of("初二数学同步直播课", "16节课", "王老师", "十年初中数理教学经验")));
        // Row 0 holds the front images and row 2 the detail images, one of each here.
        assertEquals(1, ((ViewPager) row(rows, 0).findViewById(R.id.course_detail_front_image)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) row(rows, 2).findViewById(R.id.chosen_course_detail_image)).getAdapter().getItemCount());

        live.findViewById(R.id.course_detail_sign_up_layout).performClick();
        // Signing up opens a dialog that its confirm button closes.
        Dialog signUp = ShadowDialog.getLatestDialog();
        assertTrue(signUp.isShowing());
        signUp.findViewById(R.id.phone_dialog_define).performClick();
        assertFalse(signUp.isShowing());

        // Row 0 of the 数学 list is the package, row 1 the live course opened above.
        row(list, 0).performClick();
        Activity pack = TestSupport.next();
        RecyclerView packRows = pack.findViewById(R.id.course_detail_main_recycler_view);
        TestSupport.waitFor(() -> packRows.getAdapter() != null);
        assertEquals("268.00", ((TextView) pack.findViewById(R.id.course_detail_sign_up_amount)).getText().toString());
        assertTrue(texts(packRows).containsAll(List.of("初二数理套餐", "包含2门课程", "数学 物理 ", "初二数学同步直播课", "初二物理录播课")));

        // Row 4 of the package detail is one of its courses; its screen still shows the package
        // price and lists both courses with their own prices.
        row(packRows, 4).performClick();
        Activity inPack = TestSupport.next();
        RecyclerView inPackRows = inPack.findViewById(R.id.course_detail_main_recycler_view);
        TestSupport.waitFor(() -> inPackRows.getAdapter() != null);
        assertEquals("268.00", ((TextView) inPack.findViewById(R.id.course_detail_sign_up_amount)).getText().toString());
        assertTrue(texts(inPackRows).containsAll(List.of("初二物理录播课", "99.00", "初二数学同步直播课", "199.00")));

        ((TabLayout) mHome.findViewById(R.id.main_choose_course_tab)).getTabAt(3).select();
        RecyclerView physics = classList(3);
        TestSupport.waitFor(() -> courseNames(physics).contains("初二物理录播课"));
        row(physics, courseNames(physics).indexOf("初二物理录播课")).performClick();
        Activity recorded = TestSupport.next();
        TextView price = recorded.findViewById(R.id.course_detail_sign_up_amount);
        TestSupport.waitFor(() -> price.length() > 0);
        assertEquals("99.00", price.getText().toString());
        assertTrue(texts(recorded.findViewById(R.id.course_detail_main_recycler_view)).contains("初二物理录播课"));
    }

    /** The courses of the 数学 tab of the student's grade, 初二. */
    private RecyclerView mathCourses() throws Exception {
        TabLayout tabs = mHome.findViewById(R.id.main_choose_course_tab);
        TestSupport.waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).select();
        RecyclerView list = classList(1);
        TestSupport.waitFor(() -> courseNames(list).size() == 2);
        return list;
    }

    /** A row of a list, scrolled onto the screen (again, when a late reload has put the list back to its top). */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scroll and idle are repeated on every poll, because a late reload can move the list back
        // to its top between the scroll and the check.
        TestSupport.waitFor(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all rows of a list, as they show when scrolling through it. */
    private static List<String> texts(RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<>();
        // Each position is scrolled into view in turn, so rows below the screen are read too;
        // unlike a plain view walk, hidden texts are also collected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            collectTexts(row(list, i), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) throws Exception {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof RecyclerView) {
            // A nested list is read row by row through its own adapter, not only the rows it has
            // laid out.
            texts.addAll(texts((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private Activity openSearch() throws Exception {
        mHome.findViewById(R.id.search_button_view).performClick();
        return TestSupport.next();
    }

    private static List<String> historyTags(Activity search) {
        ViewGroup tags = search.findViewById(R.id.main_choosen_course_search_messages);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each child of the tag container is cast to TextView, so anything else there fails
            // the test.
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private RecyclerView classList(int page) {
        ViewPager pager = mHome.findViewById(R.id.main_course_choosen_class_lists_page);
        // requireView throws when the page's fragment has no view yet, so a page is read only
        // after its tab has been shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(R.id.main_course_choosen_class_lists);
    }

    /** The course names on the cards of a list, each card bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> courseNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A list without an adapter yields no names, so the waits above can poll before the first
        // load.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, reading all cards without
            // scrolling; cards without the name view, such as an empty tip, are skipped.
            RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(card, i);
            TextView name = card.itemView.findViewById(R.id.main_choosen_class_introduction);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
