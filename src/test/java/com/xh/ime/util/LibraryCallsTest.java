/*
 * Robolectric tests of utility code that writes files: the candidate and word dictionary
 * importers, the method log, the user dictionary reset with its backups, and the forwarding of
 * Matrix trace issues to the LogManager log. Input files are written to the app cache dir, and
 * output is read back as UTF-8 text.
 */
package com.xh.ime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.TracePlugin;
import com.xh.ime.ImeHost;
import com.xh.ime.pinyin.UserDictMigrator;
import com.xh.logutils.LogManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Before
    public void setUp() {
        ImeHost.prepare();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Writes the text to a named file in the cache dir, replacing any earlier content, and returns
     * the file.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void candidateImportWritesTheDictionaryFiles() throws Exception {
        File sdcard = Environment.getExternalStorageDirectory();
        // Each input line is a word, a comma and colon-separated syllables; the expected files
        // show the one-character word dropped, syllables capitalised and joined, entries sorted,
        // and two-syllable words in candidateDic0 and three-syllable words in candidateDic1, with
        // candidateDic2 left empty.
        CandidateImportUtil.importCandidateFromFile(write("words", "中国,zhong:guo\n中,zhong\n你好,ni:hao\n天安门,tian:an:men\n"));
        assertEquals("NiHao\t你好\nZhongGuo\t中国\n", read(new File(sdcard, "candidateDic0")));
        assertEquals("TianAnMen\t天安门\n", read(new File(sdcard, "candidateDic1")));
        assertEquals("", read(new File(sdcard, "candidateDic2")));

        CandidateImportUtil.importWordFromFile(write("chars", "12,ab\n3, c\n"));
        // Each code is paired with every listed character on its line, so 12,ab gives two lines,
        // and the space in 3, c is dropped.
        assertEquals("12\ta\n12\tb\n3\tc\n", read(new File(sdcard, "wordDic")));
    }

    @Test
    public void methodLogIsWrittenWhenForcedOrWhenTheBufferFills() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "com.xh.ime/xh_inputmethod_log_info");
        LogRecordUtil.get().recordMethod("first");
        // The pause shows that one recorded method is not written to the file on its own.
        Thread.sleep(200);
        assertEquals("", read(log));
        LogRecordUtil.get().forceWriteLogContent();
        // Polls up to 50 times at 50 ms, about 2.5 seconds, since the write may complete after
        // forceWriteLogContent returns.
        for (int i = 0; i < 50 && read(log).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(log).contains("params:first,"));
        // A single entry of 10001 x characters is expected to be written without a forced write.
        LogRecordUtil.get().recordLog(new String(new char[10001]).replace('\0', 'x'));
        for (int i = 0; i < 50 && read(log).length() < 10001; i++) {
            Thread.sleep(50);
        }
        assertTrue(read(log).endsWith("xxxx"));
    }

    @Test
    public void resetBacksUpAndEmptiesTheDictionaryKeepingThreeBackups() throws Exception {
        String path = UserDictMigrator.tryMigrate(RuntimeEnvironment.getApplication());
        File dict = new File(path);
        File folder = dict.getParentFile();
        // Three older backups with timestamped names are created first.
        for (String stamp : new String[]{"20200101000000", "20210101000000", "20220101000000"}) {
            Files.write(new File(folder, "usr_dict_" + stamp + ".dat.bak").toPath(), new byte[1]);
        }
        Files.write(dict.toPath(), "ni 你\n".getBytes(StandardCharsets.UTF_8));
        // After reset the dictionary is empty, and with the new backup only three .bak files
        // remain, the one with the oldest stamp removed.
        UserDictMigrator.reset(path);
        assertEquals(0, dict.length());
        String[] backups = folder.list((dir, name) -> name.endsWith(".bak"));
        assertEquals(3, backups.length);
        assertTrue(!new File(folder, "usr_dict_20200101000000.dat.bak").exists());
    }

    @Test
    public void matrixIssuesAreUploadedThroughTheLogManager() throws Exception {
        Issue issue = new Issue();
        issue.setTag("Trace_EvilMethod");
        issue.setContent(new JSONObject().put("cpu_app", 0.5).put("mem_free", 100).put("cost", 800)
                .put("stack", "a.b").put("process", "com.xh.ime"));
        // The issue is passed straight to the trace plugin's onDetectIssue; the log must then show
        // the tag and each content key upper-cased with its value, with STACK followed by PROCESS
        // and no newline between them.
        Matrix.with().getPluginByClass(TracePlugin.class).onDetectIssue(issue);
        String log = read(LogManager.getInstance().getLogFile());
        assertTrue(log, log.contains("TAG=Trace_EvilMethod\nCPU_APP=0.5\nMEM_FREE=100\nCOST=800\nSTACK=a.bPROCESS="));
    }
}
