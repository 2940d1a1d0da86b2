/*
 * Helps save images: it resolves the public Pictures directory, inserts a jpg row into the
 * MediaStore image collection and streams a local file into the returned Uri, and it copies, moves
 * and deletes files and directories. A typical save calls createImageUri and then saveToUri with
 * that Uri and the source path. Every byte copy goes through the private copy method, and its
 * callers own and close both streams. Several public methods only forward to another one under a
 * different name.
 */
package com.dravator.xinhuasdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <br> ClassName:   FileUtils
 * <br> Description: 文件复制、删除，以及图片保存目录与相册 Uri
 */
public class FileUtils {

    /**
     * 图片保存目录（公共 Pictures 目录），create 为 true 时目录不存在就创建
     */
    public static String getImageSaveDir(Context context, boolean create) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (create && !dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned whether or not the
            // directory could be created; with create false it is returned without any check.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String getImageCacheDir(Context context, boolean create) {
        return getImageSaveDir(context, create);
    }

    public static String getSaveDirectory(Context context, boolean create) {
        return getImageSaveDir(context, create);
    }

    public static String getPictureDir(Context context, boolean create) {
        return getImageSaveDir(context, create);
    }

    /**
     * 在系统相册中新建一条 jpg 记录并返回它的 Uri（Android Q 起用于保存图片）
     */
    public static Uri createImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH is a MediaStore column only from Android Q, so older releases insert the
        // row with name and MIME type alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert can return null, and saveToUri turns that into false.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri getSaveUri(Context context) {
        return createImageUri(context);
    }

    public static Uri createPictureUri(Context context) {
        return createImageUri(context);
    }

    /**
     * 把文件内容写入 Uri，成功返回 true
     */
    public static boolean saveToUri(Context context, String filePath, Uri uri) {
        // A null Uri, such as one from a failed createImageUri, fails before the source file is
        // opened.
        if (uri == null) {
            return false;
        }
        // A missing source file raises FileNotFoundException, which is an IOException, so it also
        // ends in false; try-with-resources closes both streams on every path.
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream may return null; try-with-resources skips closing a null resource,
            // so returning here closes only the input stream.
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyToGallery(Context context, String filePath, Uri uri) {
        return saveToUri(context, filePath, uri);
    }

    public static boolean copyToUri(Context context, String filePath, Uri uri) {
        return saveToUri(context, filePath, uri);
    }

    public static boolean copyFile(File source, File target) {
        // Missing parent directories are created first so FileOutputStream can open the target; an
        // existing target is truncated and overwritten.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动文件：先尝试重命名，不行再复制后删除源文件
     */
    public static boolean moveFileTo(File source, File target) {
        if (source.renameTo(target)) {
            return true;
        }
        // renameTo can fail, for example across file systems; the short-circuit then deletes the
        // source only if the copy succeeded, and false means either the copy or the delete failed.
        return copyFile(source, target) && source.delete();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // An existing path counts as success without being created again.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only a regular file is deleted; a directory or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其中全部内容
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File dir) {
        // listFiles returns null for a path that is not a directory or cannot be listed, so a
        // plain file goes straight to the final delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subdirectories are emptied depth first; the results for children are not
                    // checked, so the returned value only reports whether this directory itself
                    // went away, and that fails if any child is left.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // Only the len bytes actually read are written, so a short final read of 100 out of 8192
        // copies exactly 100.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The streams are flushed but not closed here; the try-with-resources blocks in the
        // callers close them.
        out.flush();
    }
}
