/*
 * Stand-in for the web page and the video that the drive test's web and video steps load
 * (api.example/DriveTester/Page and /DriveTester/Video.mp4): it serves data/Page.html and
 * data/Video.mp4 (1.5 s of 96x64 H.264, made here with ffmpeg's test source), the byte range a
 * player asks for with Range: bytes=first-[last] answered 206.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DriveTestMedia {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private DriveTestMedia() {
    }

    static void page(HttpExchange ex) throws IOException {
        serve(ex, "Page.html", "text/html; charset=utf-8");
    }

    static void video(HttpExchange ex) throws IOException {
        serve(ex, "Video.mp4", "video/mp4");
    }

    private static void serve(HttpExchange ex, String file, String type) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            Backend.send(ex, 405, "");
            return;
        }
        byte[] body = Files.readAllBytes(Backend.DATA.resolve(file));
        int first = 0;
        int last = body.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            first = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                last = Math.min(last, Integer.parseInt(m.group(2)));
            }
            if (first > last) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                Backend.send(ex, 416, "");
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = last - first + 1;
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, first, length);
        }
    }
}
