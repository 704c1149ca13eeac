package red.wjf.download.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description: 流工具类
 */
public final class StreamUtils {

    /**
     * 私有构造方法
     */
    private StreamUtils() {
    }

    /**
     * 将字节写入输出流
     *
     * @param in 字节
     * @param out 输出流
     * @throws IOException
     */
    public static void copy(byte[] in, OutputStream out) throws IOException {
        // Neither flushes nor closes out; the caller owns the stream.
        out.write(in);
    }

    /**
     * 读取输入流的全部内容
     *
     * @param in 输入流
     * @return byte[] 读取的字节
     * @throws IOException
     */
    public static byte[] copyToByteArray(InputStream in) throws IOException {
        // Reads to end of stream and leaves in open; the whole content is held in memory, so this
        // suits only bounded input.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = 0;
        byte[] buf = new byte[8192];
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
