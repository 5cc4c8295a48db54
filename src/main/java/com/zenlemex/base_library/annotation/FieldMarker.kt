package com.zenlemex.base_library.annotation

/**
 * @desc 标记字段：由 BaseVmFragment 按字段名从 arguments 注入
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMarker
