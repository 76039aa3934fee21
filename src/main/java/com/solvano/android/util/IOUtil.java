/*
 * Builds every sdcard path from a storage root chosen once and cached in sdcardDir, then appends
 * Android/data/<package>/cache/ and a relative name. The sdcard helpers for create, exists, read,
 * write, rename, delete and prefix or suffix listing all resolve names that way. The root is the
 * primary external storage when it is mounted. Otherwise it is the first volume path, found
 * through StorageManager reflection, where a probe directory exists or can be made. Separate
 * helpers write to app-private internal storage through Context.openFileOutput, read raw resources
 * as GBK text and save bitmaps as PNG.
 */
package com.solvano.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class IOUtil {
    /**
     * Root directory with a trailing slash, filled on the first getStorageDirectory call and then
     * reused for the life of the process, so a later mount change is not picked up.
     */
    private static String sdcardDir = null;

    /**
     * Resolves the name under the cache directory and creates any missing parent directories, but
     * not the file itself. Example: "img/a.png" gets .../cache/img/ created.
     */
    public static File createFile(Context context, String fileName) {
        String fullFileName = getStorageDirectory(context, fileName);
        File file = new File(fullFileName);
        File dirFile = file.getParentFile();
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return file;
    }

    public static boolean exists(Context context, String fileName) {
        String fullFileName = getStorageDirectory(context, fileName);
        File file = new File(fullFileName);
        return file.exists();
    }

    /**
     * A missing file is a no-op, and the boolean from delete() is dropped.
     */
    public static void deleteFile(Context context, String fileName) {
        String fullFileName = getStorageDirectory(context, fileName);
        File file = new File(fullFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 读Raw的文件
     * @param context
     * @return
     */
    public static String readRawText(Context context,int id) {
        // Reads one byte at a time into a buffer that starts at 500 bytes and grows as needed,
        // then decodes the whole content once as GBK.
        InputStream in = context.getResources().openRawResource(id);
        ByteArrayBuffer bb = new ByteArrayBuffer(500);
        String result = "";
        try { // 将结果保存在byte中
            int ch;
            while ((ch = in.read()) != -1)
                bb.append(ch);

            // Decoding happens only after the full read, so an IOException mid-read leaves result
            // as the empty string rather than partial text.
            result = EncodingUtils.getString(bb.toByteArray(), "GBK");
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 重命名Sdcard
     * @param context
     * @param fileName
     * @param toFileName
     */
    public static void reNameBySdcard(Context context, String fileName, String toFileName) {
        // Both names resolve under the same cache directory, and renameTo's result is ignored. The
        // target's parent directory must already exist for the move to succeed.
        String fullFileName = getStorageDirectory(context, fileName);
        File file = new File(fullFileName);
        File renameFile = new File(getStorageDirectory(context, toFileName));
        file.renameTo(renameFile);
    }

    /**
     * 把str写入字SD卡中，该文件存在时则覆盖，不存在时则创建新的文件后写入
     * @param context 上下文对象
     * @param fileName 文件名，不包括路径，TxnFramework如果有子目录，请写成TxnFramework/FileName.txt
     * @param str 要写文件的内容
     * @return true 写成功 false 写失败
     */
    public static boolean writeToSdcard(Context context, String fileName, String str) {
        // A null string returns false without touching the disk. getBytes() uses the platform
        // default charset, UTF-8 on Android, which matches the decoding in readFromSdcard.
        return str == null ? false : writeToSdcard(context, fileName, str.getBytes());
    }

    /**
     * 取得SD卡文件长度
     * @param context 上下文对象
     * @param fileName 文件名，不包括路径，TxnFramework如果有子目录，请写成TxnFramework/FileName.txt
     * @return 文件长度
     */
    public static long getSdcardFileSize(Context context, String fileName) {
        File file = new File(getStorageDirectory(context, fileName));
        // File.length() returns 0 for a missing file, so a zero size does not prove the file
        // exists.
        return file.length();
    }

    public static boolean writeToSdcard(Context context, String fileName, byte b[]) {
        return writeToSdcard(context, fileName, b, false);
    }

    public static boolean writeToSdcard(Context context, String fileName, byte b[], boolean append) {
        // Writes the whole array. A null array throws here, before the try in the full overload
        // can catch it.
        return writeToSdcard(context, fileName, b, b.length, append);
    }

    /**
     * 把Str写入字SD卡中，该文件存在时则覆盖，不存在时则创建新的文件后写入
     * @param context 上下文对象
     * @param fileName 文件名，不包括路径，TxnFramework如果有子目录，请写成TxnFramework/FileName.txt
     * @param b 要写入的 byte 数组
     * @param len 要写入的长度，不能大于 b 的长度
     * @param append 是否追加数据 true 追加写入 false 覆盖数据
     * @return true 写成功 false 写失败
     */
    public static boolean writeToSdcard(Context context, String fileName, byte b[], int len, boolean append) {
        BufferedOutputStream bos = null;
        boolean result = false;
        // Parent directories are created first so that a name in a new subdirectory, such as
        // logs/day.txt, can be opened.
        File file = new File(getStorageDirectory(context, fileName));
        File dirFile = file.getParentFile();
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            // append false truncates an existing file, while true writes after its current end.
            bos = new BufferedOutputStream(new FileOutputStream(file, append));
            // A len larger than b.length throws IndexOutOfBoundsException, which the catch turns
            // into a false result.
            bos.write(b, 0, len);
            bos.flush();
            // result becomes true only after flush succeeds; an error on close is printed but
            // leaves it true.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {// 保证数据写成功
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 取得SD卡数据
     * @param context 上下文对象
     * @param fileName 文件名，不包括路径，TxnFramework如果有子目录，请写成TxnFramework/FileName.txt
     * @return 返回找到的数据，未找到返回空字符串
     */
    public static String readFromSdcard(Context context, String fileName) {
        BufferedInputStream bis = null;

        try {
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character
            // split across two reads stays whole.
            ByteArrayOutputStream sb = new ByteArrayOutputStream();

            // A missing file throws FileNotFoundException, which is caught, so the method returns
            // "", the same as for an empty file.
            File file = new File(getStorageDirectory(context, fileName));
            bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            int len = 0;

            while ((len = bis.read(buf)) != -1) {
                sb.write(buf, 0, len);
            }

            return sb.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static void deleteSdcard(Context context, String fileName) {
        File file = new File(getStorageDirectory(context, fileName));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteSdcardQZ(Context context, String directoryName, String qz, long clearTime) {
        File dir = toSdCardDir(context, directoryName);
        // Only names starting with qz are considered. A missing directory makes list() return
        // null, and nothing is deleted.
        String[] files = findSdcardQZ(dir, qz);
        if (files != null) {
            // now is the cutoff: files last modified before it are deleted. Example: clearTime
            // 86400000 keeps files touched within the last day.
            long now = System.currentTimeMillis() - clearTime;
            try {
                // An exception on one file ends the loop, and the remaining files stay in place.
                for (String fileName : files) {
                    File file = new File(dir, fileName);
                    if (file.lastModified() < now) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.getMessage() + "");
            }
        }
    }
    public static void deleteSdcardHZ(Context context, String directoryName, String hz, long clearTime) {
        File dir = toSdCardDir(context, directoryName);
        // Same age rule as deleteSdcardQZ, applied to names ending with hz.
        String[] files = findSdcardHZ(dir, hz);
        if (files != null) {
            long now = System.currentTimeMillis() - clearTime;
            try {
                for (String fileName : files) {
                    File file = new File(dir, fileName);
                    if (file.lastModified() < now) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.getMessage() + "");
            }
        }
    }
    public static String[] findSdcardHZ(File dir, final String qz) {

        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Suffix match: "a.log" is accepted for ".log".
                return name.endsWith(qz);
            }
        };

        // list() returns null when dir does not exist or is not a directory, so callers must check
        // for null.
        return dir.list(filter);
    }

    public static String[] findSdcardQZ(Context context, String directoryName, String qz) {
        File dir = toSdCardDir(context, directoryName);
        return findSdcardQZ(dir, qz);
    }

    public static String[] findSdcardHZ(Context context, String directoryName, String qz) {
        File dir = toSdCardDir(context, directoryName);
        return findSdcardHZ(dir, qz);
    }

    private static File toSdCardDir(Context context, String directoryName) {
        String dirName = getStorageDirectory(context, directoryName);
        return new File(dirName);
    }

    public static String[] findSdcardQZ(File dir, final String qz) {

        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Prefix match: "cache_01" is accepted for "cache_".
                return name.startsWith(qz);
            }
        };

        return dir.list(filter);
    }

    public static boolean writeToPhone(Context context, String fileName, byte b[]) {
        return writeToPhone(context, fileName, b, false);
    }

    public static boolean writeToPhone(Context context, String fileName, byte b[], boolean append) {
        return writeToPhone(context, fileName, b, b.length, append);
    }

    /**
     * Files go to the app's private internal directory, so fileName must be a plain name, because
     * openFileOutput rejects path separators.
     */
    public static boolean writeToPhone(Context context, String fileName, byte b[], int len, boolean append) {
        FileOutputStream fos = null;
        try {
            if (append) {
                // MODE_APPEND keeps the existing content; MODE_PRIVATE truncates it.
                fos = context.openFileOutput(fileName, Context.MODE_APPEND);
            } else {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            }
            fos.write(b, 0, len);
        } catch (Exception e) {
            // The finally block still closes the stream before false is returned. A failure on
            // close alone still yields true.
            return false;
        } finally {
            try {// 保证数据写成功
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static void deletePhone(Context context, String fileName) {
        // Removes the file from internal storage, not from the sdcard cache directory.
        context.deleteFile(fileName);
    }
    
    public static String[] getSdcardPaths(Context context){
        String[] paths = null;
        try {
            StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            // hidden API, looked up by reflection
            Method getVolumePaths = mStorageManager.getClass().getMethod("getVolumePaths");
            // Any reflection failure yields an empty array, so callers' loops run zero times.
            paths = (String[])getVolumePaths.invoke(mStorageManager);
        } catch (Exception e) {
            paths = new String[0];
        }
        return paths;
    }
    
    public static String getMountedStorageDirectory(Context context) {
        String[] paths = getSdcardPaths(context);
        for (int i = 0; i < paths.length; i++) {
            // A volume counts as usable when the probe subdirectory exists or can be created. A
            // newly created probe is deleted again, and the bare volume path is returned.
            String sdcard = paths[i] + "/DianQu";
            try {
                File file = new File(sdcard);
                if (file.exists()) {
                    return paths[i];
                } else {
                    boolean success = file.mkdirs();
                    if (success) {
                        file.delete();
                        return paths[i];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No usable volume gives "", which getStorageDirectory turns into "/".
        return "";
    }

    public static String getStorageDirectory(Context context) {
        if (sdcardDir == null) {
            // Mounted primary storage wins; the volume probe runs only when it is not mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdcardDir = Environment.getExternalStorageDirectory().toString();
            } else {
                sdcardDir = getMountedStorageDirectory(context);
            }
            // The trailing slash lets the two-argument overload append "Android/data/" directly.
            // Example: "/storage/emulated/0" becomes "/storage/emulated/0/".
            if (!sdcardDir.endsWith("/")) {
                sdcardDir += "/";
            }
        }
        return sdcardDir;
    }

    public static String getStorageDirectory(Context context, String fileName) {
        // Example: root "/storage/emulated/0/", package "com.example.app" and name "logs/a.txt"
        // give "/storage/emulated/0/Android/data/com.example.app/cache/logs/a.txt".
        StringBuilder sb = new StringBuilder(getStorageDirectory(context));
        sb.append("Android/data/");
        sb.append(context.getPackageName());
        sb.append("/cache/");
        // A null fileName yields the cache directory itself with its trailing slash, so a null
        // directoryName addresses that directory.
        if (fileName != null) {
            sb.append(fileName);
        }
        return sb.toString();
    }

    /**
     * 检查SD卡空闲空间
     * @param context context
     * @param size 大小
     * @return boolean
     */
    @SuppressLint("NewApi")
    public static boolean checkFreeSpace(Context context, int size) {
        boolean result = false;
        try {
            // Measures usable space on the root, not on the cache directory. getUsableSpace
            // returns 0 for a path that does not exist, so the check then fails.
            long free = new File(getStorageDirectory(context)).getUsableSpace();
            // The comparison is strict: with size 1024, exactly 1024 free bytes returns false.
            if (free > size) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static String getFileName(String path) {
        // Takes the text after the last slash: "a/b/c.png" gives "c.png". With no slash,
        // lastIndexOf is -1 and the whole path is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }
   
    public static String saveBitmap(String path, Bitmap mBitmap) {

    	File file = new File(path);
    	try {
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
    	FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}  
    	// PNG is lossless, so compress ignores the quality value 100.
    	mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    	try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        // The returned path comes from the File object, whatever the outcome of the steps above.
        return file.getAbsolutePath();

    }
    public static void removeFile(String picpath) {
        File file = new File(picpath);
        // isFile() limits deletion to regular files, so a directory path is left alone.
        if (file.isFile()&&file.exists()) {
        	file.delete();
        }
    }
}
