/*
 * Sends whatever a DataProcessor writes as the body of a servlet response, without setting any
 * headers of its own. The servlet overload checks its arguments, resets the response, delegates to
 * the stream overload, and closes the output stream when done.
 */
package red.wjf.download.downloader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import red.wjf.download.data.DataProcessor;
import red.wjf.download.enums.Charset;
import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.Assert;

/**
 * static resources download
 *
 */
public class ImageDownloader implements Downloader {

    private static Logger logger = LoggerFactory.getLogger(ImageDownloader.class);

    /**
     * @param request
     * @param response
     * @param dataProcessor {@link DataWriter} {@link ImageWriter}
     * @param charset {@link Charset}
     * @description file download
     */
    public void download(HttpServletRequest request, HttpServletResponse response,
                         DataProcessor dataProcessor, Charset charset) {
        if (Objects.isNull(request))
            throw new WhiteOmegaException("HttpServletRequest request cannot be null");
        if (Objects.isNull(response))
            throw new WhiteOmegaException("HttpServletResponse response cannot be null");
        if (Objects.isNull(dataProcessor))
            throw new WhiteOmegaException("DataProcessor dataProcessor be null");

        try (OutputStream os = response.getOutputStream();) {
            // reset clears any headers and buffered body the response already holds, so only what
            // the processor writes is sent.
            response.reset();

            download(os, dataProcessor);
            os.flush();
        } catch (IOException e) {
            // The IOException is logged and swallowed, so the caller gets no signal that the
            // download failed; the stream is still closed by the try-with-resources.
            logger.info("Image download failed: {}", e.getMessage());
        }
    }

    /**
     * @param request
     * @param response
     * @param dataProcessor {@link DataWriter} {@link ImageWriter}
     * @description charset for {@link Charset.UTF_8}
     */
    public void defaultDownload(HttpServletRequest request, HttpServletResponse response,
                                DataProcessor dataProcessor) {
        download(request, response, dataProcessor, Charset.UTF_8);
    }

    @Override
    public void download(OutputStream os, DataProcessor dataProcessor) throws IOException {
        Assert.notNull(os, "OutputStream os cannot be null");
        // The processor writes straight into the given stream; this overload neither flushes nor
        // closes it.
        Assert.notNull(dataProcessor, WhiteOmegaExceptionCode.DATA_PROCESSOR_IS_NULL);

        dataProcessor.dataProcessing(os);
    }
}
