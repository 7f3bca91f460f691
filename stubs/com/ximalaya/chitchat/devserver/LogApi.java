package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The log collector of the server stand-in: the xmlog files LogUploadHandler uploads (collector/xl/v2, a
 * multipart form of "file" parts, the encrypted device header "g" and "pending"). Each file's lines are kept in
 * memory, and the answer names the files taken ("msg": "a,b"), which the app then deletes.
 */
public final class LogApi implements DevServer.Part {

    /** An uploaded log file as kept: its name and its lines. */
    public static final class LogFile {
        public final String name;
        public final List<String> lines;

        LogFile(String name, List<String> lines) {
            this.name = name;
            this.lines = lines;
        }
    }

    private static final List<LogFile> FILES = new ArrayList<>();

    /** The log files uploaded so far, oldest first (for tests). */
    public static synchronized List<LogFile> files() {
        return new ArrayList<>(FILES);
    }

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (!path.endsWith("/collector/xl/v2")) {
            return null;
        }
        String body = params.get(DevServer.RAW_BODY);
        if (body == null) {
            return DevServer.error(1, "no files");
        }
        List<String> taken = new ArrayList<>();
        // ISO-8859-1 keeps every byte as one char, so the parts split exactly; the file text is decoded as UTF-8
        String form = new String(Base64.getDecoder().decode(body), StandardCharsets.ISO_8859_1);
        int lineEnd = form.indexOf("\r\n");
        if (lineEnd < 0) {
            return DevServer.error(1, "bad form");
        }
        String boundary = form.substring(0, lineEnd);
        for (String part : form.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int nameAt = head.indexOf("filename=\"");
            String name = nameAt < 0 ? "" : head.substring(nameAt + 10, head.indexOf('"', nameAt + 10));
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
            synchronized (LogApi.class) {
                FILES.add(new LogFile(name, lines));
            }
            taken.add(name);
        }
        DevServer.log("log files taken: " + taken);
        JsonObject o = DevServer.ok();
        o.addProperty("msg", String.join(",", taken));
        return o;
    }
}
