/*
 * Runs a handwriting keyboard panel on top of the iink Editor: it inflates the layout, hooks key
 * views to click and repeat-touch listeners, sets up the content package, part and configuration,
 * and turns recognized words into a label with candidates for the HandwritingInputEventListener.
 * Pen events from the InputController arm timed clears on the Handler, and word changes cancel the
 * forced clear and post a conversion. The views, editor, package and part live in viewsHolder and
 * are shared by every method. Both listeners must be set before keys are pressed or words arrive,
 * because calls on them are not null-checked. Detaching the root view closes the iink objects and
 * drops every pending Handler task.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myscript.iink.Configuration;
import com.myscript.iink.ContentPackage;
import com.myscript.iink.ContentPart;
import com.myscript.iink.Editor;
import com.myscript.iink.EditorError;
import com.myscript.iink.Engine;
import com.myscript.iink.IEditorListener;
import com.myscript.iink.Renderer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.bury.MyScriptBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.myscript.EditorView;
import com.xh.ime.myscript.HandwritingInputEventListener;
import com.xh.ime.myscript.InputController;
import com.xh.ime.myscript.SmartGuideView;
import com.xh.ime.myscript.authentication.MyScriptAuthentication;
import com.xh.ime.myscript.entity.HandwritingWordResult;
import com.xh.ime.util.NoFastClickUtils;
import com.xh.ime.util.ViewLooper;
import com.xh.ime.util.ViewUtil;
import com.xh.ime.view.AbstractKeyRepeatTouchListener;
import com.xh.ime.view.AlphaTextView;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.inputmethod.constant.ImeActionOptions;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyScriptPresenter implements IMyScriptPresenter,
        SmartGuideView.WordsChangeListener, IEditorListener, InputController
        .TouchEventCallBack, View.OnClickListener, ViewLooper.ViewChildLooper,
        View.OnAttachStateChangeListener,
        View.OnLayoutChangeListener {

    private final static String TAG = "MyScriptPresenter";
    /**
     * Delay in milliseconds before forceClearTask runs after a pen-down or a cancel, unless a
     * newer touch or a word change removes it first.
     */
    private final static int TIME_OUT_DURATION = 4000;
    private HandwritingInputEventListener inputEventListener;
    private IKeyBoardActionListener keyBoardActionListener;
    private final Handler handler = new Handler();
    /**
     * Latest words from onWordsChange. convertResultTask reads them and sets them to null, so only
     * the newest result before the task runs is converted.
     */
    private SmartGuideView.SmartGuideWord[] lastResultWords;
    private CandidatesFilter candidatesFilter;
    private EditorInfo attribute;
    private final KeyViewsHolder viewsHolder = new KeyViewsHolder();
    /**
     * Set to true whenever content is cleared. The next conversion then finishes the listener's
     * composing text before sending new results.
     */
    private boolean convertComplete = false;
    /**
     * Posted by onWordsChange. If it is posted several times before it runs, the first run
     * converts the newest words and nulls them, and later runs return at the null check in
     * convertResult.
     */
    private final Runnable convertResultTask = new Runnable() {
        public void run() {
            convertResult(lastResultWords);
            lastResultWords = null;
        }
    };

    /**
     * Posted 800 ms after pen-up. If the editor is still busy, it reposts itself every 800 ms
     * until isIdle() is true, then clears. With no editor it does nothing.
     */
    private final Runnable clearTask = new Runnable() {
        public void run() {
            Editor editor = viewsHolder.editor;
            if (editor != null) {
                if (editor.isIdle()) {
                    clearContent();
                    MyScriptBury.buryClearContent();
                } else {
                    handler.postDelayed(this, 800);
                }
                return;
            }
        }
    };

    /**
     * Clears whether or not the editor is idle. The log line dereferences viewsHolder.editor, so
     * this task relies on initView having got as far as the editor.
     */
    private final Runnable forceClearTask = () -> {
        LogUtils.w(TAG, "forceClearTask execute and editor state is" +
                " " + viewsHolder.editor.isIdle());
        clearContent();
        MyScriptBury.buryForceClearContent();
        //手写无结果
        MyScriptBury.buryWriteNoResultEvent();
    };

    /**
     * Callback of ViewLooper.loopChildren in initView: only ImageView and TextView children get
     * this presenter as their click listener.
     */
    @Override
    public void looperChild(View view) {
        if (view instanceof ImageView || view instanceof TextView) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each event first removes both clear tasks, so only the timer of the latest action is
     * pending. For example, a down followed by an up within 4 s leaves only the 800 ms clearTask.
     */
    @Override
    public void onTouch(int action) {
        handler.removeCallbacks(clearTask);
        handler.removeCallbacks(forceClearTask);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
                break;
            case MotionEvent.ACTION_UP:
                MyScriptBury.buryWriteEvent();
                handler.postDelayed(clearTask, 800);
                break;
            case MotionEvent.ACTION_CANCEL:
                //手写取消
                InputMethodBury.buryHandWritingRecognitionCancel();
                MyScriptBury.buryWriteEventCancel();
                MyScriptBury.buryWriteNoResultEvent();
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Order is editor view, then part, then package. Nulling the part and package lets the next
     * initView recreate them. Removing every callback stops a queued clear or conversion from
     * touching closed objects.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        viewsHolder.editorView.setOnTouchListener(null);
        viewsHolder.editorView.close();
        if (viewsHolder.contentPart != null) {
            viewsHolder.contentPart.close();
            viewsHolder.contentPart = null;
        }
        if (viewsHolder.contentPackage != null) {
            viewsHolder.contentPackage.close();
            viewsHolder.contentPackage = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registered on the right key column. It keeps the editor container as tall as that column,
     * and the early return avoids setting the same params again and causing another layout pass.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        if (viewsHolder.editorViewContainer.getHeight() == v.getHeight()) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewsHolder.editorViewContainer
                .getLayoutParams();
        params.height = v.getHeight();
        viewsHolder.editorViewContainer.setLayoutParams(params);
    }

    /**
     * kbStyle 4 selects the English variant: ASCII punctuation, the English icon and a separate
     * package file. The layout is inflated without a parent; the caller attaches it.
     */
    @Override
    public View initMyScriptHandwritingView(Context context, int kbStyle) {
        LogUtils.d(TAG, kbStyle == 4 ? "纯英文识别" : kbStyle + "");
        ViewGroup layout =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input_myscript_handwritingview,
                        null);
        initView(layout, kbStyle);
        InputMethodBury inputMethodBury = new InputMethodBury();
        inputMethodBury.bindViewDataCollection(layout);
        return layout;
    }

    /**
     * Click listeners go on every ImageView and TextView child before the touch listeners are
     * added to the delete and cursor keys. If the editor view has no editor, setup stops early and
     * the editor, enter key and input controller stay null.
     */
    private void initView(ViewGroup container, int kbStyle) {
        ViewLooper.loopChildren(container, this);
        viewsHolder.rootView = container;
        initKeyViews(container);
        viewsHolder.rootView.addOnAttachStateChangeListener(this);
        viewsHolder.layoutRightContainer = viewsHolder.rootView.findViewById(R.id.layout_right);
        viewsHolder.handwritingDescTv = viewsHolder.rootView.findViewById(R.id.handwriting_type_desc_tv);
        viewsHolder.handwritingDescTv.setText("混合手写");
        viewsHolder.layoutRightContainer.addOnLayoutChangeListener(this);

        // The Chinese period text starts with a space, which onClick removes with trim() before
        // committing.
        if (kbStyle == 4) {
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_comma)).setText(",");
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_period)).setText(".");
            ((ImageView) viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard))
                    .setImageResource(R.drawable.ic_handwriting_english);
        } else {
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_comma)).setText("，");
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_period)).setText(" 。");
            ((ImageView) viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard))
                    .setImageResource(R.drawable.ic_handwriting_normal);
        }
        final Engine engine = MyScriptAuthentication.getAuthentication().getEngine();
        final EditorView editorView = container.findViewById(R.id.editor_view);
        viewsHolder.editorView = editorView;

        editorView.setEngine(engine);
        SmartGuideView smartGuideView = editorView.getSmartGuideView();
        if (smartGuideView != null) {
            smartGuideView.setWordsChangeListener(this);
        }
        viewsHolder.editorViewContainer = viewsHolder.rootView.findViewById(R.id.editor_container);
        Editor editor = editorView.getEditor();
        if (editor == null) {
            return;
        }
        viewsHolder.editor = editor;
        viewsHolder.editor.addListener(this);
        viewsHolder.tvEnter = viewsHolder.rootView.findViewById(R.id.tv_complete);
        viewsHolder.inputController = new InputController(editorView.getContext(), editorView);
        editorView.setInputController(viewsHolder.inputController);
        viewsHolder.inputController.setTouchFinishCallBack(this);
        editorView.setInputMode(0);
        setEditorStyle(editorView);
        initKeyHeight();
        // Runs last, so the editor, input controller and key sizes exist before the package and
        // part are bound.
        initScriptEngineConfig(engine, editorView, kbStyle);
    }

    /**
     * One repeat listener serves delete and both cursor keys. onRepeat maps the view id to a key
     * code, and ids other than these three are ignored.
     */
    private void initKeyViews(ViewGroup container) {
        View cursorLeft = container.findViewById(R.id.img_cursor_left);
        View cursorRight = container.findViewById(R.id.img_cursor_right);
        AbstractKeyRepeatTouchListener cursorListener = new AbstractKeyRepeatTouchListener() {
            @Override
            public void onRepeat(View v) {
                if (null == v) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.img_delete) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
                } else if (id == R.id.img_cursor_left) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_LEFT, null);
                } else if (id == R.id.img_cursor_right) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
            }
        };
        viewsHolder.imgDelete = container.findViewById(R.id.img_delete);
        viewsHolder.imgDelete.setOnTouchListener(cursorListener);
        cursorRight.setOnTouchListener(cursorListener);
        cursorLeft.setOnTouchListener(cursorListener);
    }

    /**
     * The package is created right away, but the part is created and attached inside post(), which
     * runs after the view is attached. Creation of a package that failed earlier is retried there.
     * updateConfig runs synchronously before the posted block, so the configuration is in place
     * before the part is set.
     */
    private void initScriptEngineConfig(Engine engine, final EditorView editorView,
                                        int kbStyle) {
        final Context context = editorView.getContext();
        initContentPackage(engine, kbStyle, context);
        // post() defers this block until the view is attached to a window, so the renderer and
        // editor are ready. The view offset and scale are reset before the part is bound.
        editorView.post(() -> {
            final Renderer renderer = editorView.getRenderer();
            if (renderer != null) {
                renderer.setViewOffset(0, 0);
                renderer.setViewScale(1);
            }
            editorView.setVisibility(View.VISIBLE);
            if (viewsHolder.contentPackage == null) {
                initContentPackage(engine, kbStyle, context);
            }
            if (viewsHolder.contentPart == null) {
                if (viewsHolder.contentPackage != null) {
                    viewsHolder.contentPart = viewsHolder.contentPackage.createPart("Text");
                } else {
                    LogUtils.e(TAG, "viewsHolder.contentPackage == NULL");
                }
            }
            Editor editor = editorView.getEditor();
            if (editor != null) {
                // If package creation failed both times, contentPart is still null here and is
                // passed as it is.
                editor.setPart(viewsHolder.contentPart);
            }
        });
        updateConfig(editorView.getEditor(), context, kbStyle);
    }

    /**
     * Creates the package only if none is held, so repeated calls reuse it. The file sits in the
     * app's files directory. An IOException is printed and leaves the package null, so the posted
     * block in initScriptEngineConfig tries again.
     */
    private void initContentPackage(Engine engine, int kbStyle, Context context) {
        final String fileName = (kbStyle == 4) ?
                "File_English.iink" : "File.iink";
        final File file = new File(context.getFilesDir(), fileName);
        try {
            if (viewsHolder.contentPackage == null) {
                viewsHolder.contentPackage = engine.createPackage(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconfigures only when the search path is empty or the language is not zh_CN. After the
     * first successful pass, calls from onSwitchTo change nothing.
     */
    private void updateConfig(Editor editor, Context context, int kbStyle) {
        if (editor == null) {
            LogUtils.e(TAG, "Editor is null");
            return;
        }

        final Configuration conf = editor.getConfiguration();
        if (conf.getStringArray("configuration-manager.search-path").length == 0 ||
                !"zh_CN".equals(conf.getString("lang"))) {
            LogUtils.e("初始化混合识别配置");
            /* set root path to configuration assets */
            conf.setStringArray("configuration-manager.search-path",
                    new String[]{"zip://" + context.getPackageCodePath() + "!/assets/conf"});
            LogUtils.d(TAG, "Editor = " + editor);
            final String defaultLang = "zh_CN";
            conf.setString("lang", defaultLang);
            LogUtils.d(TAG, "lang = " + conf.getString("lang"));
            // Gestures, text guides and the detailed JIIX export fields are all turned off.
            // Results reach this class through SmartGuideView words, not through editor exports.
            conf.setBoolean("gesture.enable", false);
            conf.setBoolean("text.guides.enable", false);
            conf.setBoolean("export.jiix.strokes", false);
            conf.setBoolean("export.jiix.bounding-box", false);
            conf.setBoolean("export.jiix.glyphs", false);
            conf.setBoolean("export.jiix.primitives", false);
            conf.setBoolean("export.jiix.chars", false);
            // The temporary folder used by content packages is placed under the app's files
            // directory.
            conf.setString("content-package.temp-folder", context.getFilesDir().getPath() + File.separator +
                    "tmp");
        }
    }

    private void setEditorStyle(EditorView editorView) {
        final Editor editor = editorView.getEditor();
        if (editor != null) {
            // CSS-like theme string: strokes are drawn near-black and text uses a line height of
            // 3.
            editor.setTheme("stroke { color: #080808;}.text { line-height: 3;}");
            LogUtils.i(TAG, "editor Theme = " + editor.getTheme());
        }
    }

    /**
     * These IEditorListener callbacks only log or do nothing; recognition output arrives through
     * onWordsChange instead.
     */
    @Override
    public void partChanging(Editor editor, ContentPart contentPart, ContentPart contentPart1) {
        LogUtils.d(TAG, "partChanging");
    }

    @Override
    public void partChanged(Editor editor) {
        LogUtils.d(TAG, "partChanged");
    }

    @Override
    public void contentChanged(Editor editor, String[] strings) {

    }

    @Override
    public void activeBlockChanged(Editor editor, String s) {

    }

    @Override
    public void selectionChanged(Editor editor) {

    }

    @Override
    public void onError(Editor editor, String s, EditorError editorError, String s1) {
        LogUtils.e(TAG, "onError s=" + s + " s1=" + s1);
    }

    /**
     * Skips editor.clear() when the editor is closed but still resets the input controller's point
     * count. The input controller is set right after the editor in initView, so it exists whenever
     * the editor does. convertComplete becomes true even with no editor.
     */
    private void clearContent() {
        LogUtils.w(TAG, "clearContent");
        Editor editor = viewsHolder.editor;
        if (editor != null) {
            if (!editor.isClosed()) {
                editor.clear();
            }
            viewsHolder.inputController.clearPointEventSize();
        }
        convertComplete = true;
    }

    /**
     * Nothing is sent while the panel is covered or not shown. A null word array also returns
     * before any state changes.
     */
    private void convertResult(SmartGuideView.SmartGuideWord[] resultWords) {
        if (viewsHolder.editorView == null || ViewUtil.isViewCovered(viewsHolder.rootView) ||
                !viewsHolder.rootView.isShown()) {
            return;
        }
        if (resultWords == null) {
            return;
        }
        // After a clear, the previous composition is finished first so the new strokes start a
        // fresh result.
        if (convertComplete) {
            inputEventListener.finishComposingText();
        }
        // Reset before the label check, so an empty label still uses up the finish-composing step.
        convertComplete = false;
        HandwritingWordResult handwritingWordResult = new HandwritingWordResult();
        StringBuilder label = new StringBuilder();
        SparseArray<StringBuilder> candidatesSparseArray = new SparseArray<>();
        // Labels are concatenated in order. Candidate j of every word is appended into slot j. For
        // example, words ("你": ["你","尔"]) and ("好": ["好"]) give label "你好", slot 0 "你好" and slot 1
        // "尔".
        for (int i = 0; i < resultWords.length; i++) {
            SmartGuideView.SmartGuideWord resultWord = resultWords[i];
            // The filter may change the word, so it has to run before the label and candidates are
            // read.
            filterWord(resultWord);
            label.append(resultWord.getLabel());
            String[] candidates = resultWord.getCandidates();
            if (candidates == null) {
                candidates = new String[]{};
            }
            for (int j = 0; j < candidates.length; j++) {
                StringBuilder candidatesStr = getCandidate(candidatesSparseArray, j);
                candidatesStr.append(candidates[j]);
            }
        }
        List<String> candidatesList = new ArrayList<>();
        // SparseArray iterates keys in ascending order, so candidates keep their index order.
        // Slots that end up empty are dropped.
        for (int i = 0; i < candidatesSparseArray.size(); i++) {
            int saveIndex = candidatesSparseArray.keyAt(i);
            String str = candidatesSparseArray.get(saveIndex).toString();
            if (!TextUtils.isEmpty(str)) {
                candidatesList.add(str);
            }
        }
        if (TextUtils.isEmpty(label)) {
            return;
        }
        handwritingWordResult.setLabel(label.toString());
        // With no filter, which is the case before the first onStartInputView, candidates pass
        // through unchanged.
        candidatesList = this.candidatesFilter != null ? candidatesFilter.subCandidates(candidatesList) : candidatesList;
        handwritingWordResult.setCandidates(candidatesList.toArray(new String[]{}));
        inputEventListener.onResultConverted(handwritingWordResult);
    }

    private void filterWord(SmartGuideView.SmartGuideWord resultWord) {
        if (candidatesFilter != null) {
            candidatesFilter.filterEmoji(resultWord);
        }
    }


    /**
     * Returns the builder for index j, creating and storing an empty one on first use.
     */
    private StringBuilder getCandidate(SparseArray<StringBuilder> candidatesStr, int j) {
        StringBuilder str = candidatesStr.get(j);
        if (str == null) {
            str = new StringBuilder();
            candidatesStr.put(j, str);
        }
        return str;
    }

    @Override
    public void setHandwritingCallBack(HandwritingInputEventListener inputEventListener) {
        this.inputEventListener = inputEventListener;
    }

    /**
     * A word change means recognition produced output, so the forced clear is cancelled.
     * Conversion is posted to the Handler's thread instead of running inside the callback.
     */
    @Override
    public void onWordsChange(SmartGuideView.SmartGuideWord[] results) {
        this.lastResultWords = results;
        handler.removeCallbacks(forceClearTask);
        handler.post(convertResultTask);
    }

    /**
     * Drops every pending task, clears the strokes and reapplies the key sizes for the new screen.
     */
    @Override
    public void onScreenChange() {
        handler.removeCallbacksAndMessages(null);
        clearContent();
        initKeyHeight();
    }

    /**
     * A new CandidatesFilter is built for each input session. The EditorInfo is kept so
     * updateImeActionLabel can label the enter key.
     */
    @Override
    public void onStartInputView(EditorInfo attribute) {
        candidatesFilter = new CandidatesFilter(attribute);
        this.attribute = attribute;
    }

    /**
     * Does nothing until initView has built the root view. Otherwise it reapplies the
     * configuration and refreshes the enter key label.
     */
    @Override
    public void onSwitchTo(int kbStyle) {
        if (viewsHolder.rootView != null) {
            viewsHolder.handwritingDescTv.initView();
            updateConfig(viewsHolder.editorView.getEditor(), viewsHolder.rootView.getContext(),
                    kbStyle);
            updateImeActionLabel();
        }
    }

    /**
     * Needs both the views and an EditorInfo from onStartInputView, and returns quietly if either
     * is missing.
     */
    private void updateImeActionLabel() {
        if (viewsHolder.rootView == null || attribute == null) {
            return;
        }
        String actionLabel = ImeActionOptions.getImeActionLabel(attribute);
        viewsHolder.tvEnter.setText(actionLabel);
    }

    /**
     * Resets the bottom row height and the right column width, then sizes the root from dimension
     * resources.
     */
    private void initKeyHeight() {
        if (viewsHolder.rootView == null) {
            return;
        }
        Resources resources = viewsHolder.rootView.getResources();
        ViewGroup bottomContainer = viewsHolder.rootView.findViewById(R.id.layout_bottom);
        bottomContainer.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.dp_56);
        bottomContainer.requestLayout();
        ViewGroup rightContainer = viewsHolder.rootView.findViewById(R.id.layout_right);
        rightContainer.getLayoutParams().width = resources.getDimensionPixelOffset(R.dimen.dp_64);
        rightContainer.requestLayout();
        int keyHeight = resources.getDimensionPixelOffset(R.dimen.key_height);
        int dp_8 = resources.getDimensionPixelSize(R.dimen.dp_8);
        int dp_12 = resources.getDimensionPixelSize(R.dimen.dp_12);
        // Four key heights plus three dp_8 and two dp_12 spacings. For example, keyHeight 100,
        // dp_8 16 and dp_12 24 give 100 + 3·116 + 48 = 496 px.
        int heightPix = keyHeight + (keyHeight + dp_8) * 3 + 2 * dp_12;
        // Replaces the root's params with RelativeLayout params, so the root is sized as a child
        // of a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , heightPix);
        viewsHolder.rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void setKeyBoardActionListener(IKeyBoardActionListener keyBoardActionListener) {
        this.keyBoardActionListener = keyBoardActionListener;
    }

    /**
     * Most keys finish the composing text and clear candidates before sending their key code, so
     * pending handwriting is committed before the key acts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_space) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_SPACE, null);
        } else if (id == R.id.tv_period || id == R.id.tv_comma) {
            inputEventListener.finishComposingText();
            TextView textView = (TextView) v;
            String unicode = textView.getText().toString().trim();
            inputEventListener.commitText(unicode);
        } else if (id == R.id.img_delete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            clearContent();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
        } else if (id == R.id.tv_complete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_ENTER, null);
        } else if (id == R.id.tv_switch_pinyin_keyboard) {
            // isFastClick throttles repeated taps on this key: a fast tap only shows a toast and
            // sends no switch.
            if (NoFastClickUtils.isFastClick()) {
                ToastUtil.showShort(XHInputApp.mContext, R.string.no_fast_click);
            } else {
                InputMethodBury.buryHandWritingTypeData(0, System.currentTimeMillis());
                inputEventListener.finishComposingText();
                inputEventListener.clearCandidates();
                keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY, null);
            }
        } else if (id == R.id.tv_switch_number_keyboard) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_NUMBER, null);
        } else if (id == R.id.tv_switch_symbol_keyboard) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_SYMBOL, null);
        } else if (id == R.id.img_cursor_left) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else if (id == R.id.img_cursor_right) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    }

    /**
     * Holds the views and iink objects shared by every method. The package and part are created in
     * initScriptEngineConfig and closed and nulled in onViewDetachedFromWindow.
     */
    private static class KeyViewsHolder {
        private ImageView imgDelete;
        private ViewGroup rootView;
        private ViewGroup editorViewContainer;
        private ViewGroup layoutRightContainer;
        private EditorView editorView;

        private Editor editor;
        private ContentPackage contentPackage;  /** keep the content package */
        private ContentPart contentPart;  /** keep the current content part */
        private InputController inputController;

        private AlphaTextView handwritingDescTv;
        private TextView tvEnter;
    }
}
