/*
 * Keeps this process's input method settings as a JSON object saved to a file per package. The
 * file is loaded once when the singleton is created, and each update writes the whole object back.
 * Static helpers store flags and numbers in a TextView's input extras Bundle and return false when
 * the editor is null. changeKeyboardTypeForQuestionType inserts into InputConfigProvider. That
 * insert's change notice reaches observers added by addIMEConfigChangeListener, which query the
 * provider and rebuild an IMEConfigModel for the listener.
 */
package com.xh.inputmethod;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.xh.inputmethod.constant.BooleanExtras;
import com.xh.inputmethod.model.IMEConfigModel;
import com.xh.inputmethod.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: input method config
 */
public class InputMethodConfig {

    private static final String CONFIG_FILE_NAME = "config";//config file name
    private static final String CONFIG_FILE_FOLDER = "XHInputMethodConfigs";//config file folder
    private static final String XUE_HAI_FOLDER="xuehai";

    private String packageName;
    private static InputMethodConfig inputMethodConfig;

    /**
     * An empty or missing file, or text that is not valid JSON, starts from an empty JSONObject,
     * so jsonObject is never null after construction.
     */
    private InputMethodConfig(String packageName){
        this.packageName = packageName;
        String content = readConfig(packageName);
        if(TextUtils.isEmpty(content)){
            jsonObject = new JSONObject();
        }else{
            try {
                jsonObject = new JSONObject(content);
            } catch (JSONException e) {
                jsonObject = new JSONObject();
                e.printStackTrace();
            }
        }

    }

    /**
     * read current config
     */
    public static String readConfig(String packageName){
        String content = null;
        File file = new File(initConfigFilePath(packageName));
        if(!file.exists()){
            //config is empty
            return null;
        }else{
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by one read call. The bytes are
                // decoded with the platform default charset.
                byte[] buffer = new byte[inputStream.available()];
                if(-1 != inputStream.read(buffer)){
                    // If read or close throws, the exception is printed and content may stay null,
                    // which the constructor treats as an empty config.
                    content = new String(buffer);
                }
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return content;
        }

    }

    /**
     * init config file path
     */
    private static String initConfigFilePath(String packageName){
        StringBuilder builder = new StringBuilder();
        // The path is the FileUtils storage root, then xuehai, XHInputMethodConfigs, the package
        // name and config. No separator is added after the root.
        builder.append(FileUtils.getSDCardRoot());
        builder.append(XUE_HAI_FOLDER);
        builder.append(File.separator);
        builder.append(CONFIG_FILE_FOLDER);
        builder.append(File.separator);
        builder.append(packageName);
        builder.append(File.separator);
        builder.append(CONFIG_FILE_NAME);
        return builder.toString();
    }

    /**
     * Synchronized so only one instance is built. The package name of the first context passed
     * fixes the file path for the rest of the process.
     */
    public static synchronized InputMethodConfig getInstance(Context context){
        if(null == inputMethodConfig){
            inputMethodConfig = new InputMethodConfig(context.getPackageName());
        }
        return inputMethodConfig;
    }

    /**
     * update input method config file
     */
    private boolean updateConfigsToFile(){
        String configFilePath = initConfigFilePath(packageName);
        File configFile = new File(configFilePath);
        // Missing parent folders are created first. Failing to create them returns false before
        // anything is written.
        File rootFile = new File(configFile.getParent());
        if(!rootFile.exists()){
            if(!rootFile.mkdirs()){
                return false;
            }
        }
        // The old file is deleted and a new one created, so the write always starts from an empty
        // file. A failed delete or create returns false.
        if(configFile.exists()){
            if(!configFile.delete()){
                return false;
            }
        }

        try {
            if(!configFile.createNewFile()){
                return false;
            }
        } catch (IOException e) {
            // An IOException here is only printed, and the write below still runs.
            e.printStackTrace();
        }

        FileUtils.writeStringToFile(configFile, jsonObject.toString());
        return true;
    }

    /**
     * config json object
     */
    private JSONObject jsonObject;


    /**
     * update config
     */
    private void updateConfigObject(String key, Object value){
        try {
            // Changes the in-memory object first, then rewrites the whole file. A JSONException
            // skips the file write.
            jsonObject.put(key, value);
            updateConfigsToFile();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateConfig(BooleanExtras key, boolean value){
        updateConfigObject(key.value, value);
    }


    public void clearConfig(){
        // Removes only the file. The loaded jsonObject keeps its values, and the next update
        // writes them all back.
        FileUtils.deleteFile(initConfigFilePath(packageName));
    }


    public static boolean updateInputExtras(TextView textEditor, BooleanExtras extras, boolean value) {
        if (checkTarget(textEditor)) return false;
        // getInputExtras(true) creates the Bundle if the editor has none, so the value can always
        // be stored.
        Bundle bundle = textEditor.getInputExtras(true);
        bundle.putBoolean(extras.value, value);
        return true;
    }

    /**
     * 更改输入法邻域参数
     */
    public static boolean updateInputExtras(TextView textEditor, int inputType) {
        if (checkTarget(textEditor)) return false;
        Bundle bundle = textEditor.getInputExtras(true);
        bundle.putInt("InputKeyboardType", inputType);
        return true;
    }

    /**
     * 设置键盘层级
     */
    public static boolean updateInputLevelExtras(TextView textEditor, int neededTypeLevel) {
        if (checkTarget(textEditor)) return false;
        Bundle bundle = textEditor.getInputExtras(true);
        bundle.putInt("KeyboardTypeLevel", neededTypeLevel);
        return true;
    }

    /**
     * 设置候选词最大数量，区间1~5
     */
    public static boolean updateCandidatesSize(TextView textEditor, int candidateSize) {
        if (checkTarget(textEditor)) return false;
        // Clamps to the range 1 to 5: 0 becomes 1, 9 becomes 5 and 3 stays 3.
        candidateSize = Math.min((Math.max(candidateSize, 1)), 5);
        Bundle bundle = textEditor.getInputExtras(true);
        bundle.putInt("CandidateSize", candidateSize);
        return true;
    }

    /**
     * 公式识别是否打开
     */
    public static boolean updateMathSwitchEnable(TextView textEditor, boolean isMathSwitchEnable, String latexImgParentDir) {
        // Uses 100 as the default LaTeX export resolution.
        return updateMathSwitchEnable(textEditor, isMathSwitchEnable, latexImgParentDir, 100);
    }

    /**
     * 公式识别是否打开
     */
    public static boolean updateMathSwitchEnable(TextView textEditor, boolean isMathSwitchEnable, String latexImgParentDir, int latexResolution) {
        if (checkTarget(textEditor)) return false;
        Bundle bundle = textEditor.getInputExtras(true);
        bundle.putBoolean(BooleanExtras.MATH_SWITCH_ENABLE.value, isMathSwitchEnable);
        bundle.putString("latex_img_parent_dir", latexImgParentDir);
        bundle.putInt("latex_export_resolution", latexResolution);
        return true;
    }

    /**
     * 当前支持的监听输入法键盘类型配置
     */
    public static void changeKeyboardTypeForQuestionType(Context context, IMEConfigModel model) {
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("InputKeyboardType", model.getKeyboardType());
            values.put("candidatesCount", model.getCandidatesCount());
            values.put("needSuggestion", model.isNeedSuggestion());
            // Goes through the application context's resolver. Any failure, including a missing
            // provider or a missing field in the model, is printed and not thrown.
            resolver.insert(InputConfigProvider.CONFIG_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addIMEConfigChangeListener(final Application application, final IMEConfigChangeListener changeListener) {
        final Uri uri = InputConfigProvider.CONFIG_CONTENT_URI;
        // Observes the config URI and its descendants. The new Handler binds to the calling
        // thread's Looper, so onChange runs on that thread and a Looper is required there.
        application.getContentResolver().registerContentObserver(uri, true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri notifyUri) {
                // Queries the URI given in the notice, which the provider maps to three name/value
                // rows.
                Cursor cursor = application.getContentResolver().query(notifyUri, null, null, null, null);
                IMEConfigModel.Builder builder = new IMEConfigModel.Builder();
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex(InputConfigProvider.CURSOR_COLUMN_NAME));
                    String columnValue = cursor.getString(cursor.getColumnIndex(InputConfigProvider.CURSOR_COLUMN_VALUE));
                    // Rows are matched by name, so their order does not matter. Unknown names are
                    // skipped, and the builder keeps its own values for any name that is missing.
                    switch (columnName) {
                        case "InputKeyboardType":
                            builder.setKeyboardType(Integer.parseInt(columnValue));
                            break;
                        case "candidatesCount":
                            builder.setCandidatesCount(Integer.parseInt(columnValue));
                            break;
                        case "needSuggestion":
                            builder.setNeedSuggestion(Boolean.parseBoolean(columnValue));
                            break;
                    }
                }
                cursor.close();
                // The cursor is closed before the listener runs, and the listener gets a new model
                // on every change.
                changeListener.onIMEConfigChanged(builder.build());
            }
        });
    }

    private static boolean checkTarget(TextView textEditor) {
        // Returns true when the editor is null, which makes each helper return false without doing
        // anything.
        return textEditor == null;
    }

}
