package com.xh.ime.myscript;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.myscript.iink.Editor;
import com.myscript.iink.Engine;
import com.myscript.iink.IRenderTarget;
import com.myscript.iink.Renderer;

/**
 * The writing surface: holds the iink editor and renderer made from the engine, the smart guide
 * showing recognized words, and the input controller that feeds touches to the editor.
 */
public class EditorView extends FrameLayout implements IRenderTarget {
    private Editor editor;
    private Renderer renderer;
    private final SmartGuideView smartGuideView;
    private int inputMode;

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smartGuideView = new SmartGuideView(context);
        addView(smartGuideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null engine (licence not granted) leaves the view without editor and renderer.
     */
    public void setEngine(Engine engine) {
        if (engine == null) {
            return;
        }
        float dpi = getResources().getDisplayMetrics().densityDpi;
        renderer = engine.createRenderer(dpi, dpi, this);
        editor = engine.createEditor(renderer);
        smartGuideView.setEditor(editor);
    }

    public Editor getEditor() {
        return editor;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public SmartGuideView getSmartGuideView() {
        return smartGuideView;
    }

    public void setInputController(InputController inputController) {
        setOnTouchListener(inputController);
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void close() {
        if (editor != null && !editor.isClosed()) {
            editor.close();
        }
        editor = null;
        renderer = null;
    }
}
