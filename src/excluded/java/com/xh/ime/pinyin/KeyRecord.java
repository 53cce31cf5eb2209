/*
 * Pairs a key id with its SoftKey; both fields start unset.
 */
package com.xh.ime.pinyin;

/*
 * 按键
 */
class KeyRecord {
    int keyId;

    SoftKey softKey;
}
