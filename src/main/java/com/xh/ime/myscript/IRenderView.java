/*
 * Contract for views drawing ink editor content: they receive the editor, render target, image
 * loader and typefaces, then update redraws the requested layers within the given viewport;
 * getType and isSingleLayerView report which layer.
 */
package com.xh.ime.myscript;

import android.graphics.Typeface;

import com.myscript.iink.Editor;
import com.myscript.iink.IRenderTarget;
import com.myscript.iink.Renderer;

import java.util.EnumSet;
import java.util.Map;

public interface IRenderView
{
  void setEditor(Editor editor);
  void setRenderTarget(IRenderTarget renderTarget);
  void update(Renderer renderer, int viewOffsetX, int viewOffsetY, int viewWidth, int viewHeight, EnumSet<IRenderTarget.LayerType> update);
  IRenderTarget.LayerType getType();
  boolean isSingleLayerView();
  void setImageLoader(ImageLoader imageLoader);
  void setCustomTypefaces(Map<String, Typeface> typefaces);
}
