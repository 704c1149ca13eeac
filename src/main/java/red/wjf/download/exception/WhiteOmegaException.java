package red.wjf.download.exception;

/**
 * @description: 遮天大帝异常 - 异常基类
 */
public class WhiteOmegaException extends RuntimeException {

    /**
     * 错误代码
     */
    private Long status;

    /**
     * 构造函数
     * @param errorMessage 错误消息
     */
    public WhiteOmegaException(String errorMessage){
        // Leaves status null, so callers of getStatus() must handle that.
        super(errorMessage);
    }

    /**
     * 构造函数
     * @param errorMessage 错误消息
     * @param status 错误代码
     */
    public WhiteOmegaException(String errorMessage, Long status){
        super(errorMessage);
        this.status = status;
    }

    /**
     * 构造函数
     * @param code 异常代码
     */
    public WhiteOmegaException(WhiteOmegaExceptionCode code){
        // Message and status both come from the code. A null code throws NullPointerException.
        super(code.getErrorMessage());
        this.status = code.getStatus();
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
