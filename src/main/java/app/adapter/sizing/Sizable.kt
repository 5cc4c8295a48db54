package app.adapter.sizing

/**
 * 尺寸标记接口
 * - 标记类类型含尺寸信息
 */
interface Sizable
