package com.xh.ime;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.xh.ime.pinyin.PinyinIME;
import com.xh.ime.pinyin.SkbPool;
import com.xh.ime.view.XHKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the input method in an editor the way Android does, under Robolectric.
 */
public class ImeHost {
    public final PinyinIME ime;
    public final EditText editor;
    public final View inputView;

    /**
     * Robolectric leaves ActivityThread.sCurrentActivityThread unset; Matrix's AppMethodBeat reads it
     * on its first call, as it does on a device.
     */
    public static void prepare() {
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
    }

    public ImeHost(EditorInfo info) {
        this(PinyinIME.class, info);
    }

    public ImeHost(Class<? extends PinyinIME> service, EditorInfo info) {
        ime = create(service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        activity.setContentView(editor);
        editor.requestFocus();
        ShadowLooper.idleMainLooper();
        ((ShadowViewRootImpl) Shadow.extract(editor.getViewRootImpl())).callWindowFocusChanged(true);
        editor.setImeOptions(info.imeOptions);
        editor.setInputType(info.inputType == 0 ? android.text.InputType.TYPE_CLASS_TEXT : info.inputType);
        info.inputType = editor.getInputType();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(new EditorInfo()), info);
        inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        // Android shows the input method's window; here its decor joins the editor's screen.
        activity.getWindowManager().addView(ime.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams());
        ShadowLooper.idleMainLooper();
        ime.onStartInputView(info, false);
        layout();
    }

    public ImeHost() {
        this(new EditorInfo());
    }

    /**
     * The input view is not in a shown window here: lay it out at the screen size.
     */
    public void layout() {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, width, inputView.getMeasuredHeight());
    }

    /**
     * Creates the service as Android does, on a context of its own whose views belong to the
     * service (Robolectric's service controller would give it the application's context).
     */
    public static <T extends PinyinIME> T create(Class<T> service) {
        prepare();
        // each test is a fresh process: no keyboards cached by an earlier one
        SkbPool.getInstance().resetCachedSkb();
        T ime = ReflectionHelpers.callConstructor(service);
        Application app = RuntimeEnvironment.getApplication();
        Context base = app.getBaseContext().createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, ime));
        ReflectionHelpers.callInstanceMethod(Service.class, ime, "attach",
                ClassParameter.from(Context.class, base), ClassParameter.from(ActivityThread.class, null),
                ClassParameter.from(String.class, service.getName()), ClassParameter.from(IBinder.class, null),
                ClassParameter.from(Application.class, app), ClassParameter.from(Object.class, null));
        ime.onCreate();
        return ime;
    }

    public static EditorInfo info(int inputType, int imeOptions) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        return info;
    }

    /**
     * Whether view and its parents up to the input view are visible.
     */
    public boolean shows(View view) {
        for (View v = view; v != inputView; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            ime.onKey(c);
        }
    }

    public String text() {
        return editor.getText().toString();
    }

    /**
     * The key of the shown keyboard whose first code is code.
     */
    public static Keyboard.Key key(XHKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }
}
