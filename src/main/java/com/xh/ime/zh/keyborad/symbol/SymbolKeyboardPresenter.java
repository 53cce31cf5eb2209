/*
 * Builds and runs the symbol panel of the input method. It inflates one layout, sizes it from key
 * dimensions and screen width, and attaches or detaches it in the host's content container. For
 * each symbol category it builds a grid list from a string array resource on first use and caches
 * it. Taps on a symbol commit it, and unless the lock is selected, ask the listener to return to
 * the last keyboard. initKeyboard must run before switching lists, showing the panel or handling
 * taps, and both the commit caller and the action listener must be set before symbols or delete
 * are pressed.
 */
package com.xh.ime.zh.keyborad.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.ime.R;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.util.ViewUtil;
import com.xh.ime.view.AbstractKeyRepeatTouchListener;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.ime.zh.abtract.KeyboardInterface;
import com.xh.ime.zh.keyborad.symbol.model.SymbolAdapter;
import com.xh.ime.zh.keyborad.symbol.model.SymbolData;

import java.util.ArrayList;
import java.util.List;

/**
 * 符号键盘显示，以及中英文模式切换等内容
 * 所使用的符号列表数据，均为 R.array.*_symbol_data_list 中定义内容，如需修改，在以上数组Item中进行修改即可
 */
public class SymbolKeyboardPresenter implements ISymbolKeyboardPresenter,View.OnClickListener,
                                                SymbolAdapter.SymbolItemClick {

    //中英文以及算术符号索引记录，对应该三类type类别索引
    public enum  SymbolMode {
        /**
         * Each constant holds the id of its selector view in the layout. That id also keys the
         * cached list and picks the string array.
         */
        MODE_CHINESE_SYMBOL_LIST(R.id.tv_chinese),
        MODE_ENGLISH_SYMBOL_LIST(R.id.tv_english),
        MODE_MATH_SYMBOL_LIST(R.id.tv_math),
        MODE_GREECE_SYMBOL_LIST(R.id.tv_greece),
        MODE_PINYIN_SYMBOL_LIST(R.id.tv_pinyin),
        MODE_PHONETIC_SYMBOL_LIST(R.id.tv_phonetic),
        MODE_SERIAL_NUMBER_SYMBOL_LIST(R.id.tv_serial_number),
        MODE_ARROW_SYMBOL_LIST(R.id.tv_arrow),
        MODE_CORNER_MARK_SYMBOL_LIST(R.id.tv_corner_mark);

        /**
         * The selector view id passed to switchSymbolList(int) and looked up in symbolRootView to
         * report the click.
         */
        private int modeId;

        SymbolMode(int modeId) {
            this.modeId = modeId;
        }
    }

    /**
     * The enabled state of the page buttons follows whether the current list can scroll down or
     * up; see updatePageChangeEnable.
     */
    private ImageView ivNextPage;
    private ImageView ivPrePage;

    private ViewGroup contentContainer; //输入模式控制器提供的contentView容器

    private IKeyBoardActionListener keyBoardActionListener;

    /**
     * Caches one list per selector view id. Each list is built once, stays a child of
     * symbolRecycleContainer, and is only hidden or shown afterwards.
     */
    private SparseArray<RecyclerView> symbolRecycleMap = new SparseArray<>();

    private KeyboardInterface.InputCommitCall symbolCommitCaller;//具备向eidtview输入符号能力
    //符号键盘根视图
    private View symbolRootView;

    //封装中部符号recycle的根容器
    private ViewGroup symbolRecycleContainer;
    //符号类型切换导航根容器
    private ViewGroup symbolSelectorContainer;
    //当前展示的符号列表
    private RecyclerView currentSymbolRecycle;


    /**
     * Column count given to the GridLayoutManager of each list when it is built; lists already
     * cached keep their old count.
     */
    private int columnNumber = 5;

    public void setKeyBoardActionListener(IKeyBoardActionListener keyBoardActionListener) {
        this.keyBoardActionListener = keyBoardActionListener;
    }


    @Override
    public void onSymbolItemClick(String symbol) {
        symbolCommitCaller.commitInput(symbol);
        if (!ivLockView.isSelected()) {
            backToKeyboard();
        }
    }

    @Override
    public void setSymbolCommitCaller(KeyboardInterface.InputCommitCall symbolCommitCaller) {
        this.symbolCommitCaller = symbolCommitCaller;
    }

    @Override
    public void initKeyboard(ViewGroup rootContainer) {
        if (symbolRootView == null) {
            //contentView 的填充容器
            contentContainer = rootContainer.findViewById(R.id.content_container);
            LayoutInflater layoutInflater = LayoutInflater.from(rootContainer.getContext());
            symbolRootView = layoutInflater.inflate(R.layout.layout_symbol_list, contentContainer, false);
            ivPrePage = symbolRootView.findViewById(R.id.iv_up);
            ivNextPage = symbolRootView.findViewById(R.id.iv_down);
            InputMethodBury symbolBury = new InputMethodBury();
            symbolBury.bindViewDataCollection(symbolRootView);
        }
        updateLayout(rootContainer);
    }

    private void updateLayout(ViewGroup rootContainer) {
        Resources res = rootContainer.getResources();
        int keyHeight = res.getDimensionPixelOffset(R.dimen.key_height);
        int keyMargin = res.getDimensionPixelSize(R.dimen.dp_8);
        int keyNum = 3;

        int recycleTopBottomPadding = res.getDimensionPixelSize(R.dimen.dp_12);

        //键盘高度：按键行高度与间距，加上下内边距
        int totalHeight = keyNum * keyHeight + keyNum * keyMargin + keyHeight + recycleTopBottomPadding * 2;

        FrameLayout.LayoutParams frameLayoutParams;
        if (null != symbolRootView) {
            // Casts and edits the params made at inflation in place, so they must be FrameLayout
            // params from contentContainer.
            frameLayoutParams = (FrameLayout.LayoutParams) symbolRootView.getLayoutParams();
            frameLayoutParams.height = totalHeight;
        } else {
            frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        }
        computeSymbolRecycleWidth(rootContainer, frameLayoutParams);
    }

    private View ivLockView;

    /**
     * 设置符号列表宽度与键盘布局参数，并绑定按钮事件
     */
    private void computeSymbolRecycleWidth(ViewGroup rootContainer,
                                               FrameLayout.LayoutParams keyboardViewParams) {
        // Views are looked up again on every initKeyboard call, and their listeners are rebound.
        symbolRecycleContainer = symbolRootView.findViewById(R.id.recycle_symbol_container);
        symbolSelectorContainer = symbolRootView.findViewById(R.id.layout_symbol_mode_selector_container);

        //打开自动锁，保持symbol面板.需要点击回键盘按钮，退出
        ivLockView = symbolRootView.findViewById(R.id.iv_symbol_lock);
        // The lock's selected state is toggled in onClick and read in onSymbolItemClick;
        // clearContentView resets it.
        ivLockView.setOnClickListener(this);

        DisplayMetrics outMetrics = rootContainer.getResources().getDisplayMetrics();
        //屏幕宽度，对应使用70%作为符号列表宽度
        int screenWidth = outMetrics.widthPixels;

        LinearLayout.LayoutParams recycleLp = (LinearLayout.LayoutParams) symbolRecycleContainer.getLayoutParams();

        float widthPercent = 0.7f;
        //按照屏幕宽度的百分比
        recycleLp.width = (int) (screenWidth * widthPercent);

        symbolRecycleContainer.setLayoutParams(recycleLp);
        symbolRootView.setLayoutParams(keyboardViewParams);

        ViewUtil.bindClick(symbolRootView, this, symbolRecycleContainer);

        // Each time the touch listener's onRepeat fires, one delete key is sent; a plain click on
        // the same view is also handled in onClick.
        symbolRootView.findViewById(R.id.iv_delete)
                .setOnTouchListener(new AbstractKeyRepeatTouchListener() {
                    @Override
                    public void onRepeat(View v) {
                        performDeleteAction();
                    }
                });
    }

    /**
     * 执行删除editview单个元素动作
     */
    private void performDeleteAction() {
        // Sends the platform delete key code with a null second argument; it needs
        // setKeyBoardActionListener to have been called.
        keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
    }

    @Override
    public void clearContentView() {
        // Does nothing before initKeyboard, since both fields are set there.
        if (symbolRootView == null || contentContainer == null) {
            return;
        }
        //清除symbol键盘唯一ViewState态
        ivLockView.setSelected(false);

        ViewParent symbolRootViewParent = symbolRootView.getParent();
        if (symbolRootViewParent != null) {
            ViewGroup parent = (ViewGroup) symbolRootViewParent;
            parent.removeView(symbolRootView);
        }
    }

    @Override
    public void showContentView() {
        if (contentContainer == null || symbolRootView == null) {
            return;
        }

        // A view that still has a parent cannot be added elsewhere, so it is first removed; this
        // also lets repeated calls re-add it without failing.
        if (symbolRootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) symbolRootView.getParent();
            parent.removeView(symbolRootView);
        }

        contentContainer.addView(symbolRootView);
    }

    @Override
    public void switchSymbolList(SymbolMode symbolMode) {
        // The int overload does the switching; the selector view is then reported as clicked.
        switchSymbolList(symbolMode.modeId);
        InputMethodBury.buryViewClickEvent(symbolRootView.findViewById(symbolMode.modeId));
    }

    @Override
    public void onClick(View v) {
        // Category selectors switch lists, back and delete go to the listener, the lock toggles
        // its own selected state, and the arrows page the current list.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_chinese:
            case R.id.tv_english:
            case R.id.tv_math:
            case R.id.tv_greece:
            case R.id.tv_pinyin:
            case R.id.tv_phonetic:
            case R.id.tv_serial_number:
            case R.id.tv_arrow:
            case R.id.tv_corner_mark:
                switchSymbolList(viewId);
                break;
            case R.id.tv_back:
                backToKeyboard();
                break;
            case R.id.iv_delete:
                performDeleteAction();
                break;
            case R.id.iv_symbol_lock:
                v.setSelected(!v.isSelected());
                break;
            case R.id.iv_up:
                // Pages by one full list height, negative for up; a list 300 px high scrolls 300
                // px. It needs a list to have been shown first.
                currentSymbolRecycle.smoothScrollBy(0, -currentSymbolRecycle.getHeight());
                break;
            case R.id.iv_down:
                currentSymbolRecycle.smoothScrollBy(0, currentSymbolRecycle.getHeight());
                break;

        }
    }

    /**
     * 回退到键盘view
     */
    private void backToKeyboard() {
        keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_LAST, null);
    }

    /**
     * Hides every cached list, marks only the matching selector view as selected, then shows or
     * builds the list for the id. It relies on the containers looked up in initKeyboard.
     */
    private void switchSymbolList(int symbolModeId) {
        RecyclerView recycle;
        //使其他手动切换的SymbolList全部隐藏
        for (int i = 0; i < symbolRecycleContainer.getChildCount(); i++) {
            // INVISIBLE keeps hidden lists laid out in the container instead of removing their
            // space.
            symbolRecycleContainer.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        int symbolSelectorChildCount = symbolSelectorContainer.getChildCount();
        for (int i = 0; i < symbolSelectorChildCount; i++) {
            View view = symbolSelectorContainer.getChildAt(i);
            view.setSelected(symbolModeId == view.getId());
        }

        recycle = symbolRecycleMap.get(symbolModeId);

        // First visit to a category: builds the grid, adapter, divider and listeners, then caches
        // it and adds it to the container.
        if (recycle == null) {
            Context context = contentContainer.getContext();
            recycle = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycle_symbol, symbolRecycleContainer, false);
            // Divider lines are 1 px wide and drawn in a fixed light gray.
            recycle.addItemDecoration(new SymbolItemDecoration(1, Color.parseColor("#E5E5E5")));
            recycle.setLayoutManager(new GridLayoutManager(context, columnNumber));
            SymbolAdapter symbolAdapter = new SymbolAdapter();
            symbolAdapter.setSymbolItemClick(this);
            List<SymbolData> itemDataList = initSymbolDatList(symbolModeId);
            symbolAdapter.setSymbolDataList(itemDataList);
            recycle.setAdapter(symbolAdapter);
            symbolAdapter.notifyDataSetChanged();

            symbolRecycleMap.put(symbolModeId, recycle);
            symbolRecycleContainer.addView(recycle);

            // Page buttons are refreshed when scrolling changes state and when the list is laid
            // out. The layout listener covers a new list that has not scrolled yet.
            recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    updatePageChangeEnable(recyclerView);
                }
            });

            recycle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updatePageChangeEnable((RecyclerView) v);
                }
            });
        } else {
            recycle.setVisibility(View.VISIBLE);
            // A reused list may not lay out again, so the buttons are refreshed right away for it.
            updatePageChangeEnable(recycle);
        }

        //符号点项目特殊处理，左上角去除
        boolean isChineseSymbol = (symbolModeId == R.id.tv_chinese);
        symbolRecycleContainer.setBackgroundResource(isChineseSymbol ? R.drawable.bg_white_symbol_recycle_list_no_top_left_conner
                : R.drawable.bg_white_symbol_recycle_list);

        currentSymbolRecycle = recycle;
        // Every switch, including one back to a cached list, scrolls the list back to the top.
        currentSymbolRecycle.smoothScrollToPosition(0);
    }

    private void updatePageChangeEnable(RecyclerView recycle) {
        // -1 tests scrolling toward the top and 1 toward the bottom, so at the top the
        // previous-page button is disabled.
        boolean canScrollUp = recycle.canScrollVertically(-1);
        boolean canScrollDown = recycle.canScrollVertically(1);

        ivPrePage.setEnabled(canScrollUp);
        ivNextPage.setEnabled(canScrollDown);
    }

    /**
     * Makes one SymbolData per array entry, in array order; an empty array gives an empty list.
     */
    private List<SymbolData> initSymbolDatList(int symbolModeId) {
        final List<SymbolData> symbolData = new ArrayList<>();
        String[] symbolListItems;
        // Any id without its own list falls back to the Chinese array.
        int resId = R.array.chinese_symbol_data_list;
        switch (symbolModeId) {
            case R.id.tv_chinese:
                break;
            case R.id.tv_english:
                resId = R.array.english_symbol_data_list;
                break;
            case R.id.tv_math:
                resId = R.array.math_symbol_data_list;
                break;
            case R.id.tv_greece:
                resId = R.array.greece_symbol_data_list;
                break;
            case R.id.tv_pinyin:
                resId = R.array.pinyin_symbol_data_list;
                break;
            case R.id.tv_phonetic:
                resId = R.array.phonetic_symbol_data_list;
                break;
            case R.id.tv_serial_number:
                resId = R.array.serial_number_symbol_data_list;
                break;
            case R.id.tv_arrow:
                resId = R.array.arrow_symbol_data_list;
                break;
            case R.id.tv_corner_mark:
                resId = R.array.corner_mark_symbol_data_list;
                break;
            default:
                break;
        }

        // Reads resources through contentContainer, so it can only run after initKeyboard.
        symbolListItems = contentContainer.getResources().getStringArray(resId);
        SymbolData data;
        for (int i = 0; i < symbolListItems.length; i++) {
            data = new SymbolData();
            data.setSymbol(symbolListItems[i]);
            symbolData.add(data);
        }
        return symbolData;
    }

    /**
     * Draws a line under and to the right of each visible cell. getItemOffsets is not overridden,
     * so the lines take no space and are painted over the edge of the next cell.
     */
    class SymbolItemDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint;
        private int dividerWidth;

        public SymbolItemDecoration(int dividerWidth, @ColorInt int dividerColor) {
            this.dividerWidth = dividerWidth;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(dividerColor);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // onDrawOver runs after the items are drawn, so the lines stay on top of the cell
            // contents.
            super.onDrawOver(c, parent, state);
            draw(c, parent);
        }

        //绘制item分割线，横向和纵向
        private void draw(Canvas canvas, RecyclerView parent) {
            // Only children attached at the moment are drawn. A cell with left 0, right 200 and
            // bottom 100, no margins and width 1 gets rects (0,100,200,101) and (200,top,201,101).
            int childCount = parent.getChildCount();
            int left;
            int top;
            int right;
            int bottom;

            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
                left = childView.getLeft();
                right = childView.getRight();
                bottom = childView.getBottom() + lp.bottomMargin;
                if (mPaint != null) {
                    canvas.drawRect(left, bottom, right, bottom + dividerWidth, mPaint);
                }

                right = childView.getRight() + lp.rightMargin;
                top = childView.getTop();
                bottom = childView.getBottom() + dividerWidth;
                if (mPaint != null) {
                    canvas.drawRect(right, top, right + dividerWidth, bottom, mPaint);
                }
            }
        }
    }
}
