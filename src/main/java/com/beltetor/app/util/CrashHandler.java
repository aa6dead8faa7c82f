/*
 * Saves crash reports before the app dies. init installs the one shared instance as the default
 * handler for all threads and remembers the handler that was there before. On an uncaught
 * exception, saveCrashInfo builds a text report, logs it and writes it to a file, and then the
 * exception goes on to the remembered handler. The file path comes from Utils.getLocalBasePath().
 */
package com.beltetor.app.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to getLocalBasePath()/crash/crash-yyyyMMdd-HHmmss.log, then
 * lets the handler that was there before (the system's) end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is stored because the singleton lives as long as the process, so
        // it must not hold on to an activity.
        this.context = context.getApplicationContext();
        // Without this check, a second init would store this object as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first because the chained handler normally ends the process.
        saveCrashInfo(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        pw.println("version: " + Utils.getVersionName(context));
        pw.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        pw.println("thread: " + thread.getName());
        ex.printStackTrace(pw);
        pw.flush();
        String report = sw.toString();
        Utils.log(TAG, report);
        // A failure to write the file is only logged, so the exception still reaches the previous
        // handler.
        try {
            File dir = new File(Utils.getLocalBasePath() + "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name has one-second precision, so two crashes in the same second write to the
            // same file and the later one replaces the earlier.
            String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date()) + ".log";
            FileOutputStream fos = new FileOutputStream(new File(dir, name));
            fos.write(report.getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            Utils.log(TAG, "saveCrashInfo: " + e);
        }
    }
}
