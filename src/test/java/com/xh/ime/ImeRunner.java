/*
 * A single Robolectric test used as a command-line driver. The component property chooses between
 * rendering an activity and driving the input method, and either path prints to standard output
 * and saves a PNG. On the keyboard path, every token goes to one ImeHost; pending main-looper work
 * then runs and the input view is laid out again before the next token, so the final readout and
 * picture show settled views.
 */
package com.xh.ime;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the input method in its host (Robolectric), types -Dkeys into an editor and prints the
 * editor's text, the input mode and the shown candidates; saves target/ime.png. With
 * -Dcomponent=OpenWnnControlPanel or PermissionRequestActivity it starts that activity instead and
 * saves target/&lt;component&gt;.png. Keys: letters are typed one by one, a number is a key code
 * (-3 English, 62 space, 66 enter, 67 delete...), separated by spaces or commas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImeRunner {

    @Test
    public void run() throws Exception {
        // An absent or empty component selects the keyboard path.
        String component = System.getProperty("component", "");
        if (!component.isEmpty()) {
            ImeHost.prepare();
            // The name is resolved inside com.xh.ime and must be an Activity subclass; otherwise
            // forName or asSubclass throws and the run fails.
            Class<? extends Activity> type = Class.forName("com.xh.ime." + component).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            View decor = activity.getWindow().getDecorView();
            // Measured as a 1080x1920 portrait screen; the height is AT_MOST, so the decor may
            // come out shorter.
            layout(decor, 1080, 1920);
            System.out.println("activity: " + component + (activity.isFinishing() ? " (finished)" : ""));
            save(decor, component);
            return;
        }
        ImeHost host = new ImeHost();
        // Tokens are split on runs of spaces or commas. With no keys property, the single empty
        // token matches no number and types nothing.
        for (String token : System.getProperty("keys", "").split("[ ,]+")) {
            // An optional minus followed by digits, such as "-3" or "67", is sent as a key code;
            // any other token is typed letter by letter.
            if (token.matches("-?\\d+")) {
                host.ime.onKey(Integer.parseInt(token));
            } else {
                host.type(token);
            }
            ShadowLooper.idleMainLooper();
            host.layout();
            host.layout();
        }
        System.out.println("text: " + host.text());
        System.out.println("mode: " + host.ime.mInputModeSwitcher.getInputMode());
        System.out.println("candidates: " + candidates(host.inputView));
        save(host.inputView, "ime");
    }

    private static String candidates(View root) {
        StringBuilder out = new StringBuilder();
        // Only the RecyclerView's attached children are read, so candidates that are not laid out
        // are not listed.
        RecyclerView chinese = root.findViewById(R.id.recycle_candidates);
        for (int i = 0; i < chinese.getChildCount(); i++) {
            out.append(((TextView) chinese.getChildAt(i)).getText()).append(' ');
        }
        View english = root.findViewById(R.id.english_candidate_container);
        // English candidates count only while their container is visible, and only from the
        // flipper page being shown.
        if (english.getVisibility() == View.VISIBLE) {
            ViewGroup flipper = root.findViewById(R.id.english_candidate_flipper);
            ViewGroup page = (ViewGroup) flipper.getChildAt(((android.widget.ViewFlipper) flipper).getDisplayedChild());
            for (int i = 0; i < page.getChildCount(); i++) {
                out.append(((com.xh.ime.view.CandidateTextView) page.getChildAt(i)).getText()).append(' ');
            }
        }
        // trim drops the trailing space and gives an empty string when no candidate shows.
        return out.toString().trim();
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    private static void save(View view, String name) throws IOException {
        // Each side is at least 1 because createBitmap rejects a zero size, which a view that was
        // never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
