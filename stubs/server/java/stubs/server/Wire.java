// Stand-in for the app's backend: reading the app's request bodies (raw or encoded forms, multipart) and building the unit zips.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Wire {

    private Wire() { }

    /**
     * Splits "k1=v1&k2=v2..." sent with the keys in this fixed order. Values the app sends raw may hold '&', '=',
     * '%' or '+', so each value runs up to the last "&next_key=" (searched from the end); decode only values the
     * caller URL-encoded. A missing key is left out.
     */
    static Map<String, String> fields(String s, boolean decode, String... keys) {
        Map<String, String> m = new HashMap<>();
        if (s == null) s = "";
        int end = s.length();
        for (int i = keys.length - 1; i >= 0; i--) {
            String mark = (i == 0 ? "" : "&") + keys[i] + "=";
            int at = i == 0 ? (s.startsWith(mark) ? 0 : -1) : s.lastIndexOf(mark, end - mark.length());
            if (at < 0) continue;
            String v = s.substring(at + mark.length(), end);
            if (decode) {
                try { v = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
            }
            m.put(keys[i], v);
            end = at;
        }
        return m;
    }

    /** multipart/form-data parts: name -> bytes, plus name + ".filename" -> the part's file name when it has one. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF ("--" after the last one)
            int next = indexOf(body, delim, start);
            if (next < 0 || start > next) break;
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = attr(head, "name");
                if (name != null) {
                    parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2)); // the CRLF before the delimiter
                    String fileName = attr(head, "filename");
                    if (fileName != null) parts.put(name + ".filename", fileName.getBytes(StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        for (String p : head.split("[;\r\n]")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * file_unit<N>_<L>.zip: the directory entry "file_unit<N>_<L>/" first (Decompress creates folders only from
     * directory entries), then the files of media/level<L>/ (title.mp3 named title_<N>.mp3), then those of
     * media/level<L>/unit<N>/ if that folder exists. Null when the level folder is missing or N is not 1..15.
     */
    static byte[] unitZip(File media, int unit, int level) throws IOException {
        File common = new File(media, "level" + level);
        if (unit < 1 || unit > 15 || !common.isDirectory()) return null;
        String top = "file_unit" + unit + "_" + level + "/";
        Map<String, File> files = new java.util.TreeMap<>();
        for (File dir : new File[]{common, new File(common, "unit" + unit)}) {
            File[] list = dir.listFiles(File::isFile);
            if (list == null) continue;
            for (File f : list) files.put(f.getName().equals("title.mp3") ? "title_" + unit + ".mp3" : f.getName(), f);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(top));
            zip.closeEntry();
            for (Map.Entry<String, File> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(top + e.getKey()));
                zip.write(Files.readAllBytes(e.getValue().toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
