/*
 * Robolectric tests for the keyboard usage counters and event reports: they build input-method
 * hosts, then read the counters from BaseBury.keyboardBuryData, the JSON saved in default shared
 * preferences, and the events from DataCollectionUtil.getEvents. The first test sets the static
 * holder to null before each new host, so each host starts as it would after a restart rather than
 * reusing the previous object.
 */
package com.xh.ime.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.inputmethodservice.KeyboardView;
import android.text.format.DateUtils;
import android.view.KeyEvent;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.xhcore.common.statistic.BuryEvent;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBuryTest {

    /**
     * Collects the key of every recorded event so a test can check that a key appears anywhere
     * among the events recorded so far.
     */
    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (BuryEvent event : DataCollectionUtil.getEvents()) {
            keys.add(event.key);
        }
        return keys;
    }

    @Test
    public void dailyCountsSurviveARestartAndANewDayReportsYesterday() throws Exception {
        BaseBury.keyboardBuryData = null;
        ImeHost host = new ImeHost();
        assertEquals(1, BaseBury.keyboardBuryData.getOpen26Count());
        // The test expects finishing the input view to write the counters to preferences; the JSON
        // read back here is kept and reused for the next-day case below.
        host.ime.onFinishInputView(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        JSONObject saved = new JSONObject(prefs.getString(KeyboardBuryData.KEYBOARD_BURY_DATA, null));
        assertEquals(1, saved.getInt("open26Count"));

        // a restart on the same day restores the day's counts
        BaseBury.keyboardBuryData = null;
        new ImeHost();
        // Expects 2: the saved 1 from the first host plus this host's own open.
        assertEquals(2, BaseBury.keyboardBuryData.getOpen26Count());

        // a restart on the next day reports the stored day and starts afresh
        long yesterday = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        // Rewrites the saved JSON with buryTime one day back and open26Count still 1, so the next
        // host finds stored data from another day; commit writes synchronously, so the value is
        // stored before the host reads it.
        prefs.edit().putString(KeyboardBuryData.KEYBOARD_BURY_DATA, saved.put("buryTime", yesterday).toString()).commit();
        BaseBury.keyboardBuryData = null;
        new ImeHost();
        BuryEvent report = null;
        // Keeps the last event with key 10239, so the newest one is checked if several exist;
        // report stays null if none, and the next assertion then throws a NullPointerException.
        for (BuryEvent event : DataCollectionUtil.getEvents()) {
            if (event.key.equals("10239")) {
                report = event;
            }
        }
        assertEquals(yesterday, report.time);
        assertEquals(1, new JSONObject(report.data).getInt("open26Count"));
        // The new day starts from zero, so only this host's own open is counted.
        assertEquals(1, BaseBury.keyboardBuryData.getOpen26Count());
    }

    @Test
    public void keySwitchAndClickEventsAreReported() {
        ImeHost host = new ImeHost();
        assertTrue(keys().contains("输入法日启动"));
        // The listener is fetched by reflection from the keyboard view, so this key goes through
        // the view's listener rather than the service's onKey.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                host.inputView.findViewById(R.id.keyboard), "getOnKeyboardActionListener");
        keys.onKey(-3, null);
        assertTrue(keys().contains("26键中英文切换"));
        host.ime.onKey(-1);
        assertTrue(keys().contains("26键英文文大写"));
        // A letter is committed first so the left key has a character to move across.
        host.ime.commitInput("a");
        host.ime.onKey(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(keys().contains("10168"));
        host.inputView.findViewById(R.id.img_close_input_view).performClick();
        assertTrue(keys().contains("键盘收起"));
    }
}
