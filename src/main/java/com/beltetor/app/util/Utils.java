package com.beltetor.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Static helpers shared by the whole app: the open-activity list, logging, sizes, dates, the
 * clipboard, images, device facts and the RSA exchange with the server.
 */
public class Utils {

    private static final LinkedList<Activity> activities = new LinkedList<>();

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- 界面栈

    public static void addAct(Activity activity) {
        activities.add(activity);
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }

    /**
     * @param name the class name or its tail, e.g. "activity.MainActivity"
     */
    public static boolean containsAct(String name) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllActExclude(String name) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().endsWith(name) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Full class name of the activity on top of this app's task; when the system gives no task
     * list, the last activity the app opened. "" when there is none.
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return activities.isEmpty() ? "" : activities.getLast().getClass().getName();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the launcher activity in a fresh task and ends this process, so everything read at
     * start-up is read again.
     */
    public static void reStartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ---------------------------------------------------------------- 设备与系统

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device id, or ANDROID_ID where the phone-state permission is missing or the system
     * withholds the id. Never null, as it goes into a request header.
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            log("Utils", "getIMEI: " + e.getMessage());
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app-wide notification switch in the system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * False when the user has blocked one of the app's notification channels (Android 8+).
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        for (NotificationChannel channel : nm.getNotificationChannels()) {
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    public static void openUrlWithBrower(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToolToast.showToast("未找到可以打开链接的浏览器");
        }
    }

    // ---------------------------------------------------------------- 剪贴板

    public static void clipData(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The clipboard text when it is an order number (starts with "kfk" or "KFK"), otherwise "".
     */
    public static String getClipOrderText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null
                || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        String str = text == null ? "" : text.toString().trim();
        return str.startsWith("kfk") || str.startsWith("KFK") ? str : "";
    }

    // ---------------------------------------------------------------- 文本

    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Turns "\\u4f60" escapes into the characters they stand for.
     */
    public static String unicodeToStr(String str) {
        if (str == null) {
            return null;
        }
        Matcher m = UNICODE_ESCAPE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Gives web addresses written without a scheme ("www.x.com") an "http://" so the receiver's
     * link detection opens them.
     */
    public static String getCompleteUrl(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("(?<![\\w/.@])(www\\.)", "http://$1");
    }

    /**
     * Makes web links in the shown text clickable, without underlines. Links the text already
     * carries (e.g. from HTML) are kept.
     */
    public static void setAutoLinkWithoutUnderline(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        URLSpan[] existing = text.getSpans(0, text.length(), URLSpan.class);
        int[][] ranges = new int[existing.length][];
        for (int i = 0; i < existing.length; i++) {
            ranges[i] = new int[]{text.getSpanStart(existing[i]), text.getSpanEnd(existing[i])};
        }
        Linkify.addLinks(text, Linkify.WEB_URLS);
        for (int i = 0; i < existing.length; i++) {
            text.setSpan(existing[i], ranges[i][0], ranges[i][1], 0);
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // ---------------------------------------------------------------- 日期

    public static String getCurDate() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * @return the time in milliseconds, 0 when the text does not fit the pattern
     */
    public static long formatDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * How long ago the time was: 刚刚, 5分钟前, 3小时前, 2天前, 4个月前, 1年前.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        long month = 31 * day;
        long year = 12 * month;
        if (diff > year) {
            return diff / year + "年前";
        }
        if (diff > month) {
            return diff / month + "个月前";
        }
        if (diff > day) {
            return diff / day + "天前";
        }
        if (diff > hour) {
            return diff / hour + "小时前";
        }
        if (diff > minute) {
            return diff / minute + "分钟前";
        }
        return "刚刚";
    }

    // ---------------------------------------------------------------- 文件与图片

    /**
     * The app's folder on external storage, "/sdcard/kfk/", ending with "/". It is created if
     * missing.
     */
    @SuppressWarnings("deprecation")
    public static String getLocalBasePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "kfk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Where compressImage writes its files; screens clear it when they close.
     */
    public static String getTempImagePath() {
        File dir = new File(getLocalBasePath() + "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static long getFileSize(File file) {
        return ToolFile.getFileLength(file);
    }

    /**
     * Decodes the image no larger than the screen, saves it as JPEG of at most maxKB (lowering
     * the quality down to 10) and returns getTempImagePath() + name + ".jpg".
     */
    public static File compressImage(Context context, String srcPath, String name, int maxKB) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片：" + srcPath);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 720);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        File out = new File(getTempImagePath(), name + ".jpg");
        compressAndSaveImage(bitmap, out.getPath(), maxKB);
        bitmap.recycle();
        return out;
    }

    /**
     * Writes the bitmap to path as JPEG of at most maxKB, lowering the quality down to 10.
     */
    public static void compressAndSaveImage(Bitmap bitmap, String path, int maxKB) throws IOException {
        if (bitmap == null) {
            throw new IOException("图片为空");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() / 1024 > maxKB && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
    }

    /**
     * Saves the bitmap as JPEG into the public Pictures folder and has the media scanner add it
     * to the gallery.
     */
    @SuppressWarnings("deprecation")
    public static boolean save2Album(Bitmap bitmap, String fileName, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        try {
            compressAndSaveImage(bitmap, file.getPath(), Integer.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }

    // ---------------------------------------------------------------- RSA

    /**
     * Encrypts with the server's public key (Constants.key, X.509, Base64) using
     * RSA/ECB/PKCS1Padding and returns the result in Base64. "" if it cannot be done.
     */
    public static String getRSAString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            log("Utils", "getRSAString: " + e);
            return "";
        }
    }

    /**
     * Decrypts data the server encrypted with its private key, using the public key
     * Constants.key. "" if it cannot be done.
     */
    public static String parseRSAString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return new String(rsa(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log("Utils", "parseRSAString: " + e);
            return "";
        }
    }

    /**
     * Runs the cipher block by block, so input longer than one RSA block also works.
     */
    private static byte[] rsa(int mode, byte[] data) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(Constants.key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int keyBytes = (key.getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
