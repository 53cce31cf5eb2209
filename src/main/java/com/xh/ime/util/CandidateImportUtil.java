/*
 * Converts comma-separated dictionary text files into tab-separated output files written to the
 * root of external storage. importCandidateFromFile reads lines of the form
 * word,syllable:syllable, turns each into a capitalised key joined with the word, groups entries
 * by word length 2, 3 or 4, sorts each group and writes one file per group. importWordFromFile
 * expands each line's second field into one line per character paired with the first field. Both
 * read UTF-8, log their running time and pass output to writeData, which replaces any existing
 * file.
 */
package com.xh.ime.util;

import android.os.Environment;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CandidateImportUtil {

    private static final String TAG = "CandidateImportUtil";

    static class LetterNode {
        SparseArray<StokeNode> stokeNodeSparseArray;

        LetterNode() {
            stokeNodeSparseArray = new SparseArray<>();
        }
    }

    static class StokeNode {
        List<char[][]> nodeMap;

        StokeNode() {
            nodeMap = new ArrayList<>();
        }

    }

    static List<char[]> candidates = new ArrayList<>();
    static List<char[]> letters = new ArrayList<>();
    static SparseIntArray wordDicMap = new SparseIntArray();

    /**
     * Maps each ASCII letter, upper and lower case, to its own char code.
     */
    static SparseIntArray letterDicMap = new SparseIntArray();

    static SparseArray<LetterNode> letterNodeMap = new SparseArray<>();

    static {
        letterDicMap.put('A', 'A');
        letterDicMap.put('B', 'B');
        letterDicMap.put('C', 'C');
        letterDicMap.put('D', 'D');
        letterDicMap.put('E', 'E');
        letterDicMap.put('F', 'F');
        letterDicMap.put('G', 'G');
        letterDicMap.put('H', 'H');
        letterDicMap.put('I', 'I');
        letterDicMap.put('J', 'J');
        letterDicMap.put('K', 'K');
        letterDicMap.put('L', 'L');
        letterDicMap.put('M', 'M');
        letterDicMap.put('N', 'N');
        letterDicMap.put('O', 'O');
        letterDicMap.put('P', 'P');
        letterDicMap.put('Q', 'Q');
        letterDicMap.put('R', 'R');
        letterDicMap.put('S', 'S');
        letterDicMap.put('T', 'T');
        letterDicMap.put('U', 'U');
        letterDicMap.put('V', 'V');
        letterDicMap.put('W', 'W');
        letterDicMap.put('X', 'X');
        letterDicMap.put('Y', 'Y');
        letterDicMap.put('Z', 'Z');
        letterDicMap.put('a', 'a');
        letterDicMap.put('b', 'b');
        letterDicMap.put('c', 'c');
        letterDicMap.put('d', 'd');
        letterDicMap.put('e', 'e');
        letterDicMap.put('f', 'f');
        letterDicMap.put('g', 'g');
        letterDicMap.put('h', 'h');
        letterDicMap.put('i', 'i');
        letterDicMap.put('j', 'j');
        letterDicMap.put('k', 'k');
        letterDicMap.put('l', 'l');
        letterDicMap.put('m', 'm');
        letterDicMap.put('n', 'n');
        letterDicMap.put('o', 'o');
        letterDicMap.put('p', 'p');
        letterDicMap.put('q', 'q');
        letterDicMap.put('r', 'r');
        letterDicMap.put('s', 's');
        letterDicMap.put('t', 't');
        letterDicMap.put('u', 'u');
        letterDicMap.put('v', 'v');
        letterDicMap.put('w', 'w');
        letterDicMap.put('x', 'x');
        letterDicMap.put('y', 'y');
        letterDicMap.put('z', 'z');
    }

    public static void importCandidateFromFile(File file) {

        SparseArray<List<String>> linesByLength = new SparseArray<>();

        // Only lengths 2, 3 and 4 get a stored list; a line whose first field has any other length
        // is added to the fresh default list passed to get, which is never kept, so that line is
        // dropped.
        linesByLength.put(2, new ArrayList<String>());
        linesByLength.put(3, new ArrayList<String>());
        linesByLength.put(4, new ArrayList<String>());

        StringBuilder two = new StringBuilder();
        StringBuilder three = new StringBuilder();
        StringBuilder four = new StringBuilder();

        long startTime = System.currentTimeMillis();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

            String data = null;

            while ((data = bufferedReader.readLine()) != null) {

                // two serves as a per-line scratch buffer here and is cleared again after reading,
                // before it collects the length-2 output.
                two.setLength(0);

                // Each line needs at least one comma and non-empty colon-separated segments in its
                // second field; otherwise an unchecked exception escapes, since only IO exceptions
                // are caught.
                String temp[] = data.split(",");

                StringBuilder builder = new StringBuilder();

                String[] sp = temp[1].split(":");

                for (int i = 0; i < sp.length; i++) {
                    String letter = sp[i].substring(0, 1);
                    sp[i] = sp[i].replaceFirst(letter, letter.toUpperCase());

                    builder.append(sp[i]);
                }

                // E.g. the line ab,ni:hao gives the pieces Ni and Hao and the entry NiHao, a tab,
                // ab and a newline, filed under length 2.
                two.append(builder.toString()).append("\t").append(temp[0]).append("\n");

                linesByLength.get(temp[0].length(), new ArrayList<String>()).add(two.toString());
            }

            two.setLength(0);

            // SparseArray keeps keys in ascending order, so i runs 0, 1, 2 for lengths 2, 3, 4,
            // and the files are candidateDic0 for two-character words through candidateDic2 for
            // four.
            for (int i = 0; i < linesByLength.size(); ++i) {

                int key = linesByLength.keyAt(i);

                List<String> list = linesByLength.get(key);
                // Sorting whole entry strings orders each group by its capitalised key first,
                // since the key leads each line.
                Collections.sort(list);

                StringBuilder sb = null;

                switch (key) {
                    case 2:
                        sb = two;
                        break;
                    case 3:
                        sb = three;
                        break;
                    case 4:
                        sb = four;
                        break;
                }

                for (int j = 0; j < list.size(); ++j) {
                    sb.append(list.get(j));
                }

                String fileName = "candidateDic" + i;
                File newFile = new File(Environment.getExternalStorageDirectory(), fileName);
                writeData(sb.toString(), newFile);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        // The logged candidates figure is two.length(), the character count of the length-2 output
        // text.
        LogUtils.e(TAG, "importCandidateFromFile costTime=" + (endTime - startTime) + " candidates=" + (two.length()));
    }


    public static void importWordFromFile(File file) {

        final List<String> wordList = new ArrayList<>();

        long startTime = System.currentTimeMillis();

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

            String data = null;

            final StringBuilder stringBuilder = new StringBuilder();

            while ((data = bufferedReader.readLine()) != null) {
                // The callback object is new for each line, so stroke starts null per line and
                // field 1 pairs its characters with field 0 only if field 0 was delivered first.
                StringUtils.splitString(data, ",", new StringUtils.SplitCall() {
                    String stroke = null;

                    @Override
                    public void splitCall(int what, String subString) {
                        // Spaces are stripped from every field before use, and each field is
                        // logged.
                        subString = subString.replace(" ", "");
                        LogUtils.e(TAG, "subString=" + subString);
                        switch (what) {
                            case 0:
                                stroke = subString;
                                break;
                            case 1:
                                // E.g. the line abc, x y gives field 1 as xy after stripping,
                                // producing two lines: abc, a tab, x and abc, a tab, y.
                                for (int i = 0; i < subString.length(); i++) {
                                    // stringBuilder is shared scratch: cleared per character here,
                                    // then reused below to concatenate every line for output.
                                    stringBuilder.setLength(0);

                                    String word = subString.substring(i, i + 1);
                                    stringBuilder.append(stroke).append("\t").append(word).append("\n");
                                    wordList.add(stringBuilder.toString());
                                }
                                break;
                        }
                    }
                });
            }

            stringBuilder.setLength(0);
            for (int j = 0; j < wordList.size(); ++j) {
                stringBuilder.append(wordList.get(j));
            }
            // Output always goes to wordDic, replacing earlier output; lines keep input order,
            // unlike the sorted candidate files.
            File newFile = new File(Environment.getExternalStorageDirectory(), "wordDic");
            writeData(stringBuilder.toString(), newFile);

            long endTime = System.currentTimeMillis();
            LogUtils.e(TAG, "costTime=" + (endTime - startTime));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes any existing file, creates it anew and writes data as UTF-8; errors are printed and
     * swallowed, so callers get no sign of failure.
     */
    private static void writeData(String data, File newFile) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            outputStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(newFile), "UTF-8");
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

            // The UTF-8 round trip returns the same text for well-formed strings; the writer
            // itself applies the file encoding.
            byte[] bytes = data.getBytes("UTF-8");
            String s = new String(bytes, "UTF-8");

            bufferedWriter.write(s);
            bufferedWriter.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
