/*
 * A plain holder pairing an opened stream with its reported content length; it does no reading or
 * closing itself.
 */
package com.evrorel.map.model;

import java.io.InputStream;

/**
 * 打开的远程输入流及其内容长度（未知时为 -1 或 0）
 */
public class UrlStreamInfo {
    public InputStream inputStream;
    public int contentLength;

    public UrlStreamInfo(InputStream inputStream, int contentLength) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }
}
