package app.util.flag

/**
 * 开关状态
 * - 负责记录启用状态
 */
class ToggleState(var enabled: Boolean = true)
