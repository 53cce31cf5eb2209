package com.xh.ime.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares keyboard type codes as source-retained int constants;
 * ImePresenter.updateMultiTouchEnable enables multi-touch only for pinyin (0) and choose (1).
 */
public interface IDefaultKeyboardPresenter {

    /**
     * 键盘类型，0拼音、1选字、2手写、3数学公式、4英文识别
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {
        int INPUT_PIN_YIN = 0;
        int INPUT_CHOOSE = 1;
        int INPUT_HANDWRITING = 2;
        int INPUT_MATH_RECOGNITION = 3;
        int INPUT_ENGLISH_RECOGNITION_ONLY = 4;
    }

}
