/*
 * Lists the accepted image extensions and builds, once at class initialisation, a list of their
 * uppercase names and a name-to-constant map that the static lookups return or query.
 */
package red.wjf.download.enums;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * @description: 图片后缀
 */
public enum ImgSuffix {

    JPG,
    JPEG,
    PNG,
    GIF,
    ;

    /**
     * 分隔符
     */
    public static final String DELIMITER = ".";

    /**
     * 后缀列表
     */
    private static final List<String> imgSuffixList = Arrays.stream(ImgSuffix.values())
            .map(ImgSuffix::suffix)
            .collect(Collectors.toList());

    /**
     * 后缀映射
     */
    private static final Map<String, ImgSuffix> imgSuffixMap = Arrays.stream(ImgSuffix.values())
            .collect(Collectors.toMap(ImgSuffix::name, img-> img));

    /**
     * 获取后缀名
     * @param suffix 图片类型
     * @return 后缀名
     */
    public static String suffix(ImgSuffix suffix){
        return suffix.name();
    }

    /**
     * 获取所有后缀名
     * @return 后缀列表
     */
    public static List<String> suffixNames(){
        // Returns the same list built at class load, not a copy.
        return imgSuffixList;
    }

    /**
     * 获取图片枚举
     * @param suffix 后缀名
     * @return 图片枚举实体
     */
    public static ImgSuffix suffix(String suffix){
        // Uppercasing the input makes lookup case-insensitive, so "png" finds PNG; an unknown
        // suffix returns null.
        return imgSuffixMap.get(suffix.toUpperCase());
    }
}
