/*
 * Drives a handwriting keyboard panel built on the MyScript iink engine.
 * initMyScriptHandwritingView inflates the layout, wires the key listeners and binds an EditorView
 * to a content package and a "Text" part; the host supplies the key listener, the handwriting
 * callback and the EditorInfo through the setters. Touch codes from InputController start timers
 * on one Handler that clear the ink after pen-up or after a timeout, and SmartGuideView word
 * changes are posted as a task that merges the candidates of each word into one
 * HandwritingWordResult. When the root view detaches, the editor view, part and package are closed
 * and all pending handler work is dropped.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public class MyEnglishScriptPresenter implements IMyScriptPresenter, SmartGuideView.WordsChangeListener, IEditorListener
        , InputController.TouchEventCallBack, View.OnClickListener, ViewLooper.ViewChildLooper, View.OnAttachStateChangeListener
        , View.OnLayoutChangeListener {

    private static final String TAG = "MyEnglishScript";

    /**
     * Milliseconds the force-clear timer waits after a pen-down or a cancel before it wipes the
     * ink, unless a later touch or a recognition result removes it first.
     */
    private static final int TIME_OUT_DURATION = 4000;


    /**
     * A Handler built with no arguments runs on the looper of the thread that creates the
     * presenter. Every clear, force-clear and convert task goes through it, so removeCallbacks can
     * cancel each one and onViewDetachedFromWindow can drop them all at once.
     */
    private final Handler handler = new Handler();

    /**
     * Holds the views and engine objects of the one inflated panel; every method reads them from
     * here.
     */
    private final KeyViewsHolder viewsHolder = new KeyViewsHolder();

    /**
     * 将最近一次的识别结果转换并交给输入法
     */
    private final Runnable convertResultTask = new Runnable() {
        @Override
        public void run() {
            // The words are nulled after use, so an extra queued run of this task finds null and
            // convertResult returns without doing anything.
            convertResult(lastResultWords);
            lastResultWords = null;
        }
    };
    /**
     * 抬笔后等待引擎空闲再清屏，未空闲则延迟重试
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            Editor editor = viewsHolder.editor;
            if (editor != null) {
                if (editor.isIdle()) {
                    clearContent();
                    MyScriptBury.buryClearContent();
                } else {
                    // While the engine is still busy, the task reposts itself every 800 ms, so the
                    // ink is cleared only once the editor reports idle; the next touch removes it
                    // in onTouch.
                    handler.postDelayed(this, 800);
                }
            }
        }
    };
    private IKeyBoardActionListener keyBoardActionListener;
    private HandwritingInputEventListener inputEventListener;
    private CandidatesFilter candidatesFilter;
    private EditorInfo attribute;
    /**
     * Words from the latest onWordsChange, held until convertResultTask consumes them.
     */
    private SmartGuideView.SmartGuideWord[] lastResultWords;
    /**
     * 是否转换结束
     */
    private boolean convertComplete = false;
    /**
     * 强制清理的任务（计时器）
     */
    private final Runnable forceClearTask = () -> {
        // Clears the ink without waiting for the editor to be idle; it only runs if
        // TIME_OUT_DURATION passes after a pen-down or cancel with no further touch and no result.
        LogUtils.w(TAG, "forceClearTask execute and editor state is " + viewsHolder.editor.isIdle());
        clearContent();
        MyScriptBury.buryForceClearContent();
        MyScriptBury.buryWriteNoResultEvent();
    };

    /**
     * ViewLooper.loopChildren calls this for each child in initView, so every ImageView and
     * TextView sends its clicks to onClick, which dispatches on the view id.
     */
    @Override
    public void looperChild(View child) {
        if (child instanceof ImageView
                || child instanceof TextView) {
            child.setOnClickListener(this);
        }
    }

    /**
     * Any other code, such as 2, only cancels both pending timers, so the ink stays while a stroke
     * is in progress.
     */
    @Override
    public void onTouch(int what) {
        // Cancelling the pending clear first means a new stroke made within 800 ms of a pen-up is
        // not wiped together with the earlier one.
        handler.removeCallbacks(clearTask);
        //按下抓手事件和抬笔、或者取消手写的时候是计时器的开始，防止无抬笔事件的忘记清屏操作
        handler.removeCallbacks(forceClearTask);
        switch (what) {
            // 按下
            case 0:
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
                break;
            // 抬笔
            case 1:
                //用户抬笔直接判断为持续书写事件
                MyScriptBury.buryWriteEvent();
                // Gives recognition 800 ms before clearTask checks whether the editor is idle; a
                // pen-down in that window cancels the check, so the strokes keep adding to the
                // same ink.
                handler.postDelayed(clearTask, 800);
                break;
            // 取消
            case 3:
                InputMethodBury.buryHandWritingRecognitionCancel();
                MyScriptBury.buryWriteEventCancel();
                MyScriptBury.buryWriteNoResultEvent();
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    /**
     * Releases the editor view first, then the part, then the package; nulling the part and
     * package makes the next initScriptEngineConfig create fresh ones.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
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
        // Drops every queued task so none of them runs against the closed editor.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registered on the right-hand column in initView; it keeps the editor container as tall as
     * that column. For example, a 300 px column and a 280 px container set the container to 300;
     * the early return stops the layout change from being applied again once the heights match.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (viewsHolder.editorViewContainer.getHeight() == v.getHeight()) {
            return;
        }
        // The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewsHolder.editorViewContainer.getLayoutParams();
        params.height = v.getHeight();
        viewsHolder.editorViewContainer.setLayoutParams(params);
    }

    @Override
    public View initMyScriptHandwritingView(Context context, int type) {
        // Type 4 selects the English-only setup, as the log text says; any other type gets
        // full-width punctuation and the other model file.
        LogUtils.e(TAG, type == 4 ? "纯英文识别" : type + "");
        // The layout is inflated with no parent, so initKeyHeight later gives the root its own
        // RelativeLayout params.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input_myscript_handwritingview, null);
        initView(rootView, type);
        new InputMethodBury().bindViewDataCollection(rootView);
        return rootView;
    }

    /**
     * 初始化View
     *
     * @param rootView ViewGroup
     * @param type     int
     */
    private void initView(ViewGroup rootView, int type) {
        // The click listeners are set on all children before initKeyViews adds repeat touch
        // listeners to the delete and cursor keys; those views keep both listeners.
        ViewLooper.loopChildren(rootView, this);
        this.viewsHolder.rootView = rootView;
        initKeyViews(rootView);
        rootView.addOnAttachStateChangeListener(this);

        //初始化手写记录容器
        this.viewsHolder.layoutRightContainer = (ViewGroup) this.viewsHolder.rootView.findViewById(R.id.layout_right);
        this.viewsHolder.handwritingDescTv = (AlphaTextView) this.viewsHolder.rootView.findViewById(R.id.handwriting_type_desc_tv);
        this.viewsHolder.handwritingDescTv.setText("英文手写");
        this.viewsHolder.layoutRightContainer.addOnLayoutChangeListener(this);
        // Type 4 shows ASCII punctuation; otherwise the full-width period carries a leading space,
        // which onClick trims before committing.
        if (type == 4) {
            ((TextView) this.viewsHolder.rootView.findViewById(R.id.tv_comma)).setText(",");
            ((TextView) this.viewsHolder.rootView.findViewById(R.id.tv_period)).setText(".");
            ((ImageView) this.viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard)).setImageResource(R.drawable.ic_handwriting_english);
        } else {
            ((TextView) this.viewsHolder.rootView.findViewById(R.id.tv_comma)).setText("，");
            ((TextView) this.viewsHolder.rootView.findViewById(R.id.tv_period)).setText(" 。");
            ((ImageView) this.viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard)).setImageResource(R.drawable.ic_handwriting_normal);
        }
        // The engine comes from the shared authentication object and is set on the view before the
        // editor is fetched from it.
        Engine engine = MyScriptAuthentication.getAuthentication().getEngine();
        EditorView editorView = rootView.findViewById(R.id.editor_view);
        this.viewsHolder.editorView = editorView;
        editorView.setEngine(engine);
        if (editorView.getSmartGuideView() != null) {
            editorView.getSmartGuideView().setWordsChangeListener(this);
        }
        // The editor may be null, in which case no editor listener is added and updateConfig only
        // logs.
        this.viewsHolder.editor = editorView.getEditor();
        if (this.viewsHolder.editor != null) {
            this.viewsHolder.editor.addListener(this);
        }
        this.viewsHolder.editorViewContainer = (ViewGroup) this.viewsHolder.rootView.findViewById(R.id.editor_container);
        this.viewsHolder.tvEnter = (TextView) this.viewsHolder.rootView.findViewById(R.id.tv_complete);
        // The InputController both feeds the editor view and reports touch codes back to onTouch
        // through this presenter.
        this.viewsHolder.inputController = new InputController(editorView.getContext(), this.viewsHolder.editorView);
        editorView.setInputController(this.viewsHolder.inputController);
        this.viewsHolder.inputController.setTouchFinishCallBack(this);

        editorView.setInputMode(0);
        setEditorStyle(editorView);
        // initKeyHeight needs rootView to be assigned above, and the engine setup comes last
        // because it needs the editor view and its editor.
        initKeyHeight();
        initScriptEngineConfig(engine, editorView, type);
    }

    /**
     * 初始化删除键和光标左右移动键 <br>
     * 使得可以长按删除或者移动
     *
     * @param rootView
     */
    private void initKeyViews(ViewGroup rootView) {
        View imgCursorLeft = rootView.findViewById(R.id.img_cursor_left);
        View imgCursorRight = rootView.findViewById(R.id.img_cursor_right);
        // One shared listener serves all three keys and sends the key that matches the view id; it
        // needs keyBoardActionListener to be set before the first long press.
        AbstractKeyRepeatTouchListener repeatTouchListener = new AbstractKeyRepeatTouchListener() {
            @Override
            public void onRepeat(View view) {
                if (view == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.img_delete) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
                } else if (id == R.id.img_cursor_left) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_LEFT, null);
                } else if (id == R.id.img_cursor_right) {
                    keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
            }
        };
        this.viewsHolder.imgDelete = rootView.findViewById(R.id.img_delete);

        this.viewsHolder.imgDelete.setOnTouchListener(repeatTouchListener);

        imgCursorRight.setOnTouchListener(repeatTouchListener);
        imgCursorLeft.setOnTouchListener(repeatTouchListener);
    }

    /**
     * 配置手写引擎
     *
     * @param engine
     * @param editorView
     */
    private void initScriptEngineConfig(Engine engine, EditorView editorView, int type) {
        Context context = editorView.getContext();
        // The package file lives in the app's files directory, and its name depends on the type:
        // File_English.iink for type 4, File.iink otherwise.
        String iinkModelFileName = type == 4 ? "File_English.iink" : "File.iink";
        File iinkModel = new File(context.getFilesDir(), iinkModelFileName);
        try {
            // The package is created only once per attach. If createPackage throws, it stays null
            // and no part is attached.
            if (this.viewsHolder.contentPackage == null) {
                this.viewsHolder.contentPackage = engine.createPackage(iinkModel);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Posted so the renderer reset and part binding run on the UI thread once the view is
        // attached. updateConfig below runs before this.
        editorView.post(() -> {
            Renderer renderer = editorView.getRenderer();
            if (renderer != null) {
                // Resets the view to the origin at 1:1 scale before the part is shown.
                renderer.setViewOffset(0, 0);
                renderer.setViewScale(1);
            }
            editorView.setVisibility(View.VISIBLE);
            if (this.viewsHolder.contentPart == null) {
                // The "Text" part is created once and reused by later posts until a detach nulls
                // it.
                this.viewsHolder.contentPart = this.viewsHolder.contentPackage.createPart("Text");
            }

            Editor editor = editorView.getEditor();
            if (editor != null) {
                editor.setPart(this.viewsHolder.contentPart);
            }
        });

        updateConfig(editorView.getEditor(), context, type);
    }

    /**
     * Reconfigures only when the search path is empty or lang is not en_US. Otherwise nothing
     * happens, so repeated onSwitchTo calls with type 4 are cheap. For other types lang is never
     * set here, so this block runs again on each call.
     */
    private void updateConfig(Editor editor, Context context, int type) {
        if (editor == null) {
            LogUtils.e(TAG, "Editor is null");
            return;
        }
        Configuration conf = editor.getConfiguration();
        String[] searchPath = conf.getStringArray("configuration-manager.search-path");
        if (searchPath.length == 0 ||
                !TextUtils.equals("en_US", conf.getString("lang"))
        ) {
            LogUtils.d(TAG, "初始化英文识别配置");
            String lang = "en_US";
            // Points the configuration manager at the conf folder inside the app's own APK, read
            // as a zip.
            String confDir = "zip://" + context.getPackageCodePath() + "!/assets/conf";
            conf.setStringArray("configuration-manager.search-path", new String[]{confDir});
            LogUtils.d(TAG, "Editor = " + editor);
            if (type == 4) {
                conf.setString("lang", lang);
            }
            LogUtils.d(TAG, "lang = " + conf.getString("lang"));
            // Turns off gestures and the detailed JIIX export fields; only the settings in this
            // block change.
            conf.setBoolean("gesture.enable", false);
            conf.setBoolean("export.jiix.strokes", false);
            conf.setBoolean("export.jiix.bounding-box", false);
            conf.setBoolean("export.jiix.glyphs", false);
            conf.setBoolean("export.jiix.primitives", false);
            conf.setBoolean("export.jiix.chars", false);
            // Temporary package files go to a tmp folder under the app's files directory.
            String tempDir = context.getFilesDir().getPath() + File.separator + "tmp";
            conf.setString("content-package.temp-folder", tempDir);
        }
    }

    /**
     * 设置MyScript文本的样式
     *
     * @param editorView {@link EditorView}
     */
    private void setEditorStyle(EditorView editorView) {
        Editor editor = editorView.getEditor();
        if (editor != null) {
            // A CSS-style theme: near-black strokes, and text with a line height of 3.
            String theme = "stroke { color: #080808;}"
                    + ".text { line-height: 3;}";
            editor.setTheme(theme);
        }
    }

    /**
     * 识别结果集变化，通知键盘展示
     *
     * @param words 识别结果
     */
    @Override
    public void onWordsChange(SmartGuideView.SmartGuideWord[] words) {
        // A result cancels the force-clear timeout. If several changes arrive before the posted
        // task runs, the first run converts only the latest words and later runs find null.
        lastResultWords = words;
        handler.removeCallbacks(forceClearTask);
        handler.post(convertResultTask);
    }

    /**
     * 不处理
     *
     * @param editor  {@link Editor}
     * @param partOld
     * @param partNew {@link ContentPart}
     */
    @Override
    public void partChanging(Editor editor, ContentPart partOld, ContentPart partNew) {
        LogUtils.d(TAG, "partChanging");
    }

    /**
     * 在part修改后调用，不需要处理
     *
     * @param editor {@link Editor}
     */
    @Override
    public void partChanged(Editor editor) {
        LogUtils.d(TAG, "partChanged");
    }

    /**
     * 文档内容改变（未用到）
     *
     * @param editor
     * @param s
     */
    @Override
    public void contentChanged(Editor editor, String[] s) {
    }

    /**
     * 编辑的文档块发生变化
     *
     * @param editor {@link Editor}
     * @param blockId
     */
    @Override
    public void activeBlockChanged(Editor editor, String blockId) {
    }

    @Override
    public void selectionChanged(Editor editor) {

    }

    /**
     * 引擎异常回调
     *
     * @param editor  {@link Editor}
     * @param errorS
     * @param e       {@link EditorError}
     * @param s1
     */
    @Override
    public void onError(Editor editor, String errorS, EditorError e, String s1) {
        // Engine errors are only logged; the ink and the timers are left as they are.
        LogUtils.e(TAG, "onError s=" + errorS + " s1=" + s1);
    }

    /**
     * Called by clearTask, forceClearTask, onScreenChange and the delete key.
     */
    private void clearContent() {
        LogUtils.w(TAG, "clearContent");
        Editor editor = this.viewsHolder.editor;
        if (editor != null) {
            // A closed editor is not cleared, but the point count of the input controller is still
            // reset.
            if (!editor.isClosed()) {
                editor.clear();
            }
            this.viewsHolder.inputController.clearPointEventSize();
        }
        // This is set even when there is no editor, so the next conversion still finishes the
        // previous composition.
        convertComplete = true;
    }

    /**
     * Candidate j of every word is joined, in word order, into overall candidate j. For example,
     * words "he" with candidates [he, be] and "llo" with candidates [llo, lo, ll] give the label
     * "hello" and the candidates hello, belo, ll. A word with fewer candidates adds nothing to the
     * higher indexes.
     */
    private void convertResult(SmartGuideView.SmartGuideWord[] results) {
        // No conversion happens when there is no view, when the panel is covered or hidden, or
        // when there are no words; the words are still discarded by the task.
        if (viewsHolder.editorView == null
                || ViewUtil.isViewCovered(viewsHolder.rootView)
                || !viewsHolder.rootView.isShown()
                || results == null) {
            return;
        }
        if (convertComplete) {
            inputEventListener.finishComposingText();
        }
        convertComplete = false;
        HandwritingWordResult translateWordResult = new HandwritingWordResult();
        StringBuilder label = new StringBuilder();
        SparseArray<StringBuilder> candidates = new SparseArray<>();
        int resultLength = results.length;
        for (int i = 0; i < resultLength; i++) {
            //这里的每个result是指一个word，如果只写一个字符，那么这里就是一个一个的entry,
            //如果写了一句话，那么这里的就是一个个词
            //如果迭代每一个word的候选字，写入到candidates,
            //就是候选集了
            SmartGuideView.SmartGuideWord candidateWords = results[i];
            // The filter runs before the label and candidates are read, so any change it makes to
            // the word shows up in both.
            filterWord(candidateWords);
            label.append(candidateWords.getLabel());
            String[] rawCandidateArray = candidateWords.getCandidates();
            if (rawCandidateArray == null) {
                rawCandidateArray = new String[0];
            }
            for (int j = 0; j < rawCandidateArray.length; j++) {
                StringBuilder candidateItem = getCandidate(candidates, j);
                candidateItem.append(rawCandidateArray[j]);
            }
        }

        List<String> words = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the candidates stay in index order; empty joined
        // strings are skipped.
        for (int i = 0; i < candidates.size(); i++) {
            int key = candidates.keyAt(i);
            StringBuilder value = candidates.get(key);
            String string = value.toString();
            if (!TextUtils.isEmpty(string)) {
                words.add(string);
            }
        }
        // An empty label sends nothing, although convertComplete has already been reset to false.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        translateWordResult.setLabel(label.toString());
        // The filter is created in onStartInputView and may shorten the list; without it, every
        // non-empty candidate is sent.
        if (candidatesFilter != null) {
            List<String> words1 = candidatesFilter.subCandidates(words);
            translateWordResult.setCandidates(words1.toArray(new String[]{}));
        } else {
            translateWordResult.setCandidates(words.toArray(new String[]{}));
        }

        inputEventListener.onResultConverted(translateWordResult);
    }

    private void filterWord(SmartGuideView.SmartGuideWord candidateWords) {
        if (candidatesFilter != null) {
            candidatesFilter.filterEmoji(candidateWords);
        }
    }

    /**
     * Creates the builder for an index on first use, so each word appends to the same builders.
     */
    private StringBuilder getCandidate(SparseArray<StringBuilder> candidates, int index) {
        StringBuilder sb = candidates.get(index);
        if (sb == null) {
            sb = new StringBuilder();
            candidates.put(index, sb);
        }
        return sb;
    }

    @Override
    public void setHandwritingCallBack(HandwritingInputEventListener inputEventListener) {
        this.inputEventListener = inputEventListener;
    }

    /**
     * Cancels all timers and queued conversions, wipes the ink, then recomputes the sizes for the
     * new screen.
     */
    @Override
    public void onScreenChange() {
        handler.removeCallbacksAndMessages(null);
        clearContent();
        initKeyHeight();
    }

    @Override
    public void onStartInputView(EditorInfo attribute) {
        // A new filter is built for each input session from its EditorInfo, which is also kept for
        // the enter-key label.
        this.candidatesFilter = new CandidatesFilter(attribute);
        this.attribute = attribute;
    }

    @Override
    public void onSwitchTo(int type) {
        // Does nothing until the panel has been built; otherwise it resets the description view,
        // reapplies the engine settings for the new type and refreshes the enter label.
        if (viewsHolder.rootView != null) {
            viewsHolder.handwritingDescTv.initView();
            updateConfig(viewsHolder.editorView.getEditor(), viewsHolder.rootView.getContext(), type);
            updateImeActionLabel();
        }
    }

    private void updateImeActionLabel() {
        if (viewsHolder.rootView != null && attribute != null) {
            // Needs both the built view and an EditorInfo from onStartInputView.
            String imeActionLabel = ImeActionOptions.getImeActionLabel(attribute);
            viewsHolder.tvEnter.setText(imeActionLabel);
        }
    }

    /**
     * 初始化键盘高度
     */
    private void initKeyHeight() {
        if (viewsHolder.rootView == null) {
            return;
        }
        Resources resources = viewsHolder.rootView.getResources();
        ViewGroup bottomContainer = viewsHolder.rootView.findViewById(R.id.layout_bottom);
        ViewGroup.LayoutParams bottomLayoutParams = bottomContainer.getLayoutParams();
        bottomLayoutParams.height = resources.getDimensionPixelOffset(R.dimen.dp_56);
        bottomContainer.requestLayout();

        ViewGroup rightContainer = viewsHolder.rootView.findViewById(R.id.layout_right);
        ViewGroup.LayoutParams layoutParams = rightContainer.getLayoutParams();
        layoutParams.width = resources.getDimensionPixelOffset(R.dimen.dp_64);
        rightContainer.requestLayout();

        // Each styled row is a key height plus 8 dp. The total is three such rows, one plain key
        // height and 2×12 dp of padding; for example, a 48 px key with 8 px and 12 px spacing
        // gives 56×3 + 48 + 24 = 240 px.
        int styleHandwritingKeyHeight = resources.getDimensionPixelOffset(R.dimen.key_height)
                + resources.getDimensionPixelSize(R.dimen.dp_8);
        int layoutHeight = (styleHandwritingKeyHeight * 3)
                + resources.getDimensionPixelOffset(R.dimen.key_height)
                + resources.getDimensionPixelSize(R.dimen.dp_12) * 2;
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        viewsHolder.rootView.setLayoutParams(rootViewParams);
    }

    @Override
    public void setKeyBoardActionListener(IKeyBoardActionListener iKeyBoardActionListener) {
        this.keyBoardActionListener = iKeyBoardActionListener;
    }

    /**
     * Most keys first finish the composing text and clear the candidates, then send a key code;
     * comma and period only finish composing and then commit their own text.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_space) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_SPACE, null);
        } else if (id == R.id.tv_period || id == R.id.tv_comma) {
            inputEventListener.finishComposingText();
            // The comma and period keys commit their own displayed text, which initView set per
            // type, without its leading space.
            inputEventListener.commitText(((TextView) view).getText().toString().trim());
        } else if (id == R.id.img_delete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            // Delete also wipes the ink so that strokes left on the canvas are not recognized
            // after the deletion.
            clearContent();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
        } else if (id == R.id.tv_complete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_ENTER, null);
        } else if (id == R.id.tv_switch_pinyin_keyboard) {
            // A rapid repeated tap shows a toast instead of switching keyboards.
            if (NoFastClickUtils.isFastClick()) {
                ToastUtil.showShort(XHInputApp.mContext, R.string.no_fast_click);
            } else {
                InputMethodBury.buryHandWritingTypeData(1, System.currentTimeMillis());
                inputEventListener.finishComposingText();
                inputEventListener.clearCandidates();
                keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_RECOGNITION_NORMAL, null);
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
     * Holds one panel's views and iink objects; the package and part are nulled on detach so they
     * are recreated on the next setup.
     */
    private static class KeyViewsHolder {
        private ContentPackage contentPackage;
        private ContentPart contentPart;
        private Editor editor;
        private EditorView editorView;
        private ViewGroup editorViewContainer;
        private ViewGroup rootView;
        private ImageView imgDelete;
        private AlphaTextView handwritingDescTv;
        private ViewGroup layoutRightContainer;
        private InputController inputController;
        private TextView tvEnter;
    }
}
