package com.zlylib.fileselectorlib;

/**
 * Stand-in for the zlylib file selector library's data-binding mapper (the library is served by no
 * registry here; see FileSelectorActivity): the library has no binding layouts, so it maps nothing,
 * as the project's own empty mapper does.
 */
public class DataBinderMapperImpl extends com.solvodex.open.flowcamera.DataBinderMapperImpl {
}
