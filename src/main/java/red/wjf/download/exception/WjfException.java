/*
 * Unchecked exception that carries an optional numeric status alongside its message; the
 * code-based constructor copies both from an error-code constant.
 */
package red.wjf.download.exception;

public class WjfException extends RuntimeException {

    private Long status;

    /**
     * Status stays null with this constructor until setStatus is called.
     */
    public WjfException(String errorMessage) {
        super(errorMessage);
    }

    public WjfException(String errorMessage, Long status) {
        super(errorMessage);
        this.status = status;
    }

    public WjfException(WjfExceptionCode code) {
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
