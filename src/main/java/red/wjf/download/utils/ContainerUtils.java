package red.wjf.download.utils;

import java.util.Objects;

/**
 * @description: 容器工具类
 */
public final class ContainerUtils {

    /**
     * 私有构造方法
     */
    private ContainerUtils() {
    }

    /**
     * 判断容器是否为 null 以及是否有值
     *
     * @param arr 数据容器
     * @return boolean true:非null 且有数据, false:null或无数据
     */
    public static <T> boolean isNotEmpty(T[] arr) {
        // An array holding only null elements still counts as not empty.
        return Objects.nonNull(arr) && arr.length > 0;
    }
}
