package red.wjf.download.data;

import java.io.IOException;
import java.io.OutputStream;

import red.wjf.download.enums.Charset;

/**
 * special data processing
 *
 */
@FunctionalInterface
public interface DataProcessor {

    /**
     * default charset
     */
    final String DEFAULT_CHARSET = Charset.DEFAULT_CHARSET;
    
    /**
     * @description special data processing
     * @param os response body
     * @throws IOException
     */
    void dataProcessing(OutputStream os) throws IOException;

}
