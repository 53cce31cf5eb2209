package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public interface IEditorListener {

    void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart);

    void partChanged(Editor editor);

    void contentChanged(Editor editor, String[] blockIds);

    void activeBlockChanged(Editor editor, String blockId);

    void selectionChanged(Editor editor);

    void onError(Editor editor, String blockId, EditorError error, String message);
}
