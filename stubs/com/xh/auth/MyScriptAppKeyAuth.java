package com.xh.auth;

import android.content.Context;

/**
 * Stand-in for the licence server that hands out the handwriting engine's certificate. It always
 * refuses: no key is made here.
 */
public class MyScriptAppKeyAuth {

    public static byte[] authEngineByAppKey(Context context) throws Exception {
        throw new Exception("licence refused");
    }
}
