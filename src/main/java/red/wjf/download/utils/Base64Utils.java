package red.wjf.download.utils;

import java.util.Base64;

/**
 * @description: base64 工具类
 */
public final class Base64Utils {

    /**
     * 私有构造方法
     */
    private Base64Utils() {
    }

    /**
     * 使用 JDK 标准解码器解码 base64 文本
     *
     * @param str base64 文本
     * @return byte[] 解码后的字节
     */
    public static byte[] defaultDecoder(String str) {
        // The basic decoder rejects line breaks and any character outside the base64 alphabet with
        // IllegalArgumentException.
        return Base64.getDecoder().decode(str);
    }
}
