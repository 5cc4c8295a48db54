package app.adapter.sizing

/**
 * 间距封装
 * - 仅封装间距值实现间距标识
 */
class Spacing(val size: Float = 0f) : Sizable
