/*
 * A servlet that maps each route under its context to one of the library's downloads, taking the
 * file path, suffix or base64 data from query parameters, plus a static start method that runs it
 * in embedded Jetty. The two downloader instances are created once per servlet and reused by every
 * request.
 */
package red.wjf.download.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import red.wjf.download.data.Base64Image;
import red.wjf.download.data.DataWriter;
import red.wjf.download.data.ImageWriter;
import red.wjf.download.data.ZipBoot;
import red.wjf.download.downloader.ImageDownloader;
import red.wjf.download.downloader.WebDownloader;
import red.wjf.download.enums.Charset;
import red.wjf.download.enums.ContentDisposition;

/**
 * @description: 示例, 一个 Servlet 在嵌入式 Jetty 中调用本库的各种下载
 */
public class DownloadExample extends HttpServlet {

    private final WebDownloader webDownloader = new WebDownloader();
    private final ImageDownloader imageDownloader = new ImageDownloader();

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getParameter("path");
        switch (request.getPathInfo()) {
            case "/file": // ?path=P[&inline=true]
                // parseBoolean is false for a missing parameter or any text but true in any letter
                // case, so attachment is the default.
                ContentDisposition cd = Boolean.parseBoolean(request.getParameter("inline"))
                        ? ContentDisposition.INLINE : ContentDisposition.ATTACHMENT;
                // The stream is closed as soon as download returns, so the DataWriter must finish
                // reading it inside that call.
                try (InputStream is = new FileInputStream(path)) {
                    webDownloader.download(request, response, new File(path).getName(),
                            new DataWriter(is), Charset.UTF_8, cd);
                }
                break;
            case "/zip": // ?path=P
                // The archive is named after the last path element, so /tmp/dir becomes dir.zip;
                // the lambda writes the zip straight into the stream download supplies.
                webDownloader.defaultDownload(request, response, new File(path).getName() + ".zip",
                        os -> ZipBoot.zipFiles(path, os));
                break;
            case "/image": // ?path=P[&suffix=S]
                String suffix = request.getParameter("suffix");
                // Without a suffix the writer takes the image format from the file name.
                imageDownloader.defaultDownload(request, response,
                        suffix == null ? new ImageWriter(path) : new ImageWriter(new File(path), suffix));
                break;
            case "/base64": // ?data=B
                String data = request.getParameter("data");
                imageDownloader.defaultDownload(request, response, os -> Base64Image.write(data, os));
                break;
            default:
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * @description start embedded Jetty on localhost, serving this servlet
     * @param port 0 for a free port
     * @return the started server
     */
    public static Server start(int port) throws Exception {
        // Port 0 lets the system pick a free port, which the caller reads back from the server's
        // URI.
        Server server = new Server(new InetSocketAddress("localhost", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(DownloadExample.class, "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // join blocks until the server stops; with no argument the server listens on 8080.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
    }
}
