/*
 * Exports the content of an iink editor as LaTeX text and, when the math switch is on, as a PNG
 * image, reporting results to an output receiver. execute runs a task on the given executor that
 * waits for the editor to go idle, then posts the real export to the handler's thread. The
 * exporting flag makes further execute calls no-ops until that export finishes. The receiver gets
 * the image path, the LaTeX output, receive(null) on an exception, and always onEnd last.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.os.Handler;

import com.myscript.iink.ConversionState;
import com.myscript.iink.Editor;
import com.myscript.iink.MimeType;
import com.myscript.iink.ParameterSet;
import com.xh.ime.myscript.ImageLoader;
import com.xh.ime.myscript.ImagePainter;
import com.xh.ime.pinyin.EditorInfoExtras;
import com.xh.ime.zh.abtract.IOutputReceiver;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class LatexExporter {
    private static final String TAG = "LatexExporter";
    private IOutputReceiver receiver;
    private final Editor editor;
    /**
     * Set in execute and cleared only in exportTask's finally block.
     */
    private boolean exporting = false;
    private final ImagePainter mImagePainter = new ImagePainter();
    private final ImageLoader imageLoader;
    /**
     * Bound to the Looper of the thread that constructs this exporter; exportTask runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Second-level precision, so two exports within one second would collide without the suffix
     * loop below.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());

    public LatexExporter(Editor editor, Context context) {
        this.editor = editor;
        this.imageLoader = new ImageLoader(this.editor, context.getCacheDir());
    }

    public void execute(ExecutorService executor, IOutputReceiver outputReceiver) {
        // A call during an export is ignored and keeps the earlier receiver.
        if (this.exporting) {
            return;
        }
        this.receiver = outputReceiver;
        if (this.editor == null) {
            // With no editor the receiver gets null at once and exporting stays false.
            outputReceiver.receive(null);
            return;
        }
        this.exporting = true;
        executor.execute(this.exportLatexTask);
    }

    private final Runnable exportLatexTask = new Runnable() {
        @Override
        public void run() {
            // Drops any exportTask still queued so only one is pending.
            handler.removeCallbacks(exportTask);
            mImagePainter.setImageLoader(imageLoader);
            // Runs on the executor thread, keeping the caller's thread free while the editor
            // finishes pending work.
            editor.waitForIdle();
            handler.post(exportTask);
        }
    };
    private final Runnable exportTask = new Runnable() {
        @Override
        public void run() {
            String imagePath = null;
            try {
                if (editor.isEmpty(null)) {
                    LogUtils.w(TAG, "editor is empty!");
                    // Returning here still runs the finally block, so the flag is reset and onEnd
                    // is called, but no LaTeX is exported.
                    return;
                }
                // When the switch is off, imagePath stays null and the receiver is told null
                // before the LaTeX export.
                if (EditorInfoExtras.isMathSwitchEnable()) {
                    String latexImgParentDir = EditorInfoExtras.getLatexImgParentDir();
                    if (XHFileUtil.createOrExistsDir(latexImgParentDir)) {
                        String pngFileName = "myscript_latex_" + sdf.format(System.currentTimeMillis()) + ".png";
                        File imageFile = new File(latexImgParentDir, pngFileName);
                        // 判断文件是否存在
                        int index = 0;
                        // If myscript_latex_<time>.png exists, (1) is tried before the extension,
                        // then (2), and so on.
                        while (imageFile.exists()) {
                            index++;
                            imageFile = new File(latexImgParentDir, pngFileName.replace(".png", "(" + index + ").png"));
                        }
                        editor.getSupportedExportMimeTypes(null);
                        ConversionState[] supportedStates = editor.getSupportedTargetConversionStates(null);

                        // Converts the content to the first supported target state, when any is
                        // offered, before exporting.
                        if (supportedStates.length > 0) {
                            editor.convert(null, supportedStates[0]);
                        }
                        ParameterSet exportParams = editor.getEngine().createParameterSet();
                        int imgResolution = EditorInfoExtras.getLatexExportResolution();
                        // -1 keeps the engine's default resolution.
                        if (imgResolution != -1) {
                            LogUtils.i(TAG, "export.image-resolution = " + imgResolution);
                            exportParams.setNumber("export.image-resolution", imgResolution);
                        }
                        imagePath = imageFile.getAbsolutePath();
                        editor.export_(editor.getRootBlock(), imagePath, MimeType.PNG, mImagePainter, exportParams);
                    }
                }
                //输出图片路径
                receiver.onExportLatexImg(imagePath);
                // LaTeX goes to the receiver regardless of whether an image was written.
                editor.export_(null, receiver, MimeType.LATEX, mImagePainter);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the steps above is reported as a null result.
                receiver.receive(null);
            } finally {
                exporting = false;
                // Runs after the success path too, so the receiver gets the image path first and
                // null afterwards.
                receiver.onExportLatexImg(null);
                // onEnd is the last callback of every exportTask run.
                receiver.onEnd();
            }
        }
    };
}
