/*
 * Pretty-prints JSON text in a single pass over its characters. Opening brackets end the line and
 * go one tab deeper, closing brackets step back out onto a new line, and commas start a new line
 * at the current depth. Characters are handled without knowing whether they sit inside a quoted
 * string.
 */
package app.util.json

/**
 * Json 格式化工具
 * - 按缩进规则格式化输出
 * - 输入为空时输出空字符串
 */
object JsonFormatter {
    /**
     * 格式化字符串
     * - 传入待格式化的原文本
     * - 返回格式化后的文本
     */
    @JvmStatic
    fun format(content: String?): String {
        if (content == null || "" == content) {
            return ""
        }
        val sb = StringBuilder()
        var index = 0
        var last = 0.toChar()
        var level = 0
        // Each nesting level adds one tab. Whitespace already in the input is kept.
        val indent = "\t"
        // For {"a":1} the output is "{", newline, one tab, "a":1, newline, "}".
        while (index < content.length) {
            val char = content[index]
            when (char) {
                '[', '{' -> {
                    sb.append(char)
                    sb.append('\n')
                    level++
                    addIndent(sb, level, indent)
                }
                
                ']', '}' -> {
                    sb.append('\n')
                    // Unbalanced closers can push level below zero, and addIndent then writes no
                    // tabs.
                    level--
                    addIndent(sb, level, indent)
                    sb.append(char)
                }
                
                ',' -> {
                    sb.append(char)
                    // A comma right after a backslash gets no line break.
                    if (last != '\\') { 
                         sb.append('\n')
                         addIndent(sb, level, indent)
                    }
                }
                
                else -> sb.append(char)
            }
            last = char
            index++
        }
        return sb.toString()
    }

    /**
     * 增加缩进
     * - 按缩进层级追加制表符
     * - 写入到输出缓冲区
     */
    private fun addIndent(sb: StringBuilder, level: Int, indent: String) {
        for (i in 0 until level) {
            sb.append(indent)
        }
    }
}
