package com.zallazo.classchosen;

import com.zallazo.classchosen.utils.SearchHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 10: the search history that the search screen keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    @Test
    public void savesAppendInOrderAndClearingEmptiesIt() {
        SearchHistoryManager history = SearchHistoryManager.getInstance();
        history.initSharePreferences(RuntimeEnvironment.getApplication());
        history.clearHistory();
        history.saveSearchHistory("math");
        history.saveSearchHistory("physics");
        assertEquals("math,physics", history.getSearchHistory());
        history.clearHistory();
        assertEquals("", history.getSearchHistory());
    }
}
