/*
 * Buffers log text in memory and appends it to a log file in the app's package folder under the SD
 * card root. recordMethod builds an entry from the thread name, a timestamp, the arguments and a
 * few caller frames, then hands it to recordLog, which queues it on a single-thread executor. Only
 * that thread appends to logContent, and it writes the buffer out once it passes LOG_BUFFER_SIZE
 * characters or when forceWriteLogContent runs. init is called by the constructor, and by
 * writeData when the open file reaches MAX_FILE_SIZE; it deletes an oversized file and reopens the
 * log for appending.
 */
package com.xh.ime.util;

import com.xh.ime.app.XHInputApp;
import com.xh.inputmethod.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志记录
 */
public class LogRecordUtil {
    private static final String LOG_FILE = "xh_inputmethod_log_info";//日志文件
    /**
     * Compared with logContent.length(), which counts chars rather than bytes.
     */
    private static final int LOG_BUFFER_SIZE = 10000;//超过多少字节就写IO
    /**
     * 1024 * 1024 = 1,048,576 bytes, checked both against the existing file and against the open
     * channel.
     */
    private static final int MAX_FILE_SIZE = 1024 * 1024;//日志文件最大大小

    private FileOutputStream fileOutputStream;//文件输出流
    private ExecutorService executorService;//线程池

    private static LogRecordUtil logRecordUtil;//单例

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one
     * executor and one open file stream.
     */
    public static synchronized LogRecordUtil get() {
        if (logRecordUtil == null) {
            logRecordUtil = new LogRecordUtil();
        }
        return logRecordUtil;
    }

    /**
     * Pending log text, read and changed only by tasks on executorService, so it needs no lock.
     */
    private StringBuilder logContent;


    private LogRecordUtil() {
        executorService = Executors.newSingleThreadExecutor();
        logContent = new StringBuilder();
        init();
    }

    /**
     * 记录方法的堆栈
     */
    public void recordMethod(final Object... args) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.setLength(0);

        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        stringBuilder.append("##");
        stringBuilder.append(Thread.currentThread().getName());
        stringBuilder.append("##");
        stringBuilder.append(TimeUtil.getYear2SecondMsFromDate(new Date()));
        //参数
        if (args != null && args.length != 0) {
            // Each argument is followed by a comma, so ("a", 3) gives " params:a,3,"; a null
            // element prints as "null".
            for (int i = 0; i < args.length; i++) {
                if (i == 0) stringBuilder.append(" params:");
                stringBuilder.append(args[i]);
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("\n");
        int count = 6;//堆栈元素下标上限
        // Skips indices 0 to 2 and stops before 6, so at most three frames, at indices 3 to 5, are
        // written.
        for (int i = 0; i < stackTraceElement.length; i++) {
            if (i <= 2) {
                continue;
            }
            if (i >= count) {
                break;
            }

            // Keeps only the text after the last dot, so "com.xh.ime.Foo" becomes "Foo"; a name
            // with no dot is kept whole.
            stringBuilder.append(stackTraceElement[i].getClassName().substring(stackTraceElement[i].getClassName().lastIndexOf(".") + 1));
            stringBuilder.append(".");
            stringBuilder.append(stackTraceElement[i].getMethodName());
            stringBuilder.append("\n");
        }
        stringBuilder.append("\n");


        recordLog(stringBuilder.toString());
    }

    private synchronized void init() {
        //查看文件大小,超出则删除日志文件
        String logFilePath = FileUtils.getSDCardRoot() + XHInputApp.getApplication().getPackageName() + File.separator + LOG_FILE;
        File logFile = new File(logFilePath);

        try {
            if (logFile.exists()) {
                InputStream inputStream = new FileInputStream(logFile);
                if (inputStream.available() > MAX_FILE_SIZE) {
                    FileUtils.deleteFile(logFilePath);
                }
                inputStream.close();
            }

            // Covers both a file that never existed and one just deleted for being too large.
            if (!logFile.exists()) {
                File parentFile = new File(logFile.getParent());
                if (!parentFile.exists()) {
                    // Returning here leaves fileOutputStream null on the first call, so writeData
                    // then only clears the buffer.
                    if (!parentFile.mkdirs()) {
                        return;
                    }
                }
                if (!logFile.createNewFile()) {//文件重新创建
                    return;
                }
            }

            // Opens in append mode so earlier entries in a file under the size limit are kept.
            fileOutputStream = new FileOutputStream(logFile, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void recordLog(final String log) {
        // The single-thread executor runs tasks in submission order, so entries reach the file in
        // the order recordLog was called.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                logContent.append(log);

                // For example, 9,990 buffered chars plus a 20-char entry gives 10,010, which is
                // over 10,000, so the buffer is written.
                if (logContent.length() > LOG_BUFFER_SIZE) {
                    writeData();
                }
            }
        });
    }

    private void writeData() {
        if (fileOutputStream != null) {
            try {
                // Checks the size of the open file, which can grow past the limit between init
                // calls.
                if (fileOutputStream.getChannel().size() >= MAX_FILE_SIZE) {//文件超出大小，创建新文件
                    fileOutputStream.close();
                    init();
                }
                // Converts with the platform default charset.
                fileOutputStream.write(logContent.toString().getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared even after a failed write or with no file, so that batch is dropped rather than retried.
        logContent.setLength(0);
    }

    /**
     * 强制写入日志内容
     */
    public void forceWriteLogContent() {
        // Runs after every recordLog task queued before it, so all text submitted up to this call
        // is written.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (logContent.length() == 0) {
                    return;
                }
                writeData();
            }
        });

    }

    //将StackTrace转为String
    private static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    public static String getStack() {
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        int count = 8;
        // Same window as recordMethod but stops before index 8, giving up to five frames, at
        // indices 3 to 7.
        for (int i = 0; i < stackTraceElement.length; i++) {
            if (i <= 2) {
                continue;
            }
            if (i >= count) {
                break;
            }

            stringBuilder.append(stackTraceElement[i].getClassName().substring(stackTraceElement[i].getClassName().lastIndexOf(".") + 1));
            stringBuilder.append(".");
            stringBuilder.append(stackTraceElement[i].getMethodName());
            stringBuilder.append("\n");
        }
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}
