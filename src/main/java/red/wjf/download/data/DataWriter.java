package red.wjf.download.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import red.wjf.download.utils.Assert;
import red.wjf.download.utils.StreamUtils;

/**
 * String data processing
 *
 */
public class DataWriter implements DataProcessor {

    // content data byte
    private byte[] data = null;

    /**
     * @param data raw bytes
     */
    public DataWriter(byte[] data) {
        // Holds the full content in memory. The same bytes are written again on every
        // dataProcessing call.
        Assert.notNull(data, "byte[] data cannot be null");
        this.data = data;
    }

    /**
     * @param data string
     * @param charset charset
     */
    public DataWriter(String data, String charset) {
        // The string is encoded here, not when written. An unknown or unsupported charset name
        // fails in the constructor, because Charset.forName throws.
        this.data = dataString(data, charset);
    }

    /**
     * @param data string
     * @description uses the default charset {@link #DEFAULT_CHARSET}
     */
    public DataWriter(String data) {
        this.data = dataString(data, DEFAULT_CHARSET);
    }

    /**
     * @description Using the data read from the InputStream
     * @param is
     * @throws IOException
     */
    public DataWriter(InputStream is) throws IOException {
        // Reads the whole stream into memory now, so later writes do not depend on the stream.
        this.data = StreamUtils.copyToByteArray(is);
    }

    /**
     * @param data string data
     * @param charset charset
     * @return converted byte array
     */
    private byte[] dataString(final String data, final String charset) {
        Assert.notNull(data, "String data cannot be null");
        Assert.notNull(charset, "String charset cannot be null");
        return data.getBytes(Charset.forName(charset));
    }

    /**
     * @param os
     * @description response body data
     * @throws IOException
     */
    @Override
    public void dataProcessing(OutputStream os) throws IOException {
        Assert.notNull(os, "OutputStream os cannot be null");
        os.write(data);
    }
}
