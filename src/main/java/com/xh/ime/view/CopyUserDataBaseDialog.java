/*
 * A dialog preference that adds only a debug log of the result when the dialog closes.
 * positiveResult is true when the user confirmed. Saving and all other behaviour stay with
 * DialogPreference.
 */
package com.xh.ime.view;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class CopyUserDataBaseDialog extends DialogPreference {

    public CopyUserDataBaseDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CopyUserDataBaseDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        AppMethodBeat.i(569);
        super.onDialogClosed(positiveResult);
        LogUtils.d("onDialogClosed", "onDialogClosed=" + positiveResult);
        AppMethodBeat.o(569);
    }
}
