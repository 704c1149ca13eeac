/*
 * Turns base64 picture text either into a data URI string or into decoded bytes written to a
 * stream. getBase64Image only fills a fixed template. write checks the text and hands it to a new
 * ImageProcessor, which decodes it with Base64Utils and copies the bytes to the given stream.
 */
package red.wjf.download.data;

import java.io.IOException;
import java.io.OutputStream;

import red.wjf.download.enums.ImgSuffix;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.Assert;
import red.wjf.download.utils.Base64Utils;
import red.wjf.download.utils.StreamUtils;
import red.wjf.download.utils.StringUtils;

/**
 * base64编码访问方式文件下载
 *
 */
public final class Base64Image {

    /**
     * Both placeholders are replaced literally by String.replace, so a suffix of PNG and data
     * iVBOR give data:image/png;base64,iVBOR.
     */
    private static final String BASE64_IMAGE_TEMPLATE =
            "data:image/${suffix};base64,${data}";
    private static final String SUFFIX = "${suffix}";
    private static final String DATA = "${data}";

    private Base64Image() {}

    /**
     * @description Get base64 picture text
     * @param base64ImageStr example iVBORw0KGgoAAAANSUhEUgAAA1QAAAHYCAIAAABVmSripfreC
     * @param suffix jpg png
     * @return data URI of the picture
     */
    public static String getBase64Image(String base64ImageStr, ImgSuffix suffix) {
        Assert.notNull(suffix, WhiteOmegaExceptionCode.IMAGE_SUFFIX_IS_NULL);

        // The enum name is lowercased to form the MIME subtype, and the base64 text is inserted
        // exactly as given, without being checked or decoded.
        return BASE64_IMAGE_TEMPLATE.replace(SUFFIX, suffix.name().toLowerCase())
                .replace(DATA, base64ImageStr);
    }

    /**
     * @param base64ImageStr
     * @param os
     * @description Write base64 picture string
     * @throws IOException
     */
    public static void write(String base64ImageStr, OutputStream os) throws IOException {
        // Null or blank text is rejected here, before any processor is created or any decoding
        // starts.
        Assert.expression(!StringUtils.isBlank(base64ImageStr),
                "String base64ImageStr cannot be null");
        new ImageProcessor(base64ImageStr).dataProcessing(os); // one per call, so concurrent calls keep their own data
    }

    static class ImageProcessor implements DataProcessor {

        private ImageProcessor() {}

        private ImageProcessor(String base64ImageStr) {
            this.base64ImageStr = base64ImageStr;
        }

        // base64 picture text
        private String base64ImageStr = null;

        public void setBase64ImageStr(String base64ImageStr) {
            this.base64ImageStr = base64ImageStr;
        }

        @Override
        public void dataProcessing(OutputStream os) throws IOException {
            Assert.notNull(os, "OutputStream os cannot be null");
            Assert.notNull(StringUtils.isBlank(base64ImageStr),
                    "String base64ImageStr cannot be null");

            // The whole picture is decoded into memory before any byte is written to the stream.
            byte[] bytes = Base64Utils.defaultDecoder(base64ImageStr);
            StreamUtils.copy(bytes, os);
        }
    }
}
