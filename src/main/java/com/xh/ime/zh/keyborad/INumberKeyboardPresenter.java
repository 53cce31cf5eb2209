package com.xh.ime.zh.keyborad;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.xh.ime.zh.abtract.KeyboardInterface;

/**
 * 数字符号键盘处理接口
 */
public interface INumberKeyboardPresenter {

  // 初始化键盘
  void initKeyboard(ViewGroup viewGroup);

  /**
   * 为符号提供了输入call
   */
  void setInputCommitCall(KeyboardInterface.InputCommitCall inputCommitCall);

  /**
   * 根据资源更新布局尺寸
   */
  void updateLayout(Resources resources);

  /**
   * 符号键盘的左侧view
   */
  View getLeftView();
}
