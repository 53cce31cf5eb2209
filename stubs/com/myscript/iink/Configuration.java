package com.myscript.iink;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public class Configuration {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public String getString(String key) {
        return (String) values.get(key);
    }

    public String[] getStringArray(String key) {
        return (String[]) values.get(key);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setStringArray(String key, String[] value) {
        values.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
