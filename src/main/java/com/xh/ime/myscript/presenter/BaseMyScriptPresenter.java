/*
 * Builds a handwriting keyboard panel on the MyScript iink engine and turns the recognized ink
 * into composing text and candidates for the input method. initView inflates the layout, wires the
 * key listeners, opens a content package and a "Text" part, and sets the engine language (mode 4
 * selects English, any other mode Chinese). Pen events from InputController arrive in onTouch,
 * which schedules delayed clears of the ink. Recognized words from SmartGuideView reach
 * onWordsChange, are merged in convertResult and are handed to HandwritingInputEventListener. Key
 * presses are forwarded to IKeyBoardActionListener, so both listeners must be set before the panel
 * is used, and detaching the root view closes the iink objects and drops every pending task.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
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
import com.xh.ime.R;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.bury.MyScriptBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.myscript.EditorView;
import com.xh.ime.myscript.HandwritingInputEventListener;
import com.xh.ime.myscript.InputController;
import com.xh.ime.myscript.SmartGuideView;
import com.xh.ime.myscript.authentication.MyScriptAuthentication;
import com.xh.ime.myscript.entity.HandwritingWordResult;
import com.xh.ime.util.ViewLooper;
import com.xh.ime.util.ViewUtil;
import com.xh.ime.view.AbstractKeyRepeatTouchListener;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.inputmethod.constant.ImeActionOptions;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single instance is registered for every callback interface it implements, so all shared state
 * lives in these fields and the handler; ClearTimeOutTask is the one piece that reads
 * viewsHolder.editor from a worker thread.
 */
public class BaseMyScriptPresenter implements IMyScriptPresenter, SmartGuideView.WordsChangeListener, IEditorListener,
        InputController.TouchEventCallBack, View.OnClickListener,
        ViewLooper.ViewChildLooper, View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
    /**
     * 4000 ms: after a pen down or a cancel, if neither another touch nor a words change arrives
     * within this time, forceClearTask wipes the ink whether or not recognition has finished.
     */
    private static final int TIME_OUT_DURATION = 4 * 1000;
    private static final String TAG = "MyScriptPresenter";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this presenter; every timer and conversion task below runs there.
     */
    private final Handler handler = new Handler();
    private final KeyViewsHolder viewsHolder = new KeyViewsHolder();
    protected HandwritingInputEventListener inputEventListener;
    IKeyBoardActionListener keyBoardActionListener;
    private CandidatesFilter candidatesFilter;
    /**
     * Hands words from onWordsChange to convertResultTask, which consumes and nulls it; if several
     * changes arrive before the task runs, the first run converts the latest array and later runs
     * see null and deliver nothing.
     */
    private SmartGuideView.SmartGuideWord[] lastResultWords;
    /**
     * Set by clearContent; the next non-null result first finishes the current composing text, so
     * writing after a clear is delivered separately from the text already composed, and the flag
     * then drops to false for further updates of the same ink.
     */
    private boolean convertComplete = false;
    /**
     * EditorInfo of the current input field, stored by onStartInputView and used to choose the
     * label of the enter key.
     */
    private EditorInfo attribute;

    /**
     * Never started in this class; see the class below for how it would wait for the editor to
     * become idle.
     */
    private final ClearTimeOutTask clearTimeOutTask = new ClearTimeOutTask();

    public BaseMyScriptPresenter() {

    }

    /**
     * 初始化字符输入view
     */
    @Override
    public View initMyScriptHandwritingView(Context mContext, int mode) {
        // Mode 4 selects English for the punctuation labels, the switch icon, the package file
        // name and the recognition language.
        if (mode == 4) {
            LogUtils.e(TAG, "纯英文识别");
        } else {
            LogUtils.e(TAG, mode + "");
        }
        // Inflated without a parent, so no layout params from the parent are applied here;
        // initKeyHeight sets them explicitly later.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.input_myscript_handwritingview, null);
        initView(rootView, mode);
        //初始化数据采集
        new InputMethodBury().bindViewDataCollection(rootView);
        return rootView;
    }

    /**
     * Callback of ViewLooper.loopChildren: each visited ImageView or TextView gets this presenter
     * as click listener, and onClick dispatches by view id, ignoring ids it does not know.
     */
    @Override
    public void looperChild(View view) {
        if (view instanceof ImageView || view instanceof TextView) {
            view.setOnClickListener(this);
        }
    }

    private void initView(ViewGroup rootView, int mode) {
        // Delete and cursor views get this click listener here and a repeat touch listener in
        // initKeyViews.
        ViewLooper.loopChildren(rootView, this);
        // rootView must be stored before initKeyHeight runs, which returns early while it is null.
        viewsHolder.rootView = rootView;
        initKeyViews(rootView);
        // Detach is where the editor, part and package are closed.
        rootView.addOnAttachStateChangeListener(this);

        viewsHolder.layoutRightContainer = viewsHolder.rootView.findViewById(R.id.layout_right);
        // Keeps the editor container the same height as the right key column; see onLayoutChange.
        viewsHolder.layoutRightContainer.addOnLayoutChangeListener(this);

        if (mode == 4) {
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_comma)).setText(",");
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_period)).setText(".");
            ((ImageView) viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard)).setImageResource(R.drawable.ic_handwriting_english);

        } else {
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_comma)).setText("，");
            ((TextView) viewsHolder.rootView.findViewById(R.id.tv_period)).setText(" 。");
            ((ImageView) viewsHolder.rootView.findViewById(R.id.tv_switch_pinyin_keyboard)).setImageResource(R.drawable.ic_handwriting_normal);
        }

        // The editor is read only after setEngine, and the null checks let setup continue when the
        // view has no editor or smart guide.
        Engine engine = MyScriptAuthentication.getAuthentication().getEngine();
        EditorView editorView = rootView.findViewById(R.id.editor_view);
        viewsHolder.editorView = editorView;
        editorView.setEngine(engine);
        if (editorView.getSmartGuideView() != null) {
            editorView.getSmartGuideView().setWordsChangeListener(this);
        }
        viewsHolder.editor = editorView.getEditor();
        if (viewsHolder.editor != null) {
            viewsHolder.editor.addListener(this);
        }
        viewsHolder.editorViewContainer = viewsHolder.rootView.findViewById(R.id.editor_container);
        viewsHolder.tvEnter = viewsHolder.rootView.findViewById(R.id.tv_complete);
        // The controller reports touches on the editor view through onTouch, which drives the
        // clear timers, and counts point events that clearContent resets.
        viewsHolder.inputController = new InputController(editorView.getContext(), editorView);
        editorView.setInputController(viewsHolder.inputController);
        viewsHolder.inputController.setTouchFinishCallBack(this);
        editorView.setInputMode(0);
        setEditorStyle(editorView);
        // Runs after rootView is stored so the key areas and the panel height can be sized.
        initKeyHeight();
        // Last, because it opens the package and configures the editor created above.
        initScriptEngineConfig(engine, editorView, mode);
    }

    private void initKeyViews(ViewGroup rootView) {
        View imgCursorLeft = rootView.findViewById(R.id.img_cursor_left);
        View imgCursorRight = rootView.findViewById(R.id.img_cursor_right);

        // While a delete or cursor key is held, onRepeat keeps sending the matching key code;
        // keyBoardActionListener must already be set or these calls fail.
        AbstractKeyRepeatTouchListener repeatTouchListener =
                new AbstractKeyRepeatTouchListener() {
                    @Override
                    public void onRepeat(View repeatView) {
                        if (null == repeatView) {
                            return;
                        }
                        int viewId = repeatView.getId();
                        if (viewId == R.id.img_delete) {
                            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
                        } else if (viewId == R.id.img_cursor_left) {
                            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_LEFT, null);
                        } else if (viewId == R.id.img_cursor_right) {
                            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                        }
                    }
                };
        viewsHolder.imgDelete = rootView.findViewById(R.id.img_delete);
        viewsHolder.imgDelete.setOnTouchListener(repeatTouchListener);
        imgCursorRight.setOnTouchListener(repeatTouchListener);
        imgCursorLeft.setOnTouchListener(repeatTouchListener);
    }

    private void initScriptEngineConfig(Engine engine, EditorView editorView, int mode) {
        Context context = editorView.getContext();
        String result_package_name;
        if (mode == 4) {
            result_package_name = "File_English.iink";
        } else {
            result_package_name = "File.iink";
        }
        // Package file in the app's private files directory, named by mode so English and the
        // other modes keep separate ink packages.
        File packageFile = new File(context.getFilesDir(), result_package_name);

        try {
            // The package is opened once per view lifetime, and detach closes it. The file name
            // depends on mode, so English and the other modes keep separate package files. After
            // an IOException, logged, no part is attached.
            if (viewsHolder.contentPackage == null) {
                viewsHolder.contentPackage = engine.createPackage(packageFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Renderer and part setup are posted so they run after the view is laid out. Because of
        // this, updateConfig below configures the editor before the part is set.
        editorView.post(() -> {
            Renderer renderer = editorView.getRenderer();
            if (renderer != null) {
                // Resets any pan or zoom so the ink is drawn unshifted at scale 1.
                renderer.setViewOffset(0, 0);
                renderer.setViewScale(1);
            }

            editorView.setVisibility(View.VISIBLE);

            // Reuses an existing part; a new one is created only after detach has nulled it or on
            // first use.
            if (viewsHolder.contentPart == null) {
                viewsHolder.contentPart = viewsHolder.contentPackage.createPart("Text");
            }

            Editor editor = editorView.getEditor();
            if (editor != null) {
                editor.setPart(viewsHolder.contentPart);
            }

        });
        updateConfig(editorView.getEditor(), context, mode);
    }

    /**
     * Does nothing for a null editor. Points the configuration manager at the conf folder inside
     * the app's own package, so language resources load straight from the installed archive; mode
     * 4 gives "en_US", any other mode "zh_CN". Gestures are disabled, so every stroke is treated
     * as writing, the listed JIIX export details are turned off, and the package temp folder is
     * placed under the files directory.
     */
    private void updateConfig(Editor editor, Context context, int mode) {
        if (editor == null) {
            return;
        }
        Configuration configuration = editor.getConfiguration();
        String confDir = "zip://" + context.getPackageCodePath() + "!/assets/conf";
        configuration.setStringArray("configuration-manager.search-path", new String[]{confDir});
        LogUtils.d(TAG, "Editor = " + editor);
        if (mode == 4) {
            configuration.setString("lang", "en_US");
        } else {
            configuration.setString("lang", "zh_CN");
        }
        LogUtils.d(TAG, "lang = " + configuration.getString("lang"));
        configuration.setBoolean("gesture.enable", false);
        configuration.setBoolean("export.jiix.strokes", false);
        configuration.setBoolean("export.jiix.bounding-box", false);
        configuration.setBoolean("export.jiix.glyphs", false);
        configuration.setBoolean("export.jiix.primitives", false);
        configuration.setBoolean("export.jiix.chars", false);
        String tempDir = context.getFilesDir().getPath() + File.separator + "tmp";
        configuration.setString("content-package.temp-folder", tempDir);

    }

    /**
     * Near-black ink strokes and a text line height of 3, applied only when the editor exists.
     */
    private void setEditorStyle(EditorView editorView) {
        Editor editor = editorView.getEditor();
        if (editor != null) {
            editor.setTheme("stroke { color: #080808;}"
                    + ".text { line-height: 3;}");
        }
    }


    @Override
    public void onWordsChange(SmartGuideView.SmartGuideWord[] result) {
        lastResultWords = result;
        handler.removeCallbacks(forceClearTask);
        handler.post(convertResultTask);
    }

    private final Runnable convertResultTask = new Runnable() {
        @Override
        public void run() {
            convertResult(lastResultWords);
            lastResultWords = null;
        }
    };

    //  ---------------------IEditorListener------------------------

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
        LogUtils.d(TAG, "partChanging");
    }

    @Override
    public void partChanged(Editor editor) {
        LogUtils.d(TAG, "partChanged");
    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {

    }

    @Override
    public void activeBlockChanged(Editor editor, String blockId) {

    }

    @Override
    public void selectionChanged(Editor editor) {

    }

    @Override
    public void onError(Editor editor, String blockId, EditorError error, String message) {
        LogUtils.e(TAG, "onError s=" + blockId + " s1=" + message);
    }

    // -----------------IMyScript的实现----------------------------

    @Override
    public void setHandwritingCallBack(HandwritingInputEventListener eventListener) {
        this.inputEventListener = eventListener;
    }

    /**
     * Drops every pending timer and conversion before clearing, so no task from the old layout
     * runs afterwards; key sizes are then recomputed for the new screen.
     */
    @Override
    public void onScreenChange() {
        handler.removeCallbacksAndMessages(null);
        clearContent();
        initKeyHeight();
    }

    @Override
    public void onStartInputView(EditorInfo info) {
        // A new filter per input field, built from its EditorInfo and used by convertResult and
        // filterWord.
        candidatesFilter = new CandidatesFilter(info);
        this.attribute = info;
    }

    /**
     * Changes only the recognition language and the enter label; the package file, the part, the
     * punctuation texts and the switch icon keep what initView chose. Does nothing before the
     * panel is inflated.
     */
    @Override
    public void onSwitchTo(int mode) {
        if (viewsHolder.rootView != null) {
            updateConfig(viewsHolder.editorView.getEditor(), viewsHolder.rootView.getContext(), mode);
            updateImeActionLabel();
        }
    }

    /**
     * Needs both the inflated panel and an EditorInfo from onStartInputView.
     */
    private void updateImeActionLabel() {
        if (viewsHolder.rootView != null && attribute != null) {
            String actionLabelText = ImeActionOptions.getImeActionLabel(attribute);
            viewsHolder.tvEnter.setText(actionLabelText);
        }
    }

    //-------------------------------------------------

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The part is closed before the package that holds it, and both fields are nulled so the
        // next initView creates fresh ones; removing all handler callbacks last keeps clear and
        // convert tasks from touching the closed editor.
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

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // v is the right key column. setLayoutParams triggers another layout pass, and this
        // equality check ends the repeat once the heights match.
        if (viewsHolder.editorViewContainer.getHeight() == v.getHeight()) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewsHolder.editorViewContainer.getLayoutParams();
        layoutParams.height = v.getHeight();
        viewsHolder.editorViewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_space) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_SPACE, null);
        } else if (id == R.id.tv_period || id == R.id.tv_comma) {
            inputEventListener.finishComposingText();
            // Commits the key's own text, which initView sets per mode, without its leading space.
            inputEventListener.commitText(((TextView) v).getText().toString().trim());
        } else if (id == R.id.img_delete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            // Delete also wipes the ink, so the next stroke starts a new composition.
            clearContent();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
        } else if (id == R.id.tv_complete) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_ENTER, null);
        } else if (id == R.id.tv_switch_pinyin_keyboard) {
            inputEventListener.finishComposingText();
            inputEventListener.clearCandidates();
            keyBoardActionListener.onKey(KeyCodeMap.KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY, null);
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
     * Runs 800 ms after pen up. While the editor is still busy recognizing it re-posts itself
     * every 800 ms, and clears only once idle; any new touch removes it in onTouch.
     */
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            Editor editor = viewsHolder.editor;
            if (editor == null) {
                return;
            }
            if (editor.isIdle()) {
                clearContent();
                MyScriptBury.buryClearContent();
            } else {
                //编辑器未空闲时，延迟一段时间后再尝试清空
                handler.postDelayed(this, 800);
            }
        }
    };

    /**
     * Clears unconditionally, even if recognition is still running, and records a force-clear and
     * a no-result event.
     */
    private final Runnable forceClearTask = () -> {
        LogUtils.w(TAG, "forceClearTask execute and editor state is " + viewsHolder.editor.isIdle());
        clearContent();
        MyScriptBury.buryForceClearContent();
        MyScriptBury.buryWriteNoResultEvent();
    };

    /**
     * Both timers are removed first, so only the timer of the latest event stays pending. Example:
     * down at 0 ms schedules a force clear at 4000 ms; up at 300 ms replaces it with clearTask at
     * 1100 ms; a new down at 900 ms removes that and schedules a force clear at 4900 ms.
     */
    @Override
    public void onTouch(int event) {
        handler.removeCallbacks(clearTask);
        handler.removeCallbacks(forceClearTask);
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                //每次迷你编辑器接受到手指放置事件的时候，都延迟执行超时清空操作
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
                break;
            case MotionEvent.ACTION_UP:
                MyScriptBury.buryWriteEvent();
                handler.postDelayed(clearTask, 800);
                break;
            // A cancelled stroke records its events and, like a pen down, leaves only the 4 s
            // force clear pending.
            case MotionEvent.ACTION_CANCEL:
                InputMethodBury.buryHandWritingRecognitionCancel();
                MyScriptBury.buryWriteEventCancel();
                MyScriptBury.buryWriteNoResultEvent();
                handler.postDelayed(forceClearTask, TIME_OUT_DURATION);
            default:
                break;
        }
    }

    /**
     * The editor is cleared only while still open; the controller's point count is reset only when
     * an editor exists, but convertComplete is set in every case.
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
     * Skips delivery when there is no editor view or the panel is covered or not shown. The label
     * joins every word's label; candidate j joins the j-th candidate of each word. Example: words
     * "你" with ["你","尔"] and "好" with ["好","女","子"] give label "你好" and candidates "你好", "尔女",
     * "子".
     */
    private void convertResult(SmartGuideView.SmartGuideWord[] result) {
        if (viewsHolder.editorView == null || ViewUtil.isViewCovered(viewsHolder.rootView) || !viewsHolder.rootView.isShown()) {
            return;
        }
        if (result != null) {
            if (convertComplete) {
                inputEventListener.finishComposingText();
            }
            convertComplete = false;
            HandwritingWordResult wordResult = new HandwritingWordResult();
            StringBuilder keyword = new StringBuilder();
            SparseArray<StringBuilder> candidatesMap = new SparseArray<>();
            for (int i = 0; i < result.length; i++) {
                SmartGuideView.SmartGuideWord word = result[i];
                // Emoji filtering may change the word, so it runs before the label and candidates
                // are read.
                filterWord(word);
                keyword.append(word.getLabel());//合并一个到另一个中
                String[] candidates = word.getCandidates();
                if (candidates == null) {
                    candidates = new String[0];
                }
                //使可以每一个新的候选词都可 append 到上一个结尾
                for (int j = 0; j < candidates.length; j++) {
                    getCandidate(candidatesMap, j)
                            .append(candidates[j]);

                }
            }
            List<String> candidateList = new ArrayList<>();
            // SparseArray keeps keys in ascending order, so candidates come out in candidate-index
            // order; empty combinations are dropped.
            for (int i = 0; i < candidatesMap.size(); i++) {
                StringBuilder stringBuilder = candidatesMap.get(candidatesMap.keyAt(i));
                String candidate = stringBuilder.toString();
                if (!TextUtils.isEmpty(candidate)) {
                    candidateList.add(candidate);
                }
            }
            // An empty label delivers nothing, although convertComplete has already been cleared
            // above.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            wordResult.setLabel(keyword.toString());
            List<String> filterList = candidateList;
            // The filter exists only after onStartInputView; before that all candidates pass
            // unchanged.
            if (candidatesFilter != null) {
                filterList = candidatesFilter.subCandidates(candidateList);
            }
            wordResult.setCandidates(filterList.toArray(new String[0]));
            inputEventListener.onResultConverted(wordResult);
        }
    }

    private void filterWord(SmartGuideView.SmartGuideWord word) {
        if (candidatesFilter != null) {
            candidatesFilter.filterEmoji(word);
        }
    }

    /**
     * Creates the builder for a candidate index on first use, so indexes with no candidates never
     * get an entry.
     */
    private StringBuilder getCandidate(SparseArray<StringBuilder> candidatesMap, int index) {
        StringBuilder stringBuilder = candidatesMap.get(index);

        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
            candidatesMap.put(index, stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * Sizes the bottom bar and right column, then sets the panel height to five key rows minus one
     * row's padding plus top and bottom padding. Example: key height 100, row padding 16, top and
     * bottom 24 give 3 * 116 + 100 + 48 = 496 px.
     */
    private void initKeyHeight() {
        if (viewsHolder.rootView == null) {
            return;
        }
        Resources resources = viewsHolder.rootView.getResources();
        //底部栏功能键
        ViewGroup langKeyContainer = viewsHolder.rootView.findViewById(R.id.layout_bottom);
        langKeyContainer.getLayoutParams().height = resources.getDimensionPixelOffset(R.dimen.dp_56);
        langKeyContainer.requestLayout();
        //右侧功能键区
        ViewGroup rightKeyContainer = viewsHolder.rootView.findViewById(R.id.layout_right);
        rightKeyContainer.getLayoutParams().width = resources.getDimensionPixelOffset(R.dimen.dp_64);
        rightKeyContainer.requestLayout();

        int keyHeight = resources.getDimensionPixelOffset(R.dimen.key_height);
        int rowNumber = 5;
        int rowPadding = resources.getDimensionPixelSize(R.dimen.dp_8);
        int topPadding = resources.getDimensionPixelSize(R.dimen.dp_12);
        int bottomPadding = resources.getDimensionPixelSize(R.dimen.dp_12);
        int maxHeight = ((keyHeight + rowPadding) * (rowNumber - 2))
                + keyHeight
                + topPadding
                + bottomPadding;
        // Width -1 is MATCH_PARENT; only the height is computed.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(-1, maxHeight);
        viewsHolder.rootView.setLayoutParams(rootLayoutParams);
    }

    @Override
    public void setKeyBoardActionListener(IKeyBoardActionListener keyBoardActionListener) {
        this.keyBoardActionListener = keyBoardActionListener;
    }

    /**
     * Holds the panel's views and iink objects for the view lifetime; contentPackage and
     * contentPart are null until created and again after detach.
     */
    private static class KeyViewsHolder {
        private ViewGroup rootView;
        private ImageView imgDelete;
        private ViewGroup editorViewContainer;
        private ViewGroup layoutRightContainer;
        private TextView tvEnter;
        private EditorView editorView;
        private ContentPackage contentPackage;
        private ContentPart contentPart;
        private Editor editor;
        private InputController inputController;

    }

    /**
     * Waits on a single worker thread until the editor is idle, then posts clearTask to the
     * handler. execute ignores calls while a run is marked as executing.
     */
    private class ClearTimeOutTask implements Runnable {
        ExecutorService executors;
        /**
         * Volatile so that a flag written on the worker thread is visible to callers of execute on
         * other threads.
         */
        volatile boolean executing = false;

        private ClearTimeOutTask() {
            executors = Executors.newSingleThreadExecutor();
        }

        void execute() {
            if (executing) {
                return;
            }
            executors.execute(this);
        }

        @Override
        public void run() {
            executing = true;
            Editor editor = viewsHolder.editor;
            // The editor is read once; the loop polls its idle state every second and ends at once
            // if there is no editor.
            while (editor != null && !editor.isIdle()) {
                SystemClock.sleep(1000);
            }
            handler.post(clearTask);
            executing = false;
        }
    }
}
