/*
 * Callback to show a menu of actions for a content block at x, y.
 */
package com.xh.ime.myscript;

import com.myscript.iink.ContentBlock;

public interface IInputControllerListener
{
    void onDisplayContextMenu(float x, float y, ContentBlock block, String[] actions);
}
