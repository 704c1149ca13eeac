package red.wjf.download.utils;

import java.util.Objects;

/**
 * @description: 字符串工具类
 */
public final class StringUtils {

    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";

    /**
     * ' ' 空字符
     */
    public static final String SPACE_STRING = " ";

    /**
     * 私有构造方法
     */
    private StringUtils() {
    }

    /**
     * 判断字符串是否为 null 或者 trim 后是否有值
     *
     * @param str 字符串
     * @return boolean true:null或无值, false:非null且trim后有值
     */
    public static boolean isBlank(String str) {
        // trim() strips every char up to U+0020, so control characters count as blank but other
        // Unicode spaces do not.
        return Objects.isNull(str) || str.trim().length() <= 0;
    }
}
