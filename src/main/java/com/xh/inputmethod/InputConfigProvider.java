/*
 * Publishes one keyboard configuration in memory through a ContentProvider. An insert on
 * CONFIG_CONTENT_URI builds an IMEConfigModel from three keys, stores it in a static field and
 * notifies observers of that URI. A query on the same URI returns the stored model as three
 * name/value string rows. Other URIs give an empty cursor on query and do nothing on insert.
 * Delete and update always throw.
 */
package com.xh.inputmethod;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.xh.inputmethod.model.IMEConfigModel;

public class InputConfigProvider extends ContentProvider {

    public static final String INPUTMETHODCONFIG = "InputMethodConfig";
    public static final String AUTHORITY = "InputMethodConfig";
    public static final String CURSOR_COLUMN_NAME = "cursor_name";
    public static final String CURSOR_COLUMN_VALUE = "cursor_value";

    /**
     * Has no path, so it does not match INPUTCONFIG. A query on it returns an empty two-column
     * cursor.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + INPUTMETHODCONFIG);
    /**
     * Resolves to authority InputMethodConfig with path InputMethodConfig, which is the only
     * pattern registered in URI_MATCHER.
     */
    public static final Uri CONFIG_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + INPUTMETHODCONFIG);

    /**
     * Shared by query and insert. It holds only the latest insert, lives in memory and is not
     * saved.
     */
    static IMEConfigModel configModel;

    public static final int INPUTCONFIG = 0x01;
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, INPUTMETHODCONFIG, INPUTCONFIG);
    }


    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each row is a name/value pair of strings, such as keyboard type 3 stored as "3" and
        // suggestions on stored as "true". The listener in InputMethodConfig parses these back.
        MatrixCursor cursor = new MatrixCursor(new String[]{CURSOR_COLUMN_NAME, CURSOR_COLUMN_VALUE});
        try {
            switch (URI_MATCHER.match(uri)) {
                case INPUTCONFIG:
                    cursor.addRow(new Object[]{"InputKeyboardType", String.valueOf(configModel.getKeyboardType())});
                    cursor.addRow(new Object[]{"candidatesCount", String.valueOf(configModel.getCandidatesCount())});
                    cursor.addRow(new Object[]{"needSuggestion", String.valueOf(configModel.isNeedSuggestion())});
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {

        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (URI_MATCHER.match(uri)) {
            case INPUTCONFIG:
                // All three keys must be present: getAsInteger and getAsBoolean return boxed
                // values, and they are unboxed into primitives here.
                int keyboardType = values.getAsInteger("InputKeyboardType");
                int candidatesCount = values.getAsInteger("candidatesCount");
                boolean suggestionEnable = values.getAsBoolean("needSuggestion");
                IMEConfigModel model = new IMEConfigModel.Builder().setKeyboardType(keyboardType).setCandidatesCount(candidatesCount)
                        .setNeedSuggestion(suggestionEnable).build();
                configModel = model;
                // Sends the change to observers registered on this URI, such as those added by
                // InputMethodConfig.addIMEConfigChangeListener.
                getContext().getContentResolver().notifyChange(uri, null);
                // Returns null rather than a row URI, since there is only one configuration.
                return null;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("不允许删除数据");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("不允许更新数据");
    }
}
