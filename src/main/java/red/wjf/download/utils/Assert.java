package red.wjf.download.utils;

import java.util.Objects;

import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;

/**
 * @description: 断言工具类, 断言不成立时抛出 {@link WhiteOmegaException}
 */
public final class Assert {

    /**
     * 私有构造方法
     */
    private Assert() {
    }

    /**
     * 断言对象不为 null
     *
     * @param object 对象
     * @param message 错误消息
     */
    public static void notNull(Object object, String message) {
        // Only null fails here; an empty string or empty collection passes.
        if (Objects.isNull(object)) {
            throw new WhiteOmegaException(message);
        }
    }

    /**
     * 断言对象不为 null
     *
     * @param object 对象
     * @param code 异常代码
     */
    public static void notNull(Object object, WhiteOmegaExceptionCode code) {
        // Same null-only check as above, but the exception carries the given code instead of a
        // free message.
        if (Objects.isNull(object)) {
            throw new WhiteOmegaException(code);
        }
    }

    /**
     * 断言表达式成立
     *
     * @param expression 表达式
     * @param message 错误消息
     */
    public static void expression(boolean expression, String message) {
        // Throws when the expression is false; the caller builds the condition, so the check runs
        // only as strictly as that expression.
        if (!expression) {
            throw new WhiteOmegaException(message);
        }
    }
}
