/*
 * Callback handed an IMEConfigModel that carries new keyboard settings.
 */
package com.xh.inputmethod;

import com.xh.inputmethod.model.IMEConfigModel;

public interface IMEConfigChangeListener {
    void onIMEConfigChanged(IMEConfigModel model);
}
