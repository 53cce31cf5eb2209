/*
 * Base class for the input method's keyboard area: it inflates a container and keeps several input
 * views stacked inside keyBoardParent, each created once per type and cached. Only one input view
 * is visible at a time. The key keyboard, the chooser, and the Chinese, English and math
 * handwriting views are swapped by switchInputView, and the handwriting ones only once the
 * recognition engine exists. Number and symbol keyboards are built lazily and overlaid, and
 * clearKeyboardViews removes them before any switch. Text from presenters, popups and recognizers
 * all flows into the subclass's commitInput. initView must run before any switch, and
 * onStartInputView supplies the editor info that enter-key labels need.
 */
package com.xh.ime;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.bury.BaseBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.keyboard.IDefaultKeyboard;
import com.xh.ime.myscript.HandwritingInputEventListener;
import com.xh.ime.myscript.authentication.MyScriptAuthentication;
import com.xh.ime.myscript.presenter.IMathRecognition;
import com.xh.ime.myscript.presenter.IMyScriptPresenter;
import com.xh.ime.myscript.presenter.MathRecognition;
import com.xh.ime.myscript.presenter.MyEnglishScriptPresenter;
import com.xh.ime.myscript.presenter.MyScriptPresenter;
import com.xh.ime.pinyin.InputModeSwitcher;
import com.xh.ime.presenter.IDefaultKeyboardPresenter;
import com.xh.ime.util.AdaptationUtils;
import com.xh.ime.view.IMERootLinearLayout;
import com.xh.ime.view.IMeasureChange;
import com.xh.ime.view.XHKeyboardView;
import com.xh.ime.zh.abtract.AbstractBeforeKeyDraw;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.ime.zh.abtract.KeyboardInterface;
import com.xh.ime.zh.keyborad.INumberKeyboardPresenter;
import com.xh.ime.zh.keyborad.number.NumberKeyboardPresenter;
import com.xh.ime.zh.keyborad.symbol.ISymbolKeyboardPresenter;
import com.xh.ime.zh.keyborad.symbol.SymbolKeyboardPresenter;
import com.xh.inputmethod.constant.ImeActionOptions;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * Implements the view, presenter and measure callbacks so one object can be registered as the
 * listener for all of them.
 */
public abstract class DefaultSoftKeyboard implements View.OnClickListener, IDefaultKeyboard, XHKeyboardView.IKeyPopCallBack, IKeyBoardActionListener,
        KeyboardInterface.InputCommitCall, AbstractBeforeKeyDraw, IMeasureChange {

    public static final boolean DEFAULT_SUGGESTION = true;

    /**
     * Assigned only when the key keyboard view is shown by switchInputView, so it is null until
     * initView has run.
     */
    private XHKeyboardView mKeyboardView;
    private ViewGroup mMainView;
    /**
     * Parent of every cached input view; switching hides all of its children and shows one.
     */
    private ViewGroup keyBoardParent;
    private INumberKeyboardPresenter numberKeyboardPresenter;
    private ISymbolKeyboardPresenter symbolKeyboardPresenter;
    private IMERootLinearLayout imeRoot;
    private EditorInfo attribute;
    /**
     * Type of the view shown most recently, including the chooser; switchToLastKeyboard acts only
     * when this is the chooser.
     */
    protected int lastInputViewType = IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN;
    /**
     * Last shown type other than the chooser or math recognition, so leaving the chooser returns
     * to a real keyboard.
     */
    private int lastKeyboardInputViewType = IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN;

    private final IMyScriptPresenter myScriptPresenter = new MyScriptPresenter();
    private final IMyScriptPresenter myEnglishScriptPresenter = new MyEnglishScriptPresenter();

    /**
     * Math results are committed through the subclass's commitInput, the same path as typed text.
     */
    private final IMathRecognition mathRecognition = new MathRecognition() {
        @Override
        public void onMathRecognition(String commitText) {
            AppMethodBeat.i(478);
            DefaultSoftKeyboard.this.commitInput(commitText);
            AppMethodBeat.o(478);
        }
    };

    /**
     * Views keyed by input type; each one is inflated on first use and then reused, so its state
     * survives switching away.
     */
    private final SparseArray<View> inputViewMap = new SparseArray<>();
    /**
     * Either INPUT_MODE_HANDWRITING or INPUT_MODE_ENGLISH_RECOGNITION_ONLY; the handwriting button
     * in onClick reopens whichever was used last.
     */
    private int handwritingType = InputModeSwitcher.INPUT_MODE_HANDWRITING;
    /**
     * Stays -1 until onKeyboardMeasure records a height while adaptation is enabled.
     */
    private int mIMEHeight = -1;

    /**
     * Registers this object as the key action listener of all three recognizers, so their key
     * events arrive in onKey.
     */
    public DefaultSoftKeyboard() {
        myScriptPresenter.setKeyBoardActionListener(this);
        myEnglishScriptPresenter.setKeyBoardActionListener(this);
        mathRecognition.setKeyBoardActionListener(this);
    }

    @Override
    public void onStartInputView(int inputType, EditorInfo attribute) {
        // Kept for beforeKeyDraw, which derives the enter key label from it; until this runs no
        // label is replaced.
        this.attribute = attribute;
        BaseBury.onInitBury(XHInputApp.mContext);
        myScriptPresenter.onStartInputView(attribute);
        myEnglishScriptPresenter.onStartInputView(attribute);
        mathRecognition.onStartInputView(attribute);
    }

    public View initView(Context context) {
        mMainView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.skb_container, null);
        // Must be found before switchToKeyBoardMode, which adds views to this parent.
        keyBoardParent = mMainView.findViewById(R.id.keyboard_viw);
        imeRoot = mMainView.findViewById(R.id.ime_root);

        // Must run before the listener calls below, because showing the key keyboard is what
        // assigns mKeyboardView.
        switchToKeyBoardMode();

        mKeyboardView.setKeyPopCallBack(this);
        mKeyboardView.setActionListener(this);

        imeRoot.setMeasureChange(this);
        return mMainView;
    }

    /**
     * Re-lays out the views and refreshes only the number and symbol keyboards that were already
     * created; the recognizers always get a screen-change call.
     */
    public void onConfigChange() {
        if (keyBoardParent != null) {
            keyBoardParent.requestLayout();
        }

        if (numberKeyboardPresenter != null) {
            numberKeyboardPresenter.updateLayout(mMainView.getResources());
        }

        if (symbolKeyboardPresenter != null) {
            symbolKeyboardPresenter.initKeyboard(mMainView);
        }

        myScriptPresenter.onScreenChange();
        myEnglishScriptPresenter.onScreenChange();
        mathRecognition.onScreenChange();
    }

    public int getIMEHeight() {
        return mIMEHeight;
    }

    public ViewGroup getImeRoot() {
        return imeRoot;
    }

    public View getKeyboardView() {
        return mKeyboardView;
    }

    /**
     * Returns the cached view for the type or inflates and caches it; an unknown type yields null.
     */
    public View getInputView(int type, Context context) {
        View view = inputViewMap.get(type);
        if (view == null) {
            view = inflateInputView(type, context);
            inputViewMap.put(type, view);
        }
        return view;
    }

    /**
     * Type codes are IDefaultKeyboardPresenter.TYPE: key keyboard, input chooser, Chinese
     * handwriting, math recognition, English handwriting.
     */
    private View inflateInputView(int inputViewType, Context context) {
        switch (inputViewType) {
            case IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN:
                return inflateKeyBoardView(context);
            case IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE:
                return LayoutInflater.from(context).inflate(R.layout.layout_choose_inputview, null);
            case IDefaultKeyboardPresenter.TYPE.INPUT_HANDWRITING:
                return myScriptPresenter.initMyScriptHandwritingView(context, 1);
            case IDefaultKeyboardPresenter.TYPE.INPUT_MATH_RECOGNITION:
                return mathRecognition.initMyScriptHandwritingView(context);
            case IDefaultKeyboardPresenter.TYPE.INPUT_ENGLISH_RECOGNITION_ONLY:
                return myEnglishScriptPresenter.initMyScriptHandwritingView(context, 4);
            default:
                break;
        }
        return null;
    }

    private View inflateKeyBoardView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.keyboard_simple, null);
    }

    /**
     * Shows one input view and records the switch; the key keyboard keeps its own height, while
     * every other view gets a computed fixed height.
     */
    protected View switchInputView(int inputViewType, Context context) {
        for (int i = 0; i < keyBoardParent.getChildCount(); i++) {
            keyBoardParent.getChildAt(i).setVisibility(View.GONE);
        }
        View view = getInputView(inputViewType, context);
        view.setVisibility(View.VISIBLE);
        if (inputViewType == IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN) {
            mKeyboardView = view.findViewById(R.id.keyboard);
            mKeyboardView.setBeforeKeyDraw(this);
        } else {
            Resources resources = keyBoardParent.getResources();
            int keyHeight = resources.getDimensionPixelOffset(R.dimen.key_height);
            // Four key heights plus three dp_8 gaps plus two dp_12 margins; with key_height 100
            // px, dp_8 16 and dp_12 24 this gives (16+100)*3+100+48 = 496 px.
            int keyboardHeight = (resources.getDimensionPixelSize(R.dimen.dp_8) + keyHeight) * 3 + keyHeight
                    + resources.getDimensionPixelSize(R.dimen.dp_12) * 2;
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardHeight));
        }

        // Cached views already sit in the parent, and adding a view that has a parent throws, so
        // each view is added only on first show.
        if (view.getParent() == null) {
            keyBoardParent.addView(view);
        }

        lastInputViewType = inputViewType;
        // the chooser and math recognition views are not remembered as the last keyboard
        if (inputViewType != IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE
                && inputViewType != IDefaultKeyboardPresenter.TYPE.INPUT_MATH_RECOGNITION) {
            lastKeyboardInputViewType = inputViewType;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // The handwriting button reopens whichever handwriting mode was used last, English or
        // Chinese.
        if (id == R.id.tv_input_handwriting) {
            if (handwritingType == InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY) {
                switchToEnglishHandWritingKeyboard();
            } else {
                switchToHandWritingMode(context);
            }
        } else if (id == R.id.tv_input_pinyin) {
            switchToKeyboardMode(context);
        }
    }

    private void switchToKeyboardMode(Context context) {
        switchInputView(IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN, context);
    }

    /**
     * Returns false and leaves handwritingType and the visible view unchanged when the engine is
     * not ready yet.
     */
    private boolean switchToHandWritingMode(Context context) {
        if (checkNeedAuthentication(context)) {
            return false;
        }
        handwritingType = InputModeSwitcher.INPUT_MODE_HANDWRITING;
        switchInputView(IDefaultKeyboardPresenter.TYPE.INPUT_HANDWRITING, context);
        myScriptPresenter.onSwitchTo(2);
        return true;
    }

    private boolean switchToEnglishRecognitionOnlyMode(Context context) {
        if (checkNeedAuthentication(context)) {
            return false;
        }
        handwritingType = InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY;
        switchInputView(IDefaultKeyboardPresenter.TYPE.INPUT_ENGLISH_RECOGNITION_ONLY, context);
        myEnglishScriptPresenter.onSwitchTo(4);
        return true;
    }

    /**
     * Returns true, with no switch, while the engine is missing: it shows a waiting toast, asks to
     * be told when the engine state changes, and triggers a check, so the user must tap again
     * after activation.
     */
    private boolean checkNeedAuthentication(final Context context) {
        if (MyScriptAuthentication.getAuthentication().getEngine() == null) {
            Toast.makeText(context, "手写键盘正在激活，请稍后。", Toast.LENGTH_SHORT).show();
            MyScriptAuthentication.getAuthentication().setEngineStateChangeCallBack(() -> {
                if (mMainView != null) {
                    // Posting puts the success toast on the view's message queue, so it appears
                    // from the UI thread whichever thread runs the callback.
                    mMainView.post(() -> Toast.makeText(context, "手写键盘激活成功!", Toast.LENGTH_SHORT).show());
                }
            });
            MyScriptAuthentication.getAuthentication().checkEngineAlive();
            return true;
        }
        return false;
    }

    /**
     * Leaves handwritingType alone, so the handwriting button still reopens the previous
     * handwriting mode.
     */
    private boolean switchToMathRecognitionMode(Context context) {
        if (checkNeedAuthentication(context)) {
            return false;
        }
        switchInputView(IDefaultKeyboardPresenter.TYPE.INPUT_MATH_RECOGNITION, context);
        mathRecognition.onSwitchTo();
        return true;
    }

    /**
     * Acts only while the chooser is showing; otherwise nothing changes.
     */
    @Override
    public void switchToLastKeyboard(Context context) {
        // For example, after Chinese handwriting then the chooser, this shows handwriting again;
        // after math recognition it returns to the view used before math.
        if (lastInputViewType == IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE) {
            switchInputView(lastKeyboardInputViewType, context);
        }
    }

    @Override
    public boolean switchToHandWritingKeyboard() {
        // Number and symbol overlays are cleared even when authentication then blocks the switch.
        clearKeyboardViews();
        return switchToHandWritingMode(keyBoardParent.getContext());
    }

    @Override
    public boolean switchToEnglishHandWritingKeyboard() {
        clearKeyboardViews();
        return switchToEnglishRecognitionOnlyMode(keyBoardParent.getContext());
    }

    @Override
    public boolean switchToMathRecognitionKeyboard() {
        clearKeyboardViews();
        return switchToMathRecognitionMode(keyBoardParent.getContext());
    }

    @Override
    public void setHandwritingCallBack(HandwritingInputEventListener listener) {
        myScriptPresenter.setHandwritingCallBack(listener);
        myEnglishScriptPresenter.setHandwritingCallBack(listener);
    }

    @Override
    public void switchToKeyBoardMode() {
        clearKeyboardViews();
        switchInputView(IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN, keyBoardParent.getContext());
    }

    /**
     * Does nothing before initView has created the keyboard view.
     */
    public void setEnterLabel(String label) {
        if (mKeyboardView != null) {
            mKeyboardView.changeEnterLabel(label);
        }
    }

    private void checkClearSymbolContentView() {
        if (symbolKeyboardPresenter != null) {
            symbolKeyboardPresenter.clearContentView();
        }
    }

    private ViewGroup getKeyboardLeftViewContainer() {
        return mMainView.findViewById(R.id.keyboard_left_container);
    }

    /**
     * Removes any number keyboard view from the left container and makes the key keyboard visible
     * again.
     */
    private void clearLeftContainer() {
        ViewGroup viewGroup = getKeyboardLeftViewContainer();
        if (viewGroup == null) {
            return;
        }
        viewGroup.removeAllViews();
        getKeyboardView().setVisibility(View.VISIBLE);
    }

    /**
     * The presenter is created and initialised once; its left view is added on every call, and
     * clearKeyboardViews empties the container first so it is not added twice.
     */
    public void switchNumberKeyboard() {
        clearKeyboardViews();
        if (numberKeyboardPresenter == null) {
            numberKeyboardPresenter = new NumberKeyboardPresenter();
            ((NumberKeyboardPresenter) numberKeyboardPresenter).setActionListener(this);
            numberKeyboardPresenter.setInputCommitCall(this);
            numberKeyboardPresenter.initKeyboard(mMainView);
        }
        getKeyboardLeftViewContainer().addView(numberKeyboardPresenter.getLeftView());
    }

    public void clearKeyboardViews() {
        clearLeftContainer();
        checkClearSymbolContentView();
    }

    /**
     * Reinitialises the symbol keyboard on every call, then picks the list for the mode; any
     * unlisted mode shows the Chinese symbol list.
     */
    private void switchSymbolKeyboard(int type) {
        if (symbolKeyboardPresenter == null) {
            symbolKeyboardPresenter = new SymbolKeyboardPresenter();
            ((SymbolKeyboardPresenter) symbolKeyboardPresenter).setKeyBoardActionListener(this);
            symbolKeyboardPresenter.setSymbolCommitCaller(this);
        }
        symbolKeyboardPresenter.initKeyboard(mMainView);
        symbolKeyboardPresenter.showContentView();
        SymbolKeyboardPresenter.SymbolMode symbolMode;
        switch (type) {
            case InputModeSwitcher.INPUT_MODE_SYMBOL_MATH:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_MATH_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_ENGLISH:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_ENGLISH_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_GREECE:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_GREECE_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_PINYIN:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_PINYIN_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_PHONETIC_SYMBOL:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_PHONETIC_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_SERIAL_NUMBER:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_SERIAL_NUMBER_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_ARROW:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_ARROW_SYMBOL_LIST;
                break;

            case InputModeSwitcher.INPUT_MODE_SYMBOL_CORNER_MARK:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_CORNER_MARK_SYMBOL_LIST;
                break;

            default:
                symbolMode = SymbolKeyboardPresenter.SymbolMode.MODE_CHINESE_SYMBOL_LIST;
        }
        symbolKeyboardPresenter.switchSymbolList(symbolMode);
    }

    @Override
    public void switchToSymbolKeyBoard(int symbolType) {
        clearKeyboardViews();
        switchSymbolKeyboard(symbolType);
    }

    /**
     * Subclasses handle every key code, including those forwarded by the presenters and
     * recognizers.
     */
    @Override
    public abstract void onKey(int primaryCode, int[] keyCodes);

    @Override
    public abstract void commitInput(String text);

    /**
     * A character chosen from a key popup is committed directly.
     */
    @Override
    public void onPopItemSelect(String text) {
        commitInput(text);
    }

    /**
     * Records the height only when adaptation is needed and the value changed, logging each new
     * size.
     */
    @Override
    public void onKeyboardMeasure(int width, int height) {
        if (!AdaptationUtils.isNeedAdaptation()) {
            return;
        }
        if (mIMEHeight == height) {
            return;
        }
        mIMEHeight = height;
        LogUtils.i("DefaultSoftKeyboard", "输入法尺寸: " + width + "，" + height);
    }

    @Override
    public void onDoubleShift() {

    }

    @Override
    public void beforeKeyDraw(Keyboard.Key key) {
        if (attribute == null || key == null) {
            return;
        }
        // the enter key shows the label of the editor's IME action
        if (key.codes[0] == KeyCodeMap.KEY_CODE_ENTER) {
            if (TextUtils.isEmpty(key.label)) {
                return;
            }
            key.label = ImeActionOptions.getImeActionLabel(attribute);
        }
    }
}
