/*
 * Writes a single file or a whole folder tree as a zip archive to a stream. zipFiles opens a
 * ZipOutputStream over the caller's stream and walks folders recursively with parsingDirectory.
 * Each regular file goes through zipFile, which puts the file's stream into a thread-local so that
 * the shared Zip instance can copy it into the current entry through dataProcessing. I/O failures
 * are rethrown as WhiteOmegaException.
 */
package red.wjf.download.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.exception.WhiteOmegaExceptionCode;
import red.wjf.download.utils.Assert;
import red.wjf.download.utils.ContainerUtils;
import red.wjf.download.utils.StringUtils;

/**
 * compression processing
 *
 */
public final class ZipBoot {

    private ZipBoot() {
    }

    private static final ThreadLocal<InputStream> in = new ThreadLocal<>(); // per thread, so concurrent zips keep their own input

    /**
     * @param filePath
     * @param os
     * @description File compression processing
     */
    public static void zipFiles(String filePath, OutputStream os) {
        Assert.expression(!StringUtils.isBlank(filePath), "String filePath cannot be null");
        Assert.notNull(os, "OutputStream os cannot be null");

        Zip.zipFiles(filePath, os);
    }

    /**
     * Adds one entry to an archive that the caller owns; the ZipOutputStream is left open for the
     * caller to finish and close.
     */
    public static void zipFile(ZipOutputStream zipOutputStream, File file, String parentFileName) {
        Assert.expression(file.isFile(), "File file not a file, but a folder");

        Zip.zipFile(zipOutputStream, file, parentFileName);
    }

    public static void zipFile(ZipOutputStream zipOutputStream, File file) {
        Assert.expression(file.isFile(), "File file not a file, but a folder");

        Zip.zipFile(zipOutputStream, file, "");
    }

    final static class Zip implements DataProcessor {

        private final static Zip ZIP = new Zip();

        private Zip() {}

        private static void zipFiles(String filePath, OutputStream os) {
            if (StringUtils.isBlank(filePath)) {
                throw new WhiteOmegaException("FilePath cannot be null");
            }

            // Closing the ZipOutputStream writes the end of the archive and also closes the
            // caller's stream.
            try (ZipOutputStream zos = new ZipOutputStream(os);) {
                File file = new File(filePath);

                if (file.isDirectory()) { // The folder requires recursive compression
                    parsingDirectory(zos, file, "");
                } else { // A single file is compressed directly
                    zipFile(zos, file, "");
                }
            } catch (IOException e) {
                throw new WhiteOmegaException(WhiteOmegaExceptionCode.FILE_DOWNLOAD_FAIL);
            }
        }

        private static void zipFile(ZipOutputStream zipOutputStream, File file, String parentFileName) {
            try (FileInputStream in = new FileInputStream(file);) {
                ZipBoot.in.set(in);
                ZipEntry zipEntry = null;
                // A top-level file has parentFileName empty or equal to its own name and keeps
                // just its name. For dir/a.txt, the trailing a.txt is stripped to leave dir/, and
                // the name is then appended back, giving dir/a.txt.
                if (file.getName().equals(parentFileName)) {
                    zipEntry = new ZipEntry(file.getName());
                } else {
                    String path = parentFileName.replaceFirst(Pattern.quote(file.getName()) + "$", "");
                    zipEntry = new ZipEntry(path + file.getName());
                }
                zipOutputStream.putNextEntry(zipEntry);
                // The copy reads from the thread-local set above, so it must run after set and
                // while the FileInputStream is still open.
                ZIP.dataProcessing(zipOutputStream);
                zipOutputStream.closeEntry();
            } catch (FileNotFoundException e) {
                throw new WhiteOmegaException("File inputFile does not exist");
            } catch (IOException e) {
                throw new WhiteOmegaException(WhiteOmegaExceptionCode.FILE_DOWNLOAD_FAIL);
            }
        }

        /**
         * @param zipOutputStream
         * @param file
         * @param parentFileName entry path of the folder inside the archive
         * @description A recursive loop processes the folder file
         */
        private static void parsingDirectory(ZipOutputStream zipOutputStream, File file, String parentFileName) {
            File[] files = file.listFiles();
            // A folder with no children adds nothing, so empty folders do not appear in the
            // archive.
            if (ContainerUtils.isNotEmpty(files)) {
                String parentFileNameTemp = null;
                for (File fileTemp : files) {
                    // The relative path grows by one segment per level, for example docs, then
                    // docs plus the separator plus a.txt; the top folder's own name is never
                    // included.
                    parentFileNameTemp = StringUtils.isBlank(parentFileName) ? fileTemp.getName() : parentFileName + File.separator + fileTemp.getName();
                    if (fileTemp.isDirectory()) {
                        parsingDirectory(zipOutputStream, fileTemp, parentFileNameTemp);
                    } else {
                        zipFile(zipOutputStream, fileTemp, parentFileNameTemp);
                    }
                }
            }
        }

        @Override
        public void dataProcessing(OutputStream os) throws IOException {
            int len = 0;
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1, and closes neither stream.
            while ((len = in.get().read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        }
    }
}
