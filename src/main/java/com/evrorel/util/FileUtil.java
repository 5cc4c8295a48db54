/*
 * Small file-system helpers: making sure a folder exists, putting a .nomedia marker in it,
 * deleting a file or a folder tree recursively, and appending UTF-8 text to a file.
 * createNomediaFile and appendToFile both call getFolderPathAfterCheckExist first, so the target
 * folder exists before they write.
 */
package com.evrorel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件夹不存在时创建（含父目录），返回原路径
     */
    public static String getFolderPathAfterCheckExist(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // The mkdirs result is ignored, so the path is returned even when creation failed. If
            // the path already exists as a plain file, nothing is done.
            folder.mkdirs();
        }
        return path;
    }

    /**
     * 在文件夹中创建空的 .nomedia 文件，使媒体库不扫描该目录
     */
    public static void createNomediaFile(String folderPath) {
        // The folder is created first because createNewFile throws an IOException when the parent
        // directory is missing.
        getFolderPathAfterCheckExist(folderPath);
        File nomedia = new File(folderPath, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件；文件夹连同其中内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null on an I/O error, and then the children are skipped. File.delete
        // refuses a non-empty directory, so the folder is only removed if every child went first.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Results for the children are ignored. The return value only says whether this
                // top-level file was deleted; a null or missing file gives false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 把文本追加到文件末尾（UTF-8），文件不存在时创建
     */
    public static boolean appendToFile(String path, String text) {
        File file = new File(path);
        // A bare file name has no parent, so the folder step is skipped and the file is resolved
        // against the working directory.
        File parent = file.getParentFile();
        if (parent != null) {
            getFolderPathAfterCheckExist(parent.getAbsolutePath());
        }
        // Opens in append mode, so existing content is kept and a missing file is created.
        // try-with-resources closes the writer, and any failure to open, write or close returns
        // false.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
