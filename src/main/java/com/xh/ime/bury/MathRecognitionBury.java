/*
 * Reports clicks on math handwriting controls with the same accessibility-delegate approach as
 * InputMethodBury. Binding walks a view tree, and a click event on a view whose id is in the table
 * sends that view's code with type 0. A switch into math recognition is reported by a separate
 * direct call.
 */
package com.xh.ime.bury;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.xh.ime.R;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

/**
 * 描述：数学手写识别上报打点
 */
public class MathRecognitionBury {

    /**
     * 键值映射
     */
    private static SparseArray<String> pointNameMap = new SparseArray<>();
    /**
     * 假无障碍，无障碍点击时上报打点
     */
    private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            // Default handling runs first; only TYPE_VIEW_CLICKED events are reported.
            super.sendAccessibilityEvent(host, eventType);
            if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED) {
                return;
            }
            buryViewClickEvent(host);
        }
    };

    static {
        // Four controls are mapped; all other ids are ignored.
        pointNameMap.put(R.id.math_img_delete, "10152");
        pointNameMap.put(R.id.un_do, "10153");
        pointNameMap.put(R.id.re_do, "10154");
        pointNameMap.put(R.id.clear_path, "10155");

    }

    /**
     * 绑定需上报的view
     */
    public void bindViewDataCollection(View view) {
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
        // Views without an id are skipped; any existing delegate on a bound view is replaced.
        if (view.getId() == View.NO_ID) return;
        view.setAccessibilityDelegate(accessibilityDelegate);
    }


    /**
     * View点击事件上报
     */
    private static void buryViewClickEvent(View view) {
        String key = pointNameMap.get(view.getId());
        // A null result means the id is not in the table.
        if (null == key) return;
        DataCollectionUtil.setBury(0, key);
    }


    public void buryChangeToMathRecognition(){
         DataCollectionUtil.setBury(0, "10151");
    }
}
