package app.adapter.core

/**
 * 适配器通用标记接口
 */
interface AdapterItem
