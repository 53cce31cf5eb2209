/*
 * Runs a handwritten math input panel for a keyboard: it inflates the layout, binds an ink editor
 * to an EditorView, attaches a "Math" part from a content package file, and after each stroke
 * exports LaTeX and hands it to the subclass through onMathRecognition. LaTeX export and waits for
 * editor idleness run on a single background thread, while button states are always applied on the
 * main looper. Undo is limited by an undo-stack baseline taken at the first stroke after each
 * switch to this panel. initMyScriptHandwritingView must run before the other calls, because it
 * fills the views holder that everything else reads; detaching the root view closes the editor,
 * part and package.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.xh.ime.bury.MathRecognitionBury;
import com.xh.ime.myscript.EditorView;
import com.xh.ime.myscript.InputController;
import com.xh.ime.myscript.MathInputController;
import com.xh.ime.myscript.authentication.MyScriptAuthentication;
import com.xh.ime.util.StringUtils;
import com.xh.ime.util.ViewLooper;
import com.xh.ime.util.ViewUtil;
import com.xh.ime.view.AbstractKeyRepeatTouchListener;
import com.xh.ime.view.AlphaTextView;
import com.xh.ime.view.GlobalToast;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;
import com.xh.ime.zh.abtract.IOutputReceiver;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MathRecognition implements IMathRecognition, IEditorListener, InputController.TouchEventCallBack,
        ViewLooper.ViewChildLooper, View.OnClickListener, View.OnAttachStateChangeListener,
        InputController.MotionSequenceOverFlowListener {
    private static final String TAG = "MathRecognition";

    MathRecognitionBury mathRecognitionBury = new MathRecognitionBury();

    /**
     * Single-thread executor, so LaTeX exports and idle waits run one at a time, in the order they
     * are submitted, off the main thread.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();

    /**
     * Bound to the looper of the thread that constructs this object; background tasks post button
     * refreshes here.
     */
    private final Handler handler = new Handler();

    private final ViewsHolder viewsHolder = new ViewsHolder();

    private LatexExporter latexExporter;

    private IKeyBoardActionListener keyBoardActionListener;

    /**
     * Undo-stack index taken at the first finished stroke after a switch; undo stays disabled
     * unless the current index is above it, so undo cannot step back past that point.
     */
    private long minStackIndex = 0;

    /**
     * True initially and after onSwitchTo, cleared on the first ACTION_UP; while true, undo and
     * redo stay disabled and recognized LaTeX is not delivered.
     */
    private boolean noContentInput = true;

    /**
     * Holds the views and engine objects set up in initView and initScriptEngineConfig;
     * contentPart and contentPackage are nulled on detach so they can be created again.
     */
    private static class ViewsHolder {
        private MathInputController inputController;
        private Editor editor;
        private EditorView editorView;
        private ViewGroup rootView;
        private AlphaTextView handwritingDescTv;
        private View btnUndo;
        private View btnRedo;
        private View btnClearPath;
        private ImageView imgDelete;
        private ContentPackage contentPackage;
        private ContentPart contentPart;
    }

    /**
     * Clears only when the editor is open and idle, so it does nothing while recognition is still
     * running; afterwards a background idle wait refreshes the buttons.
     */
    private final Runnable clearTask = () -> {
        Editor editor = viewsHolder.editor;
        if (editor != null && !editor.isClosed() && editor.isIdle()) {
            clearContent();
            refreshWaitForIdle();
        }
    };

    /**
     * Skips queuing if an idle wait is already running on the executor.
     */
    private void refreshWaitForIdle() {
        if (waitingForIdle) {
            return;
        }
        executors.execute(refreshWaitForIdleTask);
    }

    @Override
    public void onClick(View v) {
        // Every ImageButton and TextView under the root gets this listener through looperChild, so
        // clicks on ids not matched here are ignored.
        int i = v.getId();
        if (i == R.id.math_img_delete) {
            keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
            //避免修饰用户输入限制导致的无法清屏
            clearTask.run();
        } else if (i == R.id.clear_path) {
            clearTask.run();
        } else if (i == R.id.un_do) {
            // Undo and redo both re-export LaTeX so the recognized result and the buttons follow
            // the changed ink.
            final Editor localEditor = viewsHolder.editor;
            if (localEditor != null) {
                localEditor.undo();
                exportLatex();
            }
        } else if (i == R.id.re_do) {
            final Editor localEditor = viewsHolder.editor;
            if (localEditor != null) {
                localEditor.redo();
                exportLatex();
            }
        }
    }

    @Override
    public void onSequenceOverFlow() {
        // Called by the input controller when its stroke sequence overflows; the user only sees a
        // toast and no ink is cleared here.
        LogUtils.e(TAG, "onSequenceOverFlow");
        GlobalToast.show(StringUtils.loadRes(R.string.math_recognition_over_flow));
    }

    /********************* 视图Api start *********************/
    @Override
    public View initMyScriptHandwritingView(Context context) {
        // Inflated with no parent; initKeyHeight later gives the root its layout params.
        ViewGroup handwritingRecognitionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input_myscript_math_recognition, null);
        initView(handwritingRecognitionView);
        return handwritingRecognitionView;
    }


    /**
     * rootView is stored first because initKeyHeight and updateConfig do nothing without it; the
     * editor exists only after setEngine, and the LaTeX exporter needs that editor.
     */
    private void initView(final ViewGroup handwritingRecognitionView) {
        viewsHolder.rootView = handwritingRecognitionView;
        handwritingRecognitionView.addOnAttachStateChangeListener(this);

        //部分功能ui是复用的，层级比较深，所以遍历布局处理
        ViewLooper.loopChildren(handwritingRecognitionView, this);

        initKeyViews(handwritingRecognitionView);

        Engine engine = MyScriptAuthentication.getAuthentication().getEngine();

        EditorView editorView = handwritingRecognitionView.findViewById(R.id.editor_view);
        viewsHolder.editorView = editorView;
        editorView.setEngine(engine);
        viewsHolder.editor = editorView.getEditor();
        latexExporter = new LatexExporter(viewsHolder.editor, handwritingRecognitionView.getContext());
        viewsHolder.editor.addListener(this);

        viewsHolder.handwritingDescTv = viewsHolder.rootView.findViewById(R.id.handwriting_type_desc_tv);
        viewsHolder.btnUndo = viewsHolder.rootView.findViewById(R.id.un_do);
        viewsHolder.btnRedo = viewsHolder.rootView.findViewById(R.id.re_do);
        viewsHolder.btnClearPath = viewsHolder.rootView.findViewById(R.id.clear_path);

        viewsHolder.inputController = new MathInputController(editorView.getContext(), editorView);
        viewsHolder.inputController.setOverFlowListener(this);

        editorView.setInputController(viewsHolder.inputController);
        viewsHolder.inputController.setTouchFinishCallBack(this);

        editorView.setInputMode(0);

        initKeyHeight();

        setEditorStyle(editorView);

        initScriptEngineConfig(engine, editorView);

        mathRecognitionBury.bindViewDataCollection(viewsHolder.rootView);
    }

    @Override
    public void looperChild(View v) {
        // Called by ViewLooper.loopChildren for each descendant, which reaches reused controls
        // nested deep in the layout.
        if (v instanceof ImageButton || v instanceof TextView) {
            v.setOnClickListener(this);
        }
    }

    /********************* 视图Api end *********************/


    /********************* 键盘功能 start *********************/
    private void initKeyViews(ViewGroup rootView) {
        viewsHolder.imgDelete = rootView.findViewById(R.id.math_img_delete);
        // While the delete key is held, each repeat sends another DEL and tries to clear the ink.
        viewsHolder.imgDelete.setOnTouchListener(new AbstractKeyRepeatTouchListener() {
            @Override
            public void onRepeat(View v) {
                keyBoardActionListener.onKey(KeyEvent.KEYCODE_DEL, null);
                //避免修饰用户输入限制导致的无法清屏
                clearTask.run();
            }
        });
    }

    @Override
    public void setKeyBoardActionListener(IKeyBoardActionListener keyBoardActionListener) {
        this.keyBoardActionListener = keyBoardActionListener;
    }

    /********************* 键盘功能 end *********************/


    private void initKeyHeight() {
        if (viewsHolder.rootView == null) {
            return;
        }
        Resources resources = viewsHolder.rootView.getResources();
        ViewGroup layoutRight = viewsHolder.rootView.findViewById(R.id.layout_right);
        layoutRight.getLayoutParams().width = resources.getDimensionPixelOffset(R.dimen.dp_64);
        layoutRight.requestLayout();

        int keyHeight = resources.getDimensionPixelOffset(R.dimen.key_height);

        // Three key rows, each with an 8dp gap, one more key row, and 12dp padding at top and
        // bottom; for example key 100px, gap 16px, padding 24px gives 116*3+100+48 = 496px.
        int keyBoardHeight = (keyHeight + resources.getDimensionPixelSize(R.dimen.dp_8)) * 3 + keyHeight + 2 * resources.getDimensionPixelSize(R.dimen.dp_12);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyBoardHeight);
        viewsHolder.rootView.setLayoutParams(lay);
    }

    /******************* 键盘和脚本绑定 start ****************/

    private void initScriptEngineConfig(Engine engine, EditorView editorView) {
        Context context = editorView.getContext();
        // Package file kept in the app files directory; it is created only while the holder has no
        // package.
        File contentPackageFile = new File(context.getFilesDir(), "math.iik");
        try {
            // The package is created only once per holder, in the app files directory. After an
            // IOException, logged, no part is attached.
            if (viewsHolder.contentPackage == null) {
                viewsHolder.contentPackage = engine.createPackage(contentPackageFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Reset the viewport offset and zoom to the default, then attach the math part to the editor
        editorView.post(() -> {
            Renderer renderer = editorView.getRenderer();
            if (renderer != null) {
                renderer.setViewOffset(0, 0);
                renderer.setViewScale(1.0f);
            }
            editorView.setVisibility(View.VISIBLE);
            if (viewsHolder.contentPart == null) {
                viewsHolder.contentPart = viewsHolder.contentPackage.createPart("Math");
            }
            Editor editor = editorView.getEditor();
            if (editor != null) {
                editor.setPart(viewsHolder.contentPart);
                editor.waitForIdle();
            }
            invalidateIconButtons();
        });
        // Runs right away, so the configuration is already set when the posted block attaches the
        // part.
        updateConfig();
    }

    /**
     * Theme CSS: near-black strokes and a line height of 3 for text.
     */
    private final static String INK_BEANS_STYLE = "stroke { color: #080808;}.text { line-height: 3;}";

    private void setEditorStyle(EditorView editorView) {
        Editor editor = editorView.getEditor();
        if (editor != null) {
            editor.setTheme(INK_BEANS_STYLE);
        }
    }

    /**
     * Does nothing before initView has stored the root view; onSwitchTo calls it again on each
     * switch.
     */
    private void updateConfig() {
        if (viewsHolder.rootView != null) {
            Context context = viewsHolder.rootView.getContext();
            Configuration config = viewsHolder.editor.getConfiguration();
            // Update resource path to read recognition config from application assets
            config.setStringArray("configuration-manager.search-path", new String[]{"zip://" + context.getPackageCodePath() + "!/assets/conf"});
            // To disable convert-on-double-tap feature
            config.setBoolean("convert.convert-on-double-tap", false);
            // To enable gestures
            config.setBoolean("gesture.enable", true);
            // To leave strokes out of JIIX export
            config.setBoolean("export.jiix.strokes", false);
            // To leave the bounding box out of JIIX export
            config.setBoolean("export.jiix.bounding-box", false);
            // To leave glyphs out of JIIX export
            config.setBoolean("export.jiix.glyphs", false);
            // To leave primitives out of JIIX export
            config.setBoolean("export.jiix.primitives", false);
            // To leave char candidates (for each char) out of JIIX export
            config.setBoolean("export.jiix.chars", false);
            // To disable solver feature
            config.setBoolean("math.solver.enable", false);
            // To change the content package parts temp folder
            config.setString("content-package.temp-folder", context.getFilesDir().getPath() + File.separator + "tmp");
        }

    }
    /******************* 键盘和脚本绑定 end ****************/


    /******************* 手绘输入 start ****************/

    //脚本识别部分有异步处理，使用 waitingForIdle 控制多线程访问
    private volatile boolean waitingForIdle = false;

    /**
     * Runs on the executor; the flag stays set during the wait so refreshWaitForIdle does not
     * queue a second one, and the button refresh is posted to the handler because this is off the
     * main thread.
     */
    private final Runnable refreshWaitForIdleTask = () -> {
        waitingForIdle = true;
        if (viewsHolder.editor != null) {
            viewsHolder.editor.waitForIdle();
        }
        waitingForIdle = false;
        invalidateIconButtons();
    };

    /**
     * Clears only non-empty content, then resets the input controller's point-event count so the
     * overflow limit starts from zero again.
     */
    private void clearContent() {
        if (!viewsHolder.editor.isEmpty(null)) {
            viewsHolder.editor.clear();
        }
        if (viewsHolder.inputController != null) {
            viewsHolder.inputController.clearPointEventSize();
        }
    }

    /**
     * Called by the input controller when a touch ends; any pending clearTask is dropped first,
     * ACTION_UP also records the undo baseline, and ACTION_CANCEL only re-exports.
     */
    @Override
    public void onTouch(int action) {
        handler.removeCallbacks(clearTask);
        switch (action) {
            case MotionEvent.ACTION_UP:
                updateUndoEnable();
                exportLatex();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.w("clean reason is ACTION_CANCEL");
                exportLatex();
                break;
            default:
                break;
        }
    }

    /**
     * 如果实际没有输入文字，则生成的版本号别记录，因为这个版本号回退多个文字时候，会对用户造成困扰
     */
    private void updateUndoEnable() {

        // Only the first finished stroke after a switch records the baseline; for example, if the
        // index read is 5, undo stays disabled until the index reaches 6.
        if (noContentInput) {
            noContentInput = false;
            Editor localEditor = viewsHolder.editor;
            if (localEditor != null) {
                // noContentInput is already false here, so a missing part or closed editor leaves
                // the previous baseline in place.
                if (viewsHolder.contentPart == null || localEditor.isClosed()) {
                    return;
                }
                try {
                    minStackIndex = localEditor.getUndoStackIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without an exporter the ink is cleared instead of recognized.
     */
    private void exportLatex() {
        if (latexExporter == null) {
            LogUtils.e(TAG, "exportLatex and latexExporter is null");
            clearTask.run();
            return;
        }

        //避免连续点击防抖，提前处理
        invalidateIconButtons();
        latexExporter.execute(executors, new IOutputReceiver() {
            @Override
            public void receive(String latex) {
                // LaTeX is delivered only while the panel is shown and not covered, only after a
                // stroke since the last switch, and only when non-null.
                if (!ViewUtil.isViewCovered(viewsHolder.rootView) && viewsHolder.rootView.isShown()) {
                    //输入框收起时候不自动插入，避免异常造成的输入
                    if (!noContentInput && latex != null) {
                        MathRecognition.this.onMathRecognition(latex);
                    }
                }
            }

            @Override
            public void onEnd() {
                // Once the export ends with an empty open editor, the point-event count is reset
                // and the buttons are refreshed.
                Editor localEditor = viewsHolder.editor;
                if (localEditor != null && !localEditor.isClosed() && viewsHolder.inputController != null && viewsHolder.editor.isEmpty(null)) {
                    viewsHolder.inputController.clearPointEventSize();
                }

                invalidateIconButtons();
            }
        });
    }

    /**
     * Receives each recognized LaTeX string that passes the visibility and input checks in
     * exportLatex.
     */
    public abstract void onMathRecognition(String strSend);

    @Override
    public void onViewDetachedFromWindow(View view) {

        // Pending handler tasks are dropped first so no button refresh runs against closed
        // objects; the editor view, part and package are then closed in that order.
        handler.removeCallbacksAndMessages(null);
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
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }


    @Override
    public void activeBlockChanged(Editor editor, String blockId) {
    }

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
    }

    @Override
    public void partChanged(Editor editor) {
        invalidateIconButtons();
    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {
        invalidateIconButtons();
    }

    @Override
    public void onError(Editor editor, String blockId, EditorError error, String message) {
        LogUtils.e(TAG, "onError");
    }

    @Override
    public void selectionChanged(Editor editor) {
    }

    /**
     * Runs on the main looper; if reading the index throws, it stays 0, so undo stays disabled
     * whenever the baseline is 0 or more. Example: baseline 3, index 4, idle, canUndo and a stroke
     * since the switch enable undo.
     */
    private final Runnable invalidateIconStateTask = () -> {
        Editor editor = viewsHolder.editor;
        if (editor != null && !editor.isClosed() && viewsHolder.contentPart != null) {
            int index = 0;
            try {
                index = editor.getUndoStackIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean idle = editor.isIdle();
            //回退操作必须 idle 期间才能
            boolean canUndo = idle && editor.canUndo() && minStackIndex < index;
            boolean canRedo = idle && editor.canRedo();
            viewsHolder.btnUndo.setEnabled(!noContentInput && canUndo);
            viewsHolder.btnRedo.setEnabled(!noContentInput && canRedo);
            // Clear and delete are usable only while the editor is idle, matching the idle check
            // in clearTask.
            viewsHolder.btnClearPath.setEnabled(idle);
            viewsHolder.imgDelete.setEnabled(idle);
        }
    };

    /**
     * Drops any queued refresh so at most one is pending, then runs it directly on the main thread
     * or posts it from other threads.
     */
    private void invalidateIconButtons() {
        handler.removeCallbacks(invalidateIconStateTask);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidateIconStateTask.run();
        } else {
            handler.post(invalidateIconStateTask);
        }
    }
    /******************* 手绘输入 end ****************/

    @Override
    public void onScreenChange() {
        // Recomputes the panel width and height from the current resources after a screen change.
        initKeyHeight();
    }

    @Override
    public void onSwitchTo() {
        // Resets the input flag so the next stroke records a new undo baseline, clears old ink,
        // and reapplies the editor configuration.
        noContentInput = true;
        clearTask.run();
        updateConfig();
        mathRecognitionBury.buryChangeToMathRecognition();
        if (viewsHolder.handwritingDescTv != null) {
            viewsHolder.handwritingDescTv.initView();
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo) {
    }

}
