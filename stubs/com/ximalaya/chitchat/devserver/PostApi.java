package com.ximalaya.chitchat.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The image-text part of the server stand-in: a room assistant's image-text card (getAssistant,
 * updateAssistant, as GraphicBottomDlg shows it and GraphicFragment posts it; checkAssistantData, whether it has
 * parts, for its row in the room) and the file upload the pictures go through (FileBlockUploadManager: passport
 * nonce, profile/token/upload, then the upload server's clamper-server/v2/blk blocks and v2/mkfile merge;
 * ObjectUploadManager's uploads, recordings among them, take their token from clamper-token/token/v2 first). What
 * the app posts is kept in memory: the cards, and each uploaded file (its bytes, joined from its blocks) under the
 * url the merge answers. Seed: one assistant (profile SEED_ASSISTANT, "图文助手", on the mic of room 1) with one text
 * part.
 */
public final class PostApi implements DevServer.Part {

    /** An uploaded file as kept: name, bytes, the url answered for it. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;
        public final String url;

        Upload(String fileName, byte[] bytes, String url) {
            this.fileName = fileName;
            this.bytes = bytes;
            this.url = url;
        }
    }

    /** The seed assistant's uid: above Constants.ASSISTANT_ID (500000000000), as the app tells an assistant's row. */
    public static final long SEED_ASSISTANT = 500000000001L;

    static final Map<Long, JsonObject> ASSISTANTS = new LinkedHashMap<>();
    private static final Map<String, byte[]> BLOCKS = new LinkedHashMap<>();
    private static final List<Upload> UPLOADS = new ArrayList<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(5000);

    static {
        JsonObject props = new JsonObject();
        props.addProperty("name", "图文助手");
        props.addProperty("avatar", "");
        props.addProperty("depId", 1L);
        props.addProperty("depType", 1);
        props.addProperty("intro", "房间的图文介绍");
        props.addProperty("type", 1);
        JsonObject part = new JsonObject();
        part.addProperty("type", 1);
        part.addProperty("content", "欢迎来到房间");
        part.addProperty("length", 6);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject data = new JsonObject();
        data.addProperty("assistantId", 1L);
        data.add("parts", parts);
        JsonObject assistant = new JsonObject();
        assistant.addProperty("id", 1L);
        assistant.addProperty("profileUid", SEED_ASSISTANT);
        assistant.add("props", props);
        assistant.add("data", data);
        ASSISTANTS.put(SEED_ASSISTANT, assistant);
    }

    /** The assistant card kept for that profile (for tests), or null. */
    public static synchronized JsonObject assistant(long profileUid) {
        JsonObject a = ASSISTANTS.get(profileUid);
        return a == null ? null : a.deepCopy();
    }

    /** The files uploaded so far, oldest first (for tests). */
    public static synchronized List<Upload> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    @Override
    public JsonObject answer(String path, Map<String, String> params, long callerUid) {
        if (path.endsWith("/api/v1/getAssistant")) {
            return getAssistant(params);
        }
        if (path.endsWith("/api/v1/checkAssistantData")) {
            // whether the assistant has a card to show (its row in the room then plays its animation)
            JsonObject assistant = assistant(parseUid(params.get("assistantId")));
            JsonObject o = DevServer.ok();
            o.addProperty("data", assistant != null && assistant.getAsJsonObject("data").getAsJsonArray("parts").size() > 0);
            return o;
        }
        if (path.endsWith("/api/v1/updateAssistant")) {
            return updateAssistant(params, callerUid);
        }
        if (path.matches(".*/api/v1/passport/nonce/\\d+$")) {
            JsonObject data = new JsonObject();
            data.addProperty("nonce", Long.toHexString(System.nanoTime()));
            JsonObject o = DevServer.ok();
            o.add("data", data);
            return o;
        }
        if (path.endsWith("/api/v1/profile/token/upload")) {
            if (callerUid == 0) {
                return DevServer.error(1, "未登录");
            }
            JsonObject o = DevServer.ok();
            o.addProperty("data", "upload-" + callerUid + "-" + NEXT_ID.incrementAndGet());
            return o;
        }
        if (path.endsWith("/clamper-token/token/v2")) {
            return uploadToken(params, callerUid);
        }
        if (path.endsWith("/clamper-server/v2/blk")) {
            return putBlock(params);
        }
        if (path.endsWith("/clamper-server/v2/mkfile")) {
            return makeFile(params);
        }
        return null;
    }

    private static synchronized JsonObject getAssistant(Map<String, String> p) {
        JsonObject assistant;
        try {
            assistant = ASSISTANTS.get(Long.parseLong(p.get("id")));
        } catch (Exception e) {
            assistant = null;
        }
        if (assistant == null) {
            return DevServer.error(1, "助手不存在");
        }
        JsonObject o = DevServer.ok();
        o.add("data", assistant.deepCopy());
        return o;
    }

    /** Keeps the posted card: props (name, avatar...) and the text and picture parts in order. */
    private static synchronized JsonObject updateAssistant(Map<String, String> p, long callerUid) {
        if (callerUid == 0) {
            return DevServer.error(1, "未登录");
        }
        JsonObject assistant;
        JsonObject model;
        try {
            assistant = ASSISTANTS.get(Long.parseLong(p.get("profileUid")));
            model = JsonParser.parseString(p.get("model")).getAsJsonObject();
        } catch (Exception e) {
            return DevServer.error(1, "参数错误");
        }
        if (assistant == null) {
            return DevServer.error(1, "助手不存在");
        }
        JsonObject props = model.has("propsParam") ? model.getAsJsonObject("propsParam") : new JsonObject();
        JsonObject rich = model.has("richTextParam") ? model.getAsJsonObject("richTextParam") : new JsonObject();
        JsonArray parts = rich.has("parts") ? rich.getAsJsonArray("parts") : new JsonArray();
        for (JsonElement part : parts) {
            JsonObject o = part.getAsJsonObject();
            if (o.has("type") && o.get("type").getAsInt() == 2 && !isUploaded(o.has("url") ? o.get("url").getAsString() : "")) {
                return DevServer.error(1, "图片未上传");
            }
        }
        assistant.add("props", props.deepCopy());
        assistant.getAsJsonObject("data").add("parts", parts.deepCopy());
        DevServer.log("assistant " + p.get("profileUid") + " updated by " + callerUid + ": " + parts.size() + " part(s)");
        JsonObject o = DevServer.ok();
        o.addProperty("data", true);
        return o;
    }

    /** The upload token of ObjectUploadManager's uploads (a signed-in user's file); the blocks go to this server. */
    private static JsonObject uploadToken(Map<String, String> p, long callerUid) {
        long uid = callerUid != 0 ? callerUid : parseUid(p.get("uid"));
        if (uid == 0) {
            return DevServer.error(50001, "未登录");
        }
        JsonObject o = DevServer.ok();
        o.addProperty("token", "upload-" + uid + "-" + NEXT_ID.incrementAndGet());
        o.addProperty("uploadDomain", DevServer.url());
        return o;
    }

    private static long parseUid(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static synchronized boolean isUploaded(String url) {
        for (Upload upload : UPLOADS) {
            if (upload.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /** One block of a file: kept under a new context id; its MD5 is answered for the client's check. */
    private static synchronized JsonObject putBlock(Map<String, String> p) {
        String body = p.get(DevServer.RAW_BODY);
        if (body == null) {
            return DevServer.error(1, "empty block");
        }
        byte[] bytes = Base64.getDecoder().decode(body);
        String ctx = "ctx" + NEXT_ID.incrementAndGet();
        BLOCKS.put(ctx, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("ctx", ctx);
        data.addProperty("md5", md5Hex(bytes));
        data.addProperty("multipartId", p.containsKey("multipartId") ? p.get("multipartId") : "mp" + NEXT_ID.incrementAndGet());
        JsonObject o = DevServer.ok();
        o.addProperty("code", "000000");
        o.add("data", data);
        return o;
    }

    /** Joins the blocks of ctxList into the file, keeps it and answers its url. */
    private static synchronized JsonObject makeFile(Map<String, String> p) {
        JsonArray ctxList;
        try {
            ctxList = JsonParser.parseString(p.get("ctxList")).getAsJsonArray();
        } catch (Exception e) {
            return DevServer.error(1, "no blocks");
        }
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        for (JsonElement ctx : ctxList) {
            byte[] block = ctx.isJsonNull() ? null : BLOCKS.remove(ctx.getAsString());
            if (block == null) {
                JsonObject bad = DevServer.error(1, "missing block");
                bad.addProperty("code", "100001");
                return bad;
            }
            file.write(block, 0, block.length);
        }
        long id = NEXT_ID.incrementAndGet();
        String ext = p.get("fileExtName") == null ? "" : "." + p.get("fileExtName");
        String url = DevServer.url() + "/storage/" + id + ext;
        UPLOADS.add(new Upload(p.get("fileName"), file.toByteArray(), url));
        DevServer.log("file " + p.get("fileName") + " uploaded (" + file.size() + " bytes): " + url);
        JsonObject data = new JsonObject();
        data.addProperty("uploadId", id);
        data.addProperty("freeFileUrl", url);
        data.addProperty("storageId", String.valueOf(id));
        JsonObject o = DevServer.ok();
        o.addProperty("code", "000000");
        o.add("data", data);
        return o;
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
