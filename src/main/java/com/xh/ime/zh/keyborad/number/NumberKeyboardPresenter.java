/*
 * Builds and drives the symbol column on the left of the number keyboard. initKeyboard finds the
 * keyboard view and inflates the column. It fills a RecyclerView from a string-array resource
 * through NumberSymbolAdapter, hooks scroll and layout listeners, and sizes the column.
 * initKeyboard must run first: updateLayout does nothing before it, and getLeftView needs
 * symbolRecycle. Tapping a symbol commits it through the InputCommitCall. The switch button sends
 * KEY_CODE_SWITCH_SYMBOL to the action listener, so both setters must be called before user input.
 */
package com.xh.ime.zh.keyborad.number;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.R;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.view.SymbolItemDecoration;
import com.xh.ime.view.XHKeyboardView;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.ime.zh.abtract.KeyboardInterface;
import com.xh.ime.zh.keyborad.INumberKeyboardPresenter;
import com.xh.ime.zh.keyborad.number.adapter.NumberSymbolAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 数字符号键盘负责符号键盘的显示
 */
public class NumberKeyboardPresenter implements INumberKeyboardPresenter,
    NumberSymbolAdapter.ItemClickListener, View.OnClickListener {

  public static String TAG = "NumberKeyboardPresenter";

  private View keyBoardLeftView;
  // 点击提交call
  private KeyboardInterface.InputCommitCall symbolCommitCaller;
  // 按键点击回调
  private IKeyBoardActionListener actionListener;

  private RecyclerView symbolRecycle;
  private NumberSymbolAdapter numberSymbolAdapter;

  private XHKeyboardView keyboardView;

  public void setActionListener(IKeyBoardActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public NumberKeyboardPresenter() {
    // The adapter exists from construction; its list and click listener are attached only in init.
    numberSymbolAdapter = new NumberSymbolAdapter();
  }

  @Override
  public void setInputCommitCall(KeyboardInterface.InputCommitCall symbolCommitCaller) {
    this.symbolCommitCaller = symbolCommitCaller;
  }


  @Override
  public void initKeyboard(ViewGroup symbolKeyboard) {
    init(symbolKeyboard);
  }

  private void init(ViewGroup symbolKeyboard) {
    Context context = symbolKeyboard.getContext();
    // 键盘左侧容器
    ViewGroup keyboardContainer = symbolKeyboard.findViewById(R.id.keyboard_left_container);
    keyboardView = symbolKeyboard.findViewById(R.id.keyboard);
    keyboardView.setPreviewEnabled(false);
    // 创建左侧符号键盘
    keyBoardLeftView = LayoutInflater.from(symbolKeyboard.getContext())
        .inflate(R.layout.layout_keyboard_number_symbol_list, keyboardContainer, false);
    // 切换到符号键盘
    keyBoardLeftView.findViewById(R.id.tv_number_switch_symbol_keyboard).setOnClickListener(this);
    symbolRecycle = keyBoardLeftView.findViewById(R.id.recycle_symbol);
    symbolRecycle.setLayoutManager(new SymbolLayoutManager(context));
    symbolRecycle.addItemDecoration(new SymbolItemDecoration(0.16f));


    // 列表符号添加
    Resources resources = symbolKeyboard.getResources();
    String[] bracketSymbols = resources.getStringArray(R.array.number_keyboard_symbols);
    // Arrays.asList gives a fixed-size list backed by the resource array.
    List<String> symbolList = Arrays.asList(bracketSymbols);
    numberSymbolAdapter.setSymbolList(symbolList);
    numberSymbolAdapter.setItemClickListener(this);
    symbolRecycle.setAdapter(numberSymbolAdapter);

    // 监听器主要用于更新第一个和最后一个可见的元素
    symbolRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Recomputed on each scroll-state change and, below, on each layout change, so the end
        // items are restyled even when no scrolling happens, such as on first layout.
        updateFirstAndLastVisibleItem();
      }
    });

    symbolRecycle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
          int oldTop, int oldRight, int oldBottom) {
        updateFirstAndLastVisibleItem();
      }
    });
    numberSymbolAdapter.notifyDataSetChanged();

    // 埋点
    InputMethodBury buryPoint = new InputMethodBury();
    buryPoint.bindViewDataCollection(keyBoardLeftView);
    // Sizing runs last because updateLayout returns early while keyBoardLeftView is null.
    updateLayout(symbolKeyboard.getResources());
  }

  @Override
  public void updateLayout(Resources resource) {
    if (keyBoardLeftView == null) {
      return;
    }
    int viewHeight = resource.getDimensionPixelOffset(R.dimen.key_height);
    // Four key heights plus three dp_8 and two dp_12 spacings; with a 60px key, 16px dp_8 and 24px
    // dp_12: 60 + 180 + 48 + 48 = 336px.
    int keyboardLeftHeight = viewHeight
        + viewHeight * 3
        + resource.getDimensionPixelSize(R.dimen.dp_8) * 3
        + resource.getDimensionPixelSize(R.dimen.dp_12) * 2
        ;
    ViewGroup.LayoutParams layoutParams = keyBoardLeftView
        .getLayoutParams();
    layoutParams.height = keyboardLeftHeight;
    keyBoardLeftView.setLayoutParams(layoutParams);
    ViewGroup.LayoutParams txtParams = keyBoardLeftView
        .findViewById(R.id.tv_number_switch_symbol_keyboard)
        .getLayoutParams();
    // Edited in place without setLayoutParams; it takes effect on the next layout pass, such as
    // the one requested just above.
    txtParams.height = viewHeight;
  }

  private void updateFirstAndLastVisibleItem() {
    // The cast holds because init installs SymbolLayoutManager. With nothing laid out, the
    // positions are NO_POSITION and the holder lookups return null, which the adapter receives as
    // is.
    LinearLayoutManager layoutManager = (LinearLayoutManager) symbolRecycle.getLayoutManager();
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    RecyclerView.ViewHolder firstHolder = symbolRecycle
        .findViewHolderForAdapterPosition(firstVisibleItemPosition);
    RecyclerView.ViewHolder lastHolder = symbolRecycle
        .findViewHolderForAdapterPosition(lastVisibleItemPosition);

    numberSymbolAdapter.onFirstVisibleItemChange(firstHolder);
    numberSymbolAdapter.onLastVisibleItemChange(lastHolder);
  }

  @Override
  public View getLeftView() {
    // Each fetch resets the list to its first symbol, so the column always opens at the top.
    symbolRecycle.scrollToPosition(0);
    return keyBoardLeftView;
  }

  @Override
  public void onSymbolItemClick(String symbol) {
    symbolCommitCaller.commitInput(symbol);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_number_switch_symbol_keyboard) {
      // 切换到符号键盘的按键code
      actionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_SYMBOL, null);
    }
  }

  // 每个子项的高度为列表高度的四分之一加上间距
  static class SymbolLayoutManager extends LinearLayoutManager {

    public SymbolLayoutManager(Context context) {
      super(context);
    }

    @Override
    public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
      super.measureChildWithMargins(child, widthUsed, heightUsed);
      View parent = (View) child.getParent();
      int desiredWidth = child.getMeasuredWidth();
      int widthSpec = View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY);
      int padding = child.getResources().getDimensionPixelSize(R.dimen.dp_4);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight() / 4 + padding,
          View.MeasureSpec.EXACTLY);
      child.measure(widthSpec, heightSpec);
    }
  }

}
