package red.wjf.download.downloader;

import java.io.IOException;
import java.io.OutputStream;

import red.wjf.download.data.DataProcessor;
import red.wjf.download.enums.Charset;

/**
 * file download interface
 *
 */
@FunctionalInterface
public interface Downloader {
    
    /**
     * default charset
     */
    final String DEFAULT_CHARSET = Charset.DEFAULT_CHARSET;
    
    /**
     * @description file download
     * @param os response body
     * @param dataProcessor @see {@link DataProcessor}
     * @throws IOException 
     */
    void download(OutputStream os, DataProcessor dataProcessor) throws IOException;

}
