/*
 * Generic single-method callback through which an asynchronous operation hands back its result.
 */
package com.evrorel.model;

/**
 * 异步结果回调
 */
public interface Result<T> {
    void onResult(T result);
}
