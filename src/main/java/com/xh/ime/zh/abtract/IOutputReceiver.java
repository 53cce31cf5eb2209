/*
 * OutputStream base class that turns written byte ranges into strings for the receive callback.
 * Each range write strips \right and \left. It then passes the text on as is, or, once
 * onExportLatexImg has set a non-empty path, combined with that image path by LatexHelper.
 * Single-byte writes are ignored.
 */
package com.xh.ime.zh.abtract;

import android.text.TextUtils;

import com.xh.inputmethod.constant.LatexHelper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 数据接收基类
 */
public abstract class IOutputReceiver extends OutputStream {

  private String mLatexImgPath;

  public void onExportLatexImg(String latexImgPath) {
    mLatexImgPath = latexImgPath;
  }

  @Override
  public void write(int i) {

  }


  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    super.write(b, off, len);
    String recv = new String(b, off, len)
        .replace("\\right", "")
        .replace("\\left", "");
    if (TextUtils.isEmpty(mLatexImgPath)) {
      receive(recv);
    } else {
      receive(LatexHelper.wrapLatexAndImg(recv, mLatexImgPath));
    }
  }

  public abstract void receive(String out);

  public abstract void onEnd();

}
