package com.xh.inputmethod.constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packs a recognized LaTeX formula with the path of its exported image for the client editor.
 */
public class LatexHelper {

    public static String wrapLatexAndImg(String latex, String imgPath) {
        try {
            return new JSONObject().put("latex", latex).put("img", imgPath).toString();
        } catch (JSONException e) {
            return latex;
        }
    }
}
