/*
 * Callback that receives a new width and height.
 */
package com.xh.ime.myscript;

public interface ISizeListener
{
  void sizeChanged(int width, int height);
}
