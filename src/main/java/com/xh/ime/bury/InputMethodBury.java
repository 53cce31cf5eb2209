/*
 * Reports input-method usage events through DataCollectionUtil. For click reporting, the code
 * walks a view tree and installs an accessibility delegate on every view with an id. When such a
 * view emits a click accessibility event, its id is looked up in a static name table and the name
 * is reported. The remaining static methods are called directly to report key presses, mode
 * switches and candidate paging, or to upload the daily JSON records built by BaseBury.
 */
package com.xh.ime.bury;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.xh.ime.R;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.statistic.BuryEvent;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：打点信息
 */
public class InputMethodBury {

    /**
     * Event type used for named events; the numeric-code events below pass type 0 instead.
     */
    private static final int BURY_EVENT_TYPE = 2001;
    private static final String TAG = "InputMethodBury";

    /**
     * 键名映射
     */
    private static SparseArray<String> pointNameMap = new SparseArray<>();
    /**
     * 假无障碍，无障碍点击时上报打点
     */
    private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            // The super call keeps normal accessibility behavior. Only TYPE_VIEW_CLICKED events,
            // which a view sends when clicked, lead to a report.
            super.sendAccessibilityEvent(host, eventType);
            if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
                return;
            }
            buryViewClickEvent(host);
        }
    };
    
    static {
        // Filled once at class load and keyed by layout id, so a bound view whose id is not listed
        // here is never reported.
        pointNameMap.put(R.id.img_close_input_view,"键盘收起");
        pointNameMap.put(R.id.tv_switch_symbol_keyboard,"手写切换符号键盘");
        pointNameMap.put(R.id.tv_switch_number_keyboard,"手写切换数字键盘");
        pointNameMap.put(R.id.tv_switch_pinyin_keyboard,"手写中英文切换");
        pointNameMap.put(R.id.tv_complete,"手写换行");
        pointNameMap.put(R.id.iv_symbol_lock,"锁定符号键盘");
        pointNameMap.put(R.id.tv_chinese,"切换到中文符号");
        pointNameMap.put(R.id.tv_english,"切换到英文符号");
        pointNameMap.put(R.id.tv_math,"切换到数学符号");
        pointNameMap.put(R.id.tv_number_switch_symbol_keyboard,"数字键盘切换符号键盘");
    
    }

    /**
     * 绑定需上报的view
     */
    public void bindViewDataCollection(View view) {
        // Recurses depth-first over the whole subtree, so calling it on a root view covers every
        // descendant present at that moment.
        if (view == null) return;
        bindViewClick(view);
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                bindViewDataCollection(child);
            }
        }
    }

    /**
     * 绑定View操作
     */
    private void bindViewClick(View view) {
        if (view.getId() == View.NO_ID) return;
        // Setting the delegate replaces any delegate the view already had. Views without an id are
        // skipped because they cannot match the table.
        view.setAccessibilityDelegate(accessibilityDelegate);
    }

    /**
     * View点击事件上报
     */
    public static void buryViewClickEvent(View view) {
        // The symbol-lock button is reported only while it is in the selected state.
        if (view.getId() == R.id.iv_symbol_lock && !view.isSelected()) return;
        String key = getEventName(view);
        if (TextUtils.isEmpty(key)) return;
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, key);
    }

    /**
     * 打点事件名称
     */
    private static String getEventName(View view) {
       // Returns null for ids that are not in the table.
       return pointNameMap.get(view.getId());
    }


    public static void dumpBury() {
        DataCollectionUtil.dumpBury();
    }
    
    /**
     * 打点：启动
     */
    public static void buryStartInput() {
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, "输入法日启动");
    }

    /**
     * 26键
     */
    public static void buryKeyBoardEvent(int primaryCode) {
        // The English and Chinese switch codes share one event name. Any other code leaves the
        // name null, and nothing is reported.
        String eventName;
        switch (primaryCode) {
            case KeyCodeMap.KEY_CODE_SWITCH_ENGLISH:
            case KeyCodeMap.KEY_CODE_SWITCH_CHINESE: {
                eventName = "26键中英文切换";
            }
            break;
            case KeyCodeMap.KEY_CODE_SWITCH_SYMBOL: {
                eventName = "26键切换符号键盘";
            }
            break;
            case KeyCodeMap.KEY_CODE_SWITCH_NUMBER: {
                eventName = "26键切换数字键盘";
            }
            break;
            case KeyEvent.KEYCODE_ENTER: {
                eventName = "26键换行";
            }
            break;
            default:
                eventName =null;
                break;
        }
        if (TextUtils.isEmpty(eventName)) return;
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, eventName);
    }

    /**
     * 26键方向键
     * @param mPanelMode  0:中文  1：英文
     */
    public static void buryDpadEvent(int mPanelMode, int primaryCode) {
        // Only the left and right arrows are reported. Panel modes 0, 1 and 2 each have their own
        // pair of codes, any other mode reports nothing, and the event is sent with type 0.
        if (primaryCode != KeyEvent.KEYCODE_DPAD_LEFT && primaryCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return;
        }
        boolean isDpadLeft = primaryCode == KeyEvent.KEYCODE_DPAD_LEFT;
        String eventName = null;
        switch (mPanelMode) {
            case 0:
                eventName = isDpadLeft ? "10166" : "10167";
                break;
            case 1:
                eventName = isDpadLeft ? "10168" : "10169";
                break;
            case 2:
                eventName = isDpadLeft ? "10170" : "10171";
                break;

        }
        if (TextUtils.isEmpty(eventName)) return;
        DataCollectionUtil.setBury(0, eventName);

    }

    /**
     * 26键锁定大小写
     */
    public static void buryShiftLock(int mPanelMode) {
        // Only modes 0 and 1 are reported; other modes do nothing.
        switch (mPanelMode) {
            case 0: {
                DataCollectionUtil.setBury(BURY_EVENT_TYPE, "26键中文大写锁定");
            }
            break;
            case 1: {
                DataCollectionUtil.setBury(BURY_EVENT_TYPE, "26键英文大写锁定");
            }
        }
    }

    /**
     * 26键大小写切换
     */
    public static void buryToggleShift(int mPanelMode, boolean isUpperCase) {
        // Only a switch to upper case is reported, and only in modes 0 and 1.
        if (isUpperCase) {
            switch (mPanelMode) {
                case 0: {
                    DataCollectionUtil.setBury(BURY_EVENT_TYPE, "26键中文大写");
                }
                break;
                case 1: {
                    DataCollectionUtil.setBury(BURY_EVENT_TYPE, "26键英文文大写");
                }
            }
        }
    }

    /**
     * 打点：键盘切换打点
     */
    public static void buryKeyboardSwitch(boolean isHandwriting) {
        // A true isHandwriting means the switch goes to handwriting.
        String key = "";
        if (isHandwriting) {
            key = "26键切换手写";
        } else {
            key = "手写切换26键";
        }
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, key);
    }

    /**
     * 手写识别中点击取消识别
     **/
    public static void buryHandWritingRecognitionCancel() {
        String key = "手写识别取消";
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, key);
    }

    /**
     * 拼音声调
     */
    public static void burySelectLetterPop() {
        DataCollectionUtil.setBury(BURY_EVENT_TYPE, "拼音声调");
    }

    /**
     * 选词分页的打点
     *
     * @param next 是否是下一页
     */
    public static void buryCandidateChangePage(boolean next) {
        // Next page and previous page are sent as separate codes with type 0.
        DataCollectionUtil.setBury(0, next ? "10063" : "10062");
    }

    /**
     * 每日手写识别打点
     */
    public static void buryMyScriptData(String data, long time) {
        // Takes the JSON already built by BaseBury and passes the record's own stamp along with
        // it.
        DataCollectionUtil.setBury(new BuryEvent(MyScriptBury.BURY_TYPE_MYSCRIPT, "10064", data, time));
    }

    /**
     * 打点上传键盘数据
     */
    public static void buryKeyboardData(String data, long time) {
        // Same pattern as the handwriting upload, with type 0 and its own event code.
        DataCollectionUtil.setBury(new BuryEvent(0, "10239", data, time));
    }

    /**
     * 打点上传切换键盘数据
     */
    public static void burySwitchKeyboardData(String data, long time) {
        DataCollectionUtil.setBury(new BuryEvent(0, "10240", data, time));
    }

    /**
     * 打点上传手写类型数据
     */
    public static void buryHandWritingTypeData(int writeType, long time) {
        try {
            // writeType 0 means the mixed handwriting screen, and any other value means the
            // English-only screen. For example, writeType 1 logs the English-only message and
            // sends {"writeType":1}.
            String msg = (writeType == 0 ? "混合手写识别界面的" : "纯英文手写识别界面的") + "\"混/英\"按钮";
            LogUtils.d(TAG, "点击：" + msg);
            JSONObject json = new JSONObject().put("writeType", writeType);
            DataCollectionUtil.setBury(new BuryEvent(0, "10241", json.toString(), time));
        } catch (JSONException e) {
            // JSONObject.put declares JSONException; it is caught and printed, and no event is
            // sent.
            e.printStackTrace();
        }
    }
}
