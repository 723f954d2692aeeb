/*
 * Maps output-event category names to log levels; the numbers rank them from NONE at 0 to DEFAULT
 * at 5.
 */
package com.huawei.dap.utils

/**
 * log message type
 *
 * @property number
 * @constructor log level
 */
enum class LogLevel(val number: Int)
{
    /**
     * 不打印
     */
    NONE(0),

    /**
     * 错误
     */
    ERROR(1),

    /**
     * 打印会话
     */
    SESSION(2),

    /**
     * 协议信息
     */
    PROTOCOL(3),

    /**
     * 冗余信息
     */
    VERBOSE(4),

    /**
     * 默认输出
     */
    DEFAULT(5);

    companion object
    {
        // Matches the exact, case-sensitive enum name, and any other string, such as "stdout" or
        // "console", falls back to DEFAULT.
        fun getLogLevel(name: String): LogLevel {
            return when (name) {
                SESSION.name   -> SESSION
                PROTOCOL.name  -> PROTOCOL
                VERBOSE.name   -> VERBOSE
                NONE.name      -> NONE
                ERROR.name     -> ERROR
                else           -> DEFAULT
            }
        }
    }
}
