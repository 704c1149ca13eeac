/*
 * Fixed set of error codes, each pairing a numeric status with a message, which exception
 * constructors read from; a static list of every constant backs the reverse lookup by status.
 */
package red.wjf.download.exception;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public enum WjfExceptionCode {

    DATA_PROCESSOR_IS_NULL(10000L, "DataProcessor dataProcessor cannot be null"),
    IMAGE_SUFFIX_IS_NULL(10001L, "Image suffix cannot be null"),
    FILE_DOWNLOAD_FAIL(10002L, "File download fail"),
    ;

    private final Long status;

    private final String errorMessage;

    private static final List<WjfExceptionCode> codes = Arrays.asList(values());

    WjfExceptionCode(Long status, String errorMessage) {
        this.status = status;
        this.errorMessage = errorMessage;
    }

    public Long getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    /**
     * Overloads the name-based valueOf: 10001L yields IMAGE_SUFFIX_IS_NULL, while an unknown or
     * null status returns null instead of throwing.
     */
    public static WjfExceptionCode valueOf(Long status) {
        Optional<WjfExceptionCode> optional = codes.stream().filter(code -> code.status.equals(status)).findFirst();
        return optional.isPresent()?optional.get():null;
    }
}
