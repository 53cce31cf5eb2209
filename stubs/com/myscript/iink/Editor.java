/*
 * Keeps the configuration, theme, listeners and current part in memory. setPart notifies listeners
 * before and after the swap, and pointerUp reports a content change with no block ids.
 */
package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public class Editor {
    private final Engine engine;
    private final Configuration configuration = new Configuration();
    private final java.util.List<IEditorListener> listeners = new java.util.ArrayList<>();
    private ContentPart part;
    private String theme = "";
    private boolean closed;

    Editor(Engine engine) {
        this.engine = engine;
    }

    public Engine getEngine() {
        return engine;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void addListener(IEditorListener listener) {
        listeners.add(listener);
    }

    public void setPart(ContentPart part) {
        ContentPart old = this.part;
        for (IEditorListener listener : listeners) {
            listener.partChanging(this, old, part);
        }
        this.part = part;
        for (IEditorListener listener : listeners) {
            listener.partChanged(this);
        }
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public void pointerDown(float x, float y) {
    }

    public void pointerMove(float x, float y) {
    }

    public void pointerUp(float x, float y) {
        for (IEditorListener listener : listeners) {
            listener.contentChanged(this, new String[0]);
        }
    }

    public void pointerCancel() {
    }

    /**
     * isIdle always answers true and waitForIdle returns at once in this stub, so callers never
     * wait for recognition to finish, as they can with the iink SDK's editor.
     */
    public boolean isIdle() {
        return true;
    }

    public void waitForIdle() {
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public boolean isEmpty(ContentBlock block) {
        return true;
    }

    public void clear() {
    }

    public void undo() {
    }

    public void redo() {
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public int getUndoStackIndex() {
        return 0;
    }

    public ContentBlock getRootBlock() {
        return new ContentBlock();
    }

    public MimeType[] getSupportedExportMimeTypes(ContentBlock block) {
        return new MimeType[]{MimeType.LATEX, MimeType.PNG};
    }

    public ConversionState[] getSupportedTargetConversionStates(ContentBlock block) {
        return new ConversionState[0];
    }

    public void convert(ContentBlock block, ConversionState state) {
    }

    public void export_(ContentBlock block, String path, MimeType type, IImagePainter painter, ParameterSet parameters) {
    }

    public void export_(ContentBlock block, java.io.OutputStream out, MimeType type, IImagePainter painter) throws java.io.IOException {
    }
}
