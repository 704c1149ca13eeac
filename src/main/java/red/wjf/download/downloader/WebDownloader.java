/*
 * Sends the output of a DataProcessor to a servlet response as a file download. The full download
 * method checks its arguments and falls back to the default charset and to ATTACHMENT when those
 * are null. It then sets the download headers with the URL-encoded file name and lets the
 * processor write the body through the stream overload. On an IOException it logs, tries to write
 * the error message into the same response as text, and closes the output stream in a finally
 * block.
 */
package red.wjf.download.downloader;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import red.wjf.download.data.DataProcessor;
import red.wjf.download.enums.Charset;
import red.wjf.download.enums.ContentDisposition;
import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.Assert;
import red.wjf.download.utils.StringUtils;

/**
 * Web response redirection download
 *
 */
public class WebDownloader implements Downloader {

    private static Logger logger = LoggerFactory.getLogger(WebDownloader.class);

    /**
     * @param request
     * @param response
     * @param fileName
     * @param dataProcessor {@link DataProcessor}
     * @param charset for {@link Charset}
     * @param contentDisposition if null, {@link ContentDisposition.ATTACHMENT} is used
     * @description file download
     */
    public void download(HttpServletRequest request, HttpServletResponse response, String fileName,
                         DataProcessor dataProcessor, Charset charset, ContentDisposition contentDisposition) {
        if (Objects.isNull(request))
            throw new WhiteOmegaException("HttpServletRequest request cannot be null");
        if (Objects.isNull(response))
            throw new WhiteOmegaException("HttpServletResponse response cannot be null");
        if (StringUtils.isBlank(fileName))
            throw new WhiteOmegaException("fileName cannot be null");
        if (Objects.isNull(dataProcessor))
            throw new WhiteOmegaException("DataProcessor dataProcessor be null");

        String chars = null;
        if (Objects.isNull(charset))
            chars = DEFAULT_CHARSET;
        else
            chars = charset.getCharsetName();

        ContentDisposition cd = null;
        if (Objects.isNull(contentDisposition))
            cd = ContentDisposition.ATTACHMENT;
        else
            cd = contentDisposition;

        OutputStream os = null;
        try {
            // URLEncoder encodes with the chosen charset and turns spaces into plus signs, so
            // report 1.txt becomes report+1.txt.
            String filename = URLEncoder.encode(fileName, chars);
            // reset drops earlier headers and buffered content, so it has to come before the
            // headers set below.
            response.reset();
            // A Content-Type of application/octet-stream makes the browser download the content regardless of the file type
            response.setHeader("Content-Disposition", cd.cd(filename));
            response.setHeader("Access-Control-Expose-Headers", "filename");
            response.setContentType("application/octet-stream; charset=" + chars);
            // The stream is fetched only after the headers are set; if anything before this line
            // throws, os stays null.
            os = response.getOutputStream();

            download(os, dataProcessor);
            os.flush();
        } catch (IOException e) {
            logger.info("File download failed: {}", e.getMessage());
            try { // On failure, write the error message as text instead of the file
                response.setContentType("text/html; charset=" + chars);
                // If the failure happened before the stream was obtained, nothing is written.
                // Otherwise the message follows whatever the processor had already written, and
                // the new content type only takes effect if the response is not yet committed.
                if (Objects.nonNull(os)) {
                    os.write(e.getMessage().getBytes());
                    os.flush();
                }
            } catch (IOException ex) {
                logger.info("IO stream write failed: {}", ex.getMessage());
            }
        } finally {
            try {
                // Closing in finally keeps the stream usable for the error write above and still
                // closes it on both the success and the failure path.
                if (Objects.nonNull(os))
                    os.close();
            } catch (IOException e) {
                logger.info("IO stream failed to close: {}", e.getMessage());
            }
        }
    }

    /**
     * @param request
     * @param response
     * @param fileName
     * @param dataProcessor {@link DataProcessor}
     * @description charset for {@link Charset.UTF_8} contentDisposition for
     * {@link ContentDisposition.ATTACHMENT}
     */
    public void defaultDownload(HttpServletRequest request, HttpServletResponse response, String fileName,
                                DataProcessor dataProcessor) {
        download(request, response, fileName, dataProcessor, Charset.UTF_8, ContentDisposition.ATTACHMENT);
    }

    @Override
    public void download(OutputStream os, DataProcessor dataProcessor) throws IOException {
        Assert.notNull(os, "OutputStream os cannot be null");
        Assert.notNull(dataProcessor, WhiteOmegaExceptionCode.DATA_PROCESSOR_IS_NULL);

        // The stream overload only runs the processor; headers, flushing and closing are left to
        // the caller.
        dataProcessor.dataProcessing(os);
    }
}
