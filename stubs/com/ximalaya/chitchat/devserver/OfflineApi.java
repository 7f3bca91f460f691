package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The offline web resources' part of the server stand-in: the check the app's offline-resource package
 * makes at its start and for a page's bundle (RelatedPageLoadTask / RelatedPageManager, path
 * "dog-portal/check/resources") is answered with the bundles published here, as {"data": the list as text,
 * "signature": the signature of {data}} (the plug-in signature: the MD5 of "data=" + the text, as the test's stand-in
 * of the signing library makes it), and each bundle's zip is served under /offline/. One bundle is published: "pages",
 * the stand-in's own page /pages/account (WebApi) at the app's web host, its fileList.json listing each file (filePath,
 * url, mimeType, md5, op 1: a new file) as the package installs it.
 */
final class OfflineApi implements DevServer.Part {
    static final String HOST = "https://m.joinchitchat.com";
    private static final String[] PAGES = {"/pages/account"};
    private static final String BUNDLE = "pages";
    private static final String VERSION = "1";
    private static byte[] sZip;

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (!path.endsWith("/dog-portal/check/resources")) {
            return null;
        }
        JsonObject bundle = new JsonObject();
        bundle.addProperty("id", 1);
        bundle.addProperty("bundleId", "1");
        bundle.addProperty("bundleName", BUNDLE);
        bundle.addProperty("version", VERSION);
        bundle.addProperty("url", DevServer.url() + "/offline/" + BUNDLE + "-" + VERSION + ".zip");
        bundle.addProperty("md5", md5(zip()));
        bundle.addProperty("statusCode", 0);
        bundle.addProperty("relatePage", HOST + PAGES[0]);
        JsonArray list = new JsonArray();
        list.add(bundle);
        String data = list.toString();
        JsonObject answer = DevServer.ok();
        answer.addProperty("data", data);
        answer.addProperty("signature", md5(("data=" + data).getBytes(StandardCharsets.UTF_8)));
        return answer;
    }

    /** A bundle's zip (GET /offline/name-version.zip). */
    static void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/offline/" + BUNDLE + "-" + VERSION + ".zip")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] zip = zip();
        DevServer.log("GET " + exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(zip);
        }
    }

    /** The bundle's zip, made once: each page's HTML and the fileList.json that lists them. */
    private static synchronized byte[] zip() {
        if (sZip == null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                JsonArray fileList = new JsonArray();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    for (String page : PAGES) {
                        byte[] html = WebApi.page(page).getBytes(StandardCharsets.UTF_8);
                        String filePath = page.substring(page.lastIndexOf('/') + 1) + ".html";
                        JsonObject file = new JsonObject();
                        file.addProperty("filePath", filePath);
                        file.addProperty("url", HOST + page);
                        file.addProperty("mimeType", "text/html");
                        file.addProperty("md5", md5(html));
                        file.addProperty("op", 1);
                        fileList.add(file);
                        zip.putNextEntry(new ZipEntry(filePath));
                        zip.write(html);
                        zip.closeEntry();
                    }
                    zip.putNextEntry(new ZipEntry("fileList.json"));
                    zip.write(fileList.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                sZip = bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sZip;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
