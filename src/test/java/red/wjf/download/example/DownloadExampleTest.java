/*
 * Integration tests that start the example servlet once on a free port, send real GET requests
 * with HttpURLConnection and check headers and bodies for each kind of download. get sends a
 * request and insists on status 200, body reads the whole response, and png builds small test
 * images that the rules tests also use. isOpen inspects the process's own descriptor table so
 * tests can check that image writing released its file handle.
 */
package red.wjf.download.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import red.wjf.download.utils.StreamUtils;

/**
 * @description: 每种下载一个测试, 经由示例 Servlet 在 Jetty 中读取真实的 HTTP 响应
 */
public class DownloadExampleTest {

    /**
     * Shared by all tests: set in startServer before the first test and stopped in stopServer
     * after the last.
     */
    private static Server server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = DownloadExample.start(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static String encode(String value) throws IOException {
        // Paths and base64 text go into a query string, where characters such as /, + and spaces
        // must be escaped.
        return URLEncoder.encode(value, "UTF-8");
    }

    private static HttpURLConnection get(String routeAndQuery) throws IOException {
        // resolve keeps the server's scheme, host and port and replaces the path, so /file?path=x
        // reaches the servlet's /file route.
        URL url = server.getURI().resolve(routeAndQuery).toURL();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getResponseCode sends the request; asserting 200 here makes an error route fail at this
        // call rather than when the body is read.
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        try (InputStream is = connection.getInputStream()) {
            return StreamUtils.copyToByteArray(is);
        }
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // TYPE_INT_RGB has no alpha channel, so these images can be re-encoded as JPEG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", os);
        return os.toByteArray();
    }

    /**
     * @description whether this JVM still holds a file handle on the file (Linux /proc)
     */
    public static boolean isOpen(File file) throws IOException {
        // Descriptor links name absolute resolved paths, so the target is made canonical before
        // comparing.
        Path target = file.getCanonicalFile().toPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The first descriptor pointing at the file returns true; links that cannot be
                // read are skipped.
                if (Files.readSymbolicLink(fd.toPath()).equals(target))
                    return true;
            } catch (IOException e) { // the listing's own handle, closed meanwhile
            }
        }
        return false;
    }

    @Test
    public void fileDownload() throws Exception {
        File file = folder.newFile("报告 一.txt");
        byte[] content = "hello 世界".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);

        HttpURLConnection connection = get("/file?path=" + encode(file.getPath()));
        // The header carries the file name percent-encoded as URLEncoder does, with the space
        // written as +.
        assertEquals("attachment;filename=%E6%8A%A5%E5%91%8A+%E4%B8%80.txt",
                connection.getHeaderField("Content-Disposition"));
        assertArrayEquals(content, body(connection));
    }

    @Test
    public void folderAsZip() throws Exception {
        File dir = folder.newFolder("dir");
        Files.write(new File(dir, "a.txt").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b.txt").toPath(), "B".getBytes(StandardCharsets.UTF_8));
        File notes = new File(dir, "notes"); // a file name inside its folder's name
        notes.mkdir();
        Files.write(new File(notes, "note").toPath(), "N".getBytes(StandardCharsets.UTF_8));

        HttpURLConnection connection = get("/zip?path=" + encode(dir.getPath()));
        assertEquals("attachment;filename=dir.zip", connection.getHeaderField("Content-Disposition"));
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(body(connection)))) {
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(StreamUtils.copyToByteArray(zis), StandardCharsets.UTF_8));
            }
        }
        // TreeMap sorts entries by name, so the string is fixed; names are relative to the zipped
        // folder, without dir itself, and no separate directory entries are expected.
        assertEquals("{a.txt=A, notes/note=N, sub/b.txt=B}", entries.toString());
    }

    @Test
    public void imageReencoded() throws Exception {
        File file = folder.newFile("pic.png");
        Files.write(file.toPath(), png(4, 3));

        // The PNG source is re-encoded because the suffix parameter asks for jpg.
        byte[] jpg = body(get("/image?suffix=jpg&path=" + encode(file.getPath())));
        assertEquals((byte) 0xFF, jpg[0]); // JPEG start of image
        assertEquals((byte) 0xD8, jpg[1]);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpg));
        // Width 4 and height 3 match png(4, 3), so re-encoding keeps the size.
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // The source file must be closed again once the response has been sent.
        assertFalse(isOpen(file));
    }

    @Test
    public void base64Image() throws Exception {
        byte[] png = png(2, 2);
        // The response must equal the original PNG bytes exactly, so the base64 route must send
        // the decoded bytes without re-encoding them.
        assertArrayEquals(png, body(get("/base64?data=" + encode(Base64.getEncoder().encodeToString(png)))));
    }
}
