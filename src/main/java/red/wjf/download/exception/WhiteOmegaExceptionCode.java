package red.wjf.download.exception;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * @description: 遮天大帝异常 - 异常信息映射
 */
public enum WhiteOmegaExceptionCode {

    /**
     * Status values must stay unique, because valueOf(Long) returns only the first constant with a
     * matching status.
     */
    DATA_PROCESSOR_IS_NULL(10000L, "DataProcessor dataProcessor cannot be null"),    // 无效的数据处理器
    IMAGE_SUFFIX_IS_NULL(10001L, "Image suffix cannot be null"),                     // 图片后缀为空
    FILE_DOWNLOAD_FAIL(10002L, "File download fail"),                                // 文件下载失败
    ;

    /**
     * 状态码
     */
    private final Long status;

    /**
     * 错误信息
     */
    private final String errorMessage;

    /**
     * 遮天大帝异常码列表
     */
    private static final List<WhiteOmegaExceptionCode> codes;

    static {
        // Built once, after all constants exist. Arrays.asList gives a fixed-size list.
        codes = Arrays.asList(WhiteOmegaExceptionCode.values());
    }

    /**
     * 构造函数
     * @param status 状态码
     * @param errorMessage 错误消息
     */
    WhiteOmegaExceptionCode(Long status, String errorMessage){
        this.status = status;
        this.errorMessage = errorMessage;
    }

    /**
     * 获取错误编码
     * @return 状态码
     */
    public Long getStatus() {
        return status;
    }

    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获取遮天大帝异常码
     * @param status 状态码
     * @return red.wjf.download.exception.WhiteOmegaExceptionCode 遮天大帝异常码, 未找到时为 null
     */
    public static WhiteOmegaExceptionCode valueOf(Long status){
        // This overload takes a Long; the implicit valueOf(String) still looks up by constant
        // name. It scans linearly and returns null instead of throwing when nothing matches,
        // including for a null status.
        final Optional<WhiteOmegaExceptionCode> optional = codes.stream()
                .filter(code -> code.status.equals(status))
                .findFirst();
        return optional.isPresent() ? optional.get() : null;
    }
}
