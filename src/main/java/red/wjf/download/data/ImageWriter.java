/*
 * Writes a picture to a stream by decoding it with ImageIO and re-encoding it in the format named
 * by an ImgSuffix. The constructors only collect an input stream and a suffix. For a File they
 * check that it exists and is a regular file, open it at once, and either take the given suffix or
 * derive it from the path's extension. dataProcessing then reads, encodes and closes that stream,
 * so each instance serves a single write.
 */
package red.wjf.download.data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import red.wjf.download.enums.ImgSuffix;
import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.Assert;

/**
 * picture response output
 *
 */
public class ImageWriter implements DataProcessor {

    private static Logger logger = LoggerFactory.getLogger(ImageWriter.class);

    private InputStream is = null;
    private ImgSuffix suffix = null;

    public ImageWriter(InputStream is, ImgSuffix suffix) {
        Assert.notNull(is, "InputStream is cannot be null");
        Assert.notNull(suffix, "ImgSuffix suffix cannot be null");

        this.is = is;
        this.suffix = suffix;
    }

    public ImageWriter(File file, ImgSuffix suffix) {
        fileCheck(file, suffix);
    }

    public ImageWriter(File file, String suffix) {
        fileCheck(file, ImgSuffix.suffix(suffix));
    }

    public ImageWriter(File file) {
        fileCheck(file);
    }

    public ImageWriter(String path) {
        this(new File(path));
    }

    @Override
    public void dataProcessing(OutputStream os) throws IOException {
        try (InputStream in = is) { // the stream is read once, then closed
            Assert.notNull(suffix, WhiteOmegaExceptionCode.IMAGE_SUFFIX_IS_NULL);

            BufferedImage bufferedImage = ImageIO.read(in);
            // ImageIO.write returns false when it has no writer for the format name, and the
            // assertion turns that into an error; the format name is the enum constant's declared
            // name.
            Assert.expression(ImageIO.write(bufferedImage, suffix.name(), os),
                    "This picture format is not currently supported");
        }
    }

    private String suffix(String path) {
        // The text after the last delimiter is taken as the extension, so photo.png gives png;
        // with no delimiter, lastIndexOf returns -1 and the whole path is used.
        ImgSuffix imgSuffix = ImgSuffix.suffix(path.substring(path.lastIndexOf(ImgSuffix.DELIMITER) + 1));
        Assert.notNull(imgSuffix, "This picture format is not currently supported");
        return imgSuffix.name();
    }

    private void fileCheck(File file, ImgSuffix suffix) {
        if (!file.exists() || !file.isFile()) {
            throw new WhiteOmegaException("File does not exist or is not a file.");
        }

        try {
            this.is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            logger.info("No file found: {}", file.getPath());
            throw new WhiteOmegaException("No file found: " + file.getPath());
        }
        this.suffix = suffix;
    }

    private void fileCheck(File file) {
        if (!file.exists() || !file.isFile()) {
            throw new WhiteOmegaException("File does not exist or is not a file.");
        }

        // The extension is mapped to an ImgSuffix before the file is opened, so an unsupported
        // extension fails here, before any stream exists.
        this.suffix = ImgSuffix.suffix(suffix(file.getPath()));
        try {
            this.is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            logger.info("No file found: {}", file.getPath());
            throw new WhiteOmegaException("No file found: " + file.getPath());
        }
    }
}
