/*
 * Moves the user dictionary file from the app's private files directory to a dictionary folder
 * under the SD card root, and keeps backups there. tryMigrate copies the old file across and
 * deletes the original. It returns the path to use, and falls back to the old private path when
 * the new file can't be created or an error is thrown. reset writes a timestamped .bak copy to the
 * same folder, then replaces the file with an empty one. Each backup prunes the folder down to the
 * three newest backups, ordered by their timestamp names.
 */
package com.xh.ime.pinyin;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * 用户词库文件迁移
 */

public class UserDictMigrator {
    private static final String TAG = "UserDictMigrator";

    private static final String XUE_HAI_FOLDER = "xuehai"; // 沙盒目录
    private static final String CONFIG_FILE_FOLDER = "XHInputMethodConfigs"; // 输入法的config目录
    private static final String DICT_FILE_FOLDER = "user_dict"; // 存放词库的子目录名称

    private static final String USER_DICT_FILE_NAME = "usr_dict.dat"; // 词库文件名


    /**
     * 尝试迁移词库文件，并返回需使用的词库路径
     *
     * @param context
     * @return usr_dict.dat的路径（sdcard路径，或者data路径）
     */
    public static String tryMigrate(Context context) {
        // getFileStreamPath resolves the name inside the app's private files directory; this path
        // is the fallback on every failure branch.
        File oldDictFile = context.getFileStreamPath(USER_DICT_FILE_NAME);
        try {
            if (oldDictFile.exists()) {
                // 拷贝至新目录，若失败则仍使用旧路径
                File newDictFile = ensureSdcardDictFile(getSdCardDictFile(USER_DICT_FILE_NAME));
                if (newDictFile == null) {
                    return oldDictFile.getPath();
                }
                FileUtils.copyFile(oldDictFile, newDictFile);
                // The old file is deleted only after copyFile returns without throwing; if the
                // copy throws, the catch keeps the old file and returns its path.
                oldDictFile.delete();
                return newDictFile.getPath();
            } else {
                // 旧文件已不存在，确保新目录有文件
                File newDictFile = ensureSdcardDictFile(getSdCardDictFile(USER_DICT_FILE_NAME));
                if (newDictFile == null) {
                    return oldDictFile.getPath();
                }
                return newDictFile.getPath();
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "migrate " + USER_DICT_FILE_NAME + " failed", th);
        }
        return oldDictFile.getPath();
    }


    /**
     * 重置用户词库文件
     *
     * @param dictFilePath 词库路径
     */
    public static void reset(String dictFilePath) {
        try {
            File file = new File(dictFilePath);
            // A missing file stays missing: no backup is made and no empty file is created.
            if (file.exists()) {
                backupDictFile(file);
                file.delete();
                file.createNewFile();
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "reset " + dictFilePath + " failed", th);
        }
    }


    /**
     * 对词库文件做个备份
     */
    private static void backupDictFile(File file) {
        // The fourteen-digit stamp runs from year down to second, so string order matches time
        // order. Two resets in the same second give the same name, and copyFile then overwrites
        // that backup.
        String backupFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String backupFilePath = getSdCardDictFile("usr_dict_" + backupFileName + ".dat.bak");
        try {
            File backupFile = ensureSdcardDictFile(backupFilePath);
            if (backupFile != null) {
                FileUtils.copyFile(file, backupFile);
                // 至多保留3份备份文件
                expireOldBakFiles();
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, "backup " + backupFilePath + " failed", th);
        }
    }


    /**
     * 至多保留3份备份文件，其余全部删除
     */
    private static void expireOldBakFiles() {
        File dir = new File(getSdCardDictDir());
        if (!dir.exists()) {
            return;
        }
        // List Files
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getPath().endsWith(".bak");
            }
        });
        // sort by fileName desc(name format: yyyyMMddHHmmss)
        Arrays.sort(files, (o1, o2) -> {
            return o2.getName().compareTo(o1.getName());
        });
        // All sorted, extra files will be deleted
        for (int i = 3; i < files.length; i++) {
            files[i].delete();
        }
    }


    /**
     * 确保sdcard的词库目录里存在词库文件
     */
    private static File ensureSdcardDictFile(String dictFilePath) throws IOException {
        File newDictFile = new File(dictFilePath);

        // An existing file is returned as it is. Otherwise the folder is created, and a false from
        // createNewFile yields null, which callers treat as failure.
        if (!newDictFile.exists()) { // sdcard的词库文件不存在，则重新创建一个
            File folder = new File(getSdCardDictDir());
            folder.mkdirs();

            boolean isSuccess = newDictFile.createNewFile();
            if (!isSuccess) {
                return null;
            }
        }
        return newDictFile;
    }

    private static String getSdCardDictFile(String fileName) {
        return getSdCardDictDir() + File.separator + fileName;
    }

    private static String getSdCardDictDir() {
        // No separator is inserted between the SD card root and the first folder name, so the root
        // string itself must end with one.
        return com.xh.inputmethod.util.FileUtils.getSDCardRoot() + XUE_HAI_FOLDER + File.separator + CONFIG_FILE_FOLDER + File.separator + DICT_FILE_FOLDER;
    }

}
