package com.xh.ime.view;

import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.app.XHInputApp;

/**
 * Reuses one application-wide Toast, so repeated messages replace its text instead of queueing new
 * toasts.
 */
public class GlobalToast {
    private static Toast toast;

    public static void show(CharSequence info, int duration) {
        AppMethodBeat.i(504);
        try {
            // throws when no toast (or no toast view) exists yet, which falls back to creating one
            toast.getView().isShown();
            toast.setText(info);
            toast.setDuration(duration);
        } catch (Exception e) {
            toast = Toast.makeText(XHInputApp.getApplication(), info, duration);
        }
        toast.show();
        AppMethodBeat.o(504);
    }

    public static void show(CharSequence info) {
        AppMethodBeat.i(509);
        // 0 is Toast.LENGTH_SHORT.
        show(info, Toast.LENGTH_SHORT);
        AppMethodBeat.o(509);
    }
}
