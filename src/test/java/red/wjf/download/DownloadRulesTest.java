/*
 * Unit tests that call the library's writers, enums and exception codes directly, without a
 * server, and pin down the messages and statuses of their failure paths. Most cases use
 * assertThrows and then compare either the exception's status with a WhiteOmegaExceptionCode or
 * its exact message text, so rewording a message breaks these tests. Image and zip cases build
 * their inputs in a TemporaryFolder, and two image cases use the example test's isOpen helper to
 * check that a failed write leaves no handle open on its file.
 */
package red.wjf.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import red.wjf.download.data.Base64Image;
import red.wjf.download.data.DataWriter;
import red.wjf.download.data.ImageWriter;
import red.wjf.download.data.ZipBoot;
import red.wjf.download.enums.ContentDisposition;
import red.wjf.download.enums.ImgSuffix;
import red.wjf.download.example.DownloadExampleTest;
import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.StreamUtils;

/**
 * @description: 下载所依赖的规则与错误路径
 */
public class DownloadRulesTest {

    /**
     * A new empty folder for each test, deleted afterwards, so files made by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void base64ImageRules() {
        // The expected value is the data:image/png;base64, prefix built from the suffix, followed
        // by the base64 text copied unchanged.
        assertEquals("data:image/png;base64,aGVsbG8=", Base64Image.getBase64Image("aGVsbG8=", ImgSuffix.PNG));

        // A null suffix must fail with the status of IMAGE_SUFFIX_IS_NULL rather than with a null
        // pointer error.
        WhiteOmegaException e = assertThrows(WhiteOmegaException.class,
                () -> Base64Image.getBase64Image("aGVsbG8=", null));
        assertEquals(WhiteOmegaExceptionCode.IMAGE_SUFFIX_IS_NULL.getStatus(), e.getStatus());

        // A string of one space counts as missing, and the message names the parameter as null.
        e = assertThrows(WhiteOmegaException.class, () -> Base64Image.write(" ", new ByteArrayOutputStream()));
        assertEquals("String base64ImageStr cannot be null", e.getMessage());
    }

    @Test
    public void imageSuffixRules() throws Exception {
        File png = folder.newFile("pic.png");
        Files.write(png.toPath(), DownloadExampleTest.png(3, 2));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new ImageWriter(png.getPath()).dataProcessing(os); // suffix taken from the file name
        // Width 3 from png(3, 2) shows the output is a readable image of the same size.
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(os.toByteArray())).getWidth());

        // A suffix given as the text bmp is rejected with the same status as a null suffix, and
        // isOpen then checks that the failure left the source file closed.
        WhiteOmegaException e = assertThrows(WhiteOmegaException.class,
                () -> new ImageWriter(png, "bmp").dataProcessing(new ByteArrayOutputStream()));
        assertEquals(WhiteOmegaExceptionCode.IMAGE_SUFFIX_IS_NULL.getStatus(), e.getStatus());
        assertFalse(DownloadExampleTest.isOpen(png));

        File bmp = folder.newFile("pic.bmp");
        // Here the constructor itself throws, since the format comes from the .bmp file name; the
        // file is empty, yet the message is about the format.
        e = assertThrows(WhiteOmegaException.class, () -> new ImageWriter(bmp));
        assertEquals("This picture format is not currently supported", e.getMessage());
        assertFalse(DownloadExampleTest.isOpen(bmp));

        File alpha = folder.newFile("alpha.png"); // JPEG has no alpha channel: nothing can be written
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", alpha);
        // The PNG keeps its alpha channel when read back, so asking for JPG fails with the
        // unsupported-format message.
        e = assertThrows(WhiteOmegaException.class,
                () -> new ImageWriter(alpha, ImgSuffix.JPG).dataProcessing(new ByteArrayOutputStream()));
        assertEquals("This picture format is not currently supported", e.getMessage());
    }

    @Test
    public void missingFileFails() {
        // The path is only built; no file is ever created at it.
        String missing = new File(folder.getRoot(), "missing.png").getPath();
        WhiteOmegaException e = assertThrows(WhiteOmegaException.class, () -> new ImageWriter(missing));
        assertEquals("File does not exist or is not a file.", e.getMessage());

        // ZipBoot reports a missing path with its own message, distinct from ImageWriter's.
        e = assertThrows(WhiteOmegaException.class, () -> ZipBoot.zipFiles(missing, new ByteArrayOutputStream()));
        assertEquals("File inputFile does not exist", e.getMessage());

        // A blank path fails on the string check, not the existence check, as the message shows.
        e = assertThrows(WhiteOmegaException.class, () -> ZipBoot.zipFiles(" ", new ByteArrayOutputStream()));
        assertEquals("String filePath cannot be null", e.getMessage());
    }

    @Test
    public void concurrentZipsKeepTheirOwnInput() throws Exception {
        File a = folder.newFile("a.txt");
        Files.write(a.toPath(), "A".getBytes(StandardCharsets.UTF_8));
        File b = folder.newFile("b.txt");
        Files.write(b.toPath(), "B".getBytes(StandardCharsets.UTF_8));
        // aEntryOpen lets the main thread go on once zipping a has made its first single-byte
        // write, and bZipped holds every such write of a until b has been zipped in full.
        CountDownLatch aEntryOpen = new CountDownLatch(1);
        CountDownLatch bZipped = new CountDownLatch(1);
        // Only write(int) is overridden, so bulk writes pass straight through; once bZipped
        // reaches zero each await returns at once.
        ByteArrayOutputStream zipA = new ByteArrayOutputStream() {
            @Override
            public synchronized void write(int value) { // a's entry is open: hold it until b is zipped
                aEntryOpen.countDown();
                try {
                    bZipped.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                super.write(value);
            }
        };
        // FutureTask runs the zip on its own thread and, through get, rethrows any failure there
        // on the main thread.
        FutureTask<Void> zippingA = new FutureTask<>(() -> ZipBoot.zipFiles(a.getPath(), zipA), null);
        new Thread(zippingA).start();
        aEntryOpen.await();
        // b is zipped from start to end while a is paused mid-entry, so any state the two calls
        // shared would show up in a's output.
        ZipBoot.zipFiles(b.getPath(), new ByteArrayOutputStream());
        bZipped.countDown();
        zippingA.get();

        // a's archive must still hold its own entry, named a.txt with content A, and not b's.
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipA.toByteArray()))) {
            assertEquals("a.txt", zis.getNextEntry().getName());
            assertEquals("A", new String(StreamUtils.copyToByteArray(zis), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void dataWriterCharset() throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        new DataWriter("é").dataProcessing(os); // default charset UTF-8
        new DataWriter("é", "ISO8859-1").dataProcessing(os);
        // Both writers append to one stream, so the expected bytes are the UTF-8 form of the
        // character followed by its single-byte ISO8859-1 form.
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9, (byte) 0xE9}, os.toByteArray());
    }

    @Test
    public void exceptionCodeLookup() {
        assertEquals(WhiteOmegaExceptionCode.FILE_DOWNLOAD_FAIL, WhiteOmegaExceptionCode.valueOf(10002L));
        // Lookup is by the numeric status; a status no code has, such as 1, yields null instead of
        // throwing.
        assertNull(WhiteOmegaExceptionCode.valueOf(1L));
    }

    @Test
    public void contentDisposition() {
        // The value is the disposition keyword, a semicolon and filename= with the name, with no
        // spaces; a blank name is rejected.
        assertEquals("inline;filename=a.txt", ContentDisposition.INLINE.cd("a.txt"));
        WhiteOmegaException e = assertThrows(WhiteOmegaException.class, () -> ContentDisposition.ATTACHMENT.cd(" "));
        assertEquals("String filename cannot be empty", e.getMessage());
    }
}
