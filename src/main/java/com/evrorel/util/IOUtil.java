/*
 * Thin wrappers that hand quiet closing and whole-stream reading to Apache commons-io IOUtils.
 */
package com.evrorel.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * IO 工具，交给 commons-io 完成
 */
public class IOUtil {

    /**
     * 关闭，忽略 null 和异常
     */
    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    /**
     * 读完输入流的全部字节
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // Reads to the end of the stream but leaves it open, so the caller must still close it.
        return IOUtils.toByteArray(inputStream);
    }
}
