/*
 * Static helpers for local files, used one call at a time with no shared state. They search a
 * directory tree by suffix, read an int field by reflection, delete, measure and size-format
 * files, read a file as bytes or UTF-8 text, copy with a length check, rename, and stream an HTTP
 * response body to disk while reporting progress. Two pairs use Java object streams:
 * writeMapObject/readMapObject store a SparseIntArray as its toString text and parse it back, and
 * writeMsgListObject/readMsgListObject store a MessageListBean. Each reader only understands what
 * its own writer produced.
 */
package com.beltetor.app.util;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.gg.im.bean.MessageListBean;
import com.beltetor.app.service.AppUpdateService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class ToolFile {


    /**
     * 扫描此目录下的指定后缀的所有文件
     *
     * @param filePath
     * @param suffixName 文件后缀  如：.pdf
     * @return
     */
    public static ArrayList<File> getSuffixFile(String filePath, String suffixName) {
        // Each recursive call builds its own list, and the caller merges it in.
        ArrayList<File> list = new ArrayList<>();
        File dir = new File(filePath);
        // A missing path gives null, but an existing plain file gives an empty list, because
        // listFiles returns null for it.
        if (!dir.exists()) return null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix match on the name is case-sensitive, so ".pdf" does not match
                // "A.PDF". Subdirectories are searched to any depth.
                if (file.isFile() && file.getName().endsWith(suffixName)) list.add(file);
                else if (file.isDirectory()) {
                    ArrayList<File> subList = getSuffixFile(file.getAbsolutePath(), suffixName);
                    if (subList != null) list.addAll(subList);
                }
            }
        }
        return list;
    }

    /**
     * 获取资源id
     *
     * @param variableName 获取id的名称
     * @param c            xxx.class
     * @return
     */
    public static int getResId(String variableName, Class<?> c) {
        try {

            // getDeclaredField only sees fields declared on c itself, not inherited ones.
            Field idField = c.getDeclaredField(variableName);

            // The Field object is passed as the instance argument, which works only because a
            // static field ignores it. Any failure returns -1, such as a missing field, a
            // non-static field or a value that cannot widen to int.
            return idField.getInt(idField);

        } catch (Exception e) {

            e.printStackTrace();

            return -1;

        }

    }


    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted. Directories and missing paths give false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static long getFileSize(File file) {
        if (!file.exists()) {
        } else {
            // The size comes from FileInputStream.available(), an int widened to long. A missing
            // file or an open failure gives 0.
            try (FileInputStream fis = new FileInputStream(file)) {
                return fis.available();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static long getFileLength(File file) {
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * The thresholds are 1024, 1024² and 1024³. For example, 1536 bytes gives 1.5, formatted by
     * "#.00" as "1.50KB", and 512 bytes gives "512.00B".
     */
    public static String FormetFileSize(File file) {
        long size = getFileLength(file);

        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "M";
        } else {
            return df.format((double) size / 1073741824) + "G";
        }
    }

    /**
     * Reads in 1024-byte chunks into a growing buffer. It returns null if the file cannot be
     * opened or read.
     */
    public static byte[] getBytesFromFile(String path) {
        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            ByteArrayOutputStream bs = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                bs.write(buf, 0, len);
            }
            in.close();
            bs.close();
            return bs.toByteArray();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static boolean copyFile(String fromFile, String toFile) throws Exception {
        // Backslashes are turned into forward slashes before the File objects are built.
        fromFile = fromFile.replace("\\", "/");
        toFile = toFile.replace("\\", "/");

        File fileFrom = new File(fromFile);
        File fileTo = new File(toFile);

        // A missing source or a destination that is an existing directory throws instead of
        // returning false.
        if (!fileFrom.exists()) {
            throw new IOException("文件复制失败：源文件（" + fileFrom + "） 不存在");
        } else if (fileTo.isDirectory()) {
            throw new IOException("文件复制失败：复制路径（" + fileTo + "） 错误");
        }
        // Missing parent directories are created first, so the output stream can open the target.
        File dir = fileTo.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!fileTo.exists()) {
            fileTo.createNewFile();
        }

        FileInputStream in = new FileInputStream(fileFrom);
        FileOutputStream out = new FileOutputStream(fileTo);

        BufferedInputStream bis = new BufferedInputStream(in);
        BufferedOutputStream bos = new BufferedOutputStream(out);
        int c;
        byte buffer[] = new byte[1024];
        while ((c = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, c);
        }

        // Closing the buffered output flushes its last bytes, which must happen before the lengths
        // are compared below.
        bos.close();
        bis.close();
        out.close();
        in.close();

        if (!fileTo.exists())
            return false;
        else {
            // Success means the two files end up the same length. The bytes are not compared.
            return fileFrom.length() == fileTo.length();
        }
    }

    public static boolean fileRename(String fromFileRealPath, String toFileRealPath) {
        File fileFrom = new File(fromFileRealPath);
        File fileTo = new File(toFileRealPath);

        // A failed rename gives false rather than an exception.
        return fileFrom.renameTo(fileTo);
    }

    /**
     * 将body中的数据写入SD卡的文件
     *
     * @return
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path, AppUpdateService.DownloadProgress progress) {
        try {
            File file = new File(path);
            // Missing parent directories are created, and an old file at the path is deleted so
            // the download starts from an empty file.
            File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                body.contentLength();
                long downloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read may return fewer than 4096 bytes, so only the count actually read is
                    // written and counted.
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    downloaded += read;
                    // Progress gets the running total, not the chunk size. Chunks of 4096 and then
                    // 1000 bytes report 4096, then 5096.
                    if (progress != null) progress.progress(downloaded);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes as UTF-8 and ends every line with "\n", so CRLF becomes LF and the result always
     * ends with a newline. A file that cannot be opened gives "".
     */
    public static String getFileContentString(String path) {
        InputStreamReader reader = null;
        try {
            FileInputStream is = new FileInputStream(new File(path));
            reader = new InputStreamReader(is, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        BufferedReader br = new BufferedReader(reader);

        StringBuffer buffer = new StringBuffer("");
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            br.close();
        } catch (IOException e) {
            // A read error part-way returns the lines read so far.
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static void writeMapObject(File file, SparseIntArray map) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        // Only map.toString() is written, as a String object, so the file holds text that
        // readMapObject must parse back.
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(map.toString());
        oos.flush();
        oos.close();
    }

    public static SparseIntArray readMapObject(File file) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // A stored object that is not a String throws ClassCastException to the caller.
        String cacheStr = (String) ois.readObject();
        SparseIntArray cache = new SparseIntArray();
        if (!TextUtils.isEmpty(cacheStr) && cacheStr.startsWith("{") && cacheStr.endsWith("}")) {
            try {
                // content is "{key=value, key=value}" as written by SparseIntArray.toString()
                String[] result = cacheStr.substring(1, cacheStr.length() - 1).split(",");
                for (String v : result) {
                    String key = v.split("=")[0].trim();
                    String val = v.split("=")[1].trim();
                    cache.put(Integer.parseInt(key), Integer.parseInt(val));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    public static void writeMsgListObject(File f, MessageListBean msgListBean) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // writeObject throws NotSerializableException unless the bean's object graph is
        // serializable.
        oos.writeObject(msgListBean);
        oos.flush();
        oos.close();
    }

    public static MessageListBean readMsgListObject(File f) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(f);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // The cast expects a file written by writeMsgListObject. Any other stored type throws
        // ClassCastException.
        return (MessageListBean) ois.readObject();
    }

}
