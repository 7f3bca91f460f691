package com.ximalaya.chitchat.devserver;

import IMC.Base.JoinReq;
import IMC.Base.JoinRsp;
import IMC.Base.Model.NotificationType;
import IMC.Base.Notification;
import IMC.Base.SystemMessage;
import IMC.Chat.NewSingleMessageReq;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Chat.SendError;
import IMC.Chat.SingleMessage;
import IMC.Chat.SingleMessageReadAck;
import XMC.Base.HB;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.wire.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Adler32;

/**
 * Stand-in for the IM connect server, for runs and tests on this machine: a socket server on 127.0.0.1
 * (port from the system property "chitchat.imserver.port", default a free one) speaking the app's IM wire messages
 * (IMC / XMC Wire protos) in the framing of the app's IM coder (im.base ImUtils): each frame is
 * int length | int nameLength | name + '\0' | protobuf body | Adler32 checksum (4 bytes, over nameLength..body).
 * The app gets its address from the chat login request, answered by {@link ImApi}, which starts this server.
 *
 * <p>What it answers: the join (JoinReq → JoinRsp; the token is checked with the sign-in server, as the user's
 * cookie), heartbeats (HB → HB), a single chat message (SingleMessage → stored, acked with a Notification carrying
 * its message id, and announced to the receiver when online), the pull of new single messages
 * (NewSingleMessageReq → NewSingleMessageRsp from the stored ones) and read acks. Messages are kept in memory.
 * {@link #ping} checks a connection the way the server does (HB type 2, answered by the client's heartbeat module).
 * {@link #sendToUser} and {@link #pushSystemMessage} push to a user as another user or the system would.
 */
public final class ImServer {
    public static final String PORT_PROPERTY = "chitchat.imserver.port";
    /** The join result code for a token the sign-in server does not know (a login rejection, below 500). */
    public static final int RESULT_TOKEN_INVALID = 1;

    private static ServerSocket sServerSocket;
    private static final Map<Long, Conn> sOnline = new ConcurrentHashMap<>();
    private static final List<Long> sJoins = new CopyOnWriteArrayList<>();
    private static final List<SingleMessage> sMessages = new CopyOnWriteArrayList<>();
    private static final AtomicLong sNextMsgId = new AtomicLong(1000);
    private static final Map<Long, Integer> sHeartbeats = new ConcurrentHashMap<>();

    private ImServer() {
    }

    /** Starts the server (idempotent); its port. */
    public static synchronized int start() throws IOException {
        if (sServerSocket == null) {
            ServerSocket server = new ServerSocket(Integer.getInteger(PORT_PROPERTY, 0), 50, InetAddress.getLoopbackAddress());
            sServerSocket = server;
            Thread accept = new Thread(() -> acceptLoop(server), "imserver-accept");
            accept.setDaemon(true);
            accept.start();
            log("listening on 127.0.0.1:" + server.getLocalPort());
        }
        return sServerSocket.getLocalPort();
    }

    public static synchronized void stop() {
        if (sServerSocket != null) {
            try {
                sServerSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            for (Conn conn : sOnline.values()) {
                conn.close();
            }
            sOnline.clear();
            sServerSocket = null;
        }
    }

    /** The address the server listens on (the loopback address), for the connect-server list. */
    public static synchronized String host() {
        return sServerSocket == null ? InetAddress.getLoopbackAddress().getHostAddress()
                : sServerSocket.getInetAddress().getHostAddress();
    }

    /** Users who joined, in order (a user joining again is listed again). */
    public static List<Long> joins() {
        return new ArrayList<>(sJoins);
    }

    /** Whether the user has a joined connection now. */
    public static boolean isOnline(long uid) {
        return sOnline.containsKey(uid);
    }

    /** Heartbeats the user's connections sent (checks and answers to {@link #ping}). */
    public static int heartbeats(long uid) {
        return sHeartbeats.getOrDefault(uid, 0);
    }

    /** Checks the user's connection as the server does (HB of type 2, which the client answers); false when not online. */
    public static boolean ping(long uid) {
        Conn conn = sOnline.get(uid);
        if (conn == null) {
            return false;
        }
        conn.send(new HB.Builder().hbType(2).build());
        return true;
    }

    /** The single chat messages stored, in order. */
    public static List<SingleMessage> messages() {
        return new ArrayList<>(sMessages);
    }

    /** Stores a text message from one user to another and announces it to the receiver when online; its id. */
    public static long sendToUser(long senderId, long receiverId, String text) {
        SingleMessage stored = store(new SingleMessage.Builder().senderId(senderId).receiverId(receiverId)
                .msgType(1).content(text).token(0L).clientType(6).build());
        log("message " + stored.msgId + " from " + senderId + " to " + receiverId + ": " + text);
        announce(stored);
        return stored.msgId;
    }

    /** Pushes a system message to the user's connection; false when the user is not online. */
    public static boolean pushSystemMessage(long uid, int type, int subType, String attachment) {
        Conn conn = sOnline.get(uid);
        if (conn == null) {
            return false;
        }
        conn.send(new SystemMessage.Builder().type(type).subType(subType).attachment(attachment)
                .token(System.currentTimeMillis()).build());
        return true;
    }

    // ---------------------------------------------------------------- connections

    private static void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Conn conn = new Conn(socket);
                Thread reader = new Thread(conn::readLoop, "imserver-conn-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private static final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile long uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 12 || length > 5 * 1024 * 1024) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    handle(this, frame);
                }
            } catch (EOFException e) {
                log("connection of user " + uid + " closed by the client");
            } catch (IOException e) {
                // the socket broke or the client sent a bad frame
                log("connection of user " + uid + " closed: " + e);
            } finally {
                if (uid > 0) {
                    sOnline.remove(uid, this);
                }
                close();
            }
        }

        synchronized void send(Message<?, ?> message) {
            try {
                out.write(encode(message));
                out.flush();
            } catch (IOException e) {
                log("send to user " + uid + " failed: " + e.getMessage());
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    // ---------------------------------------------------------------- messages

    private static void handle(Conn conn, byte[] frame) throws IOException {
        int nameLength = ((frame[0] & 0xff) << 24) | ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        if (nameLength <= 0 || nameLength > frame.length - 8) {
            throw new IOException("bad name length " + nameLength);
        }
        Adler32 adler = new Adler32();
        adler.update(frame, 0, frame.length - 4);
        long sum = adler.getValue();
        int at = frame.length - 4;
        long sent = ((frame[at] & 0xffL) << 24) | ((frame[at + 1] & 0xffL) << 16) | ((frame[at + 2] & 0xffL) << 8) | (frame[at + 3] & 0xffL);
        if (sum != sent) {
            throw new IOException("checksum mismatch");
        }
        String name = new String(frame, 4, nameLength, StandardCharsets.UTF_8).replace("\0", "").trim();
        byte[] body = new byte[frame.length - 8 - nameLength];
        System.arraycopy(frame, 4 + nameLength, body, 0, body.length);

        if (name.equals(JoinReq.class.getName())) {
            join(conn, JoinReq.ADAPTER.decode(body));
        } else if (conn.uid <= 0) {
            log("message before join: " + name);
            conn.close();
        } else if (name.equals(HB.class.getName())) {
            // hbType 1: the client's check, answered; else the client's answer to this server's check
            HB hb = HB.ADAPTER.decode(body);
            sHeartbeats.merge(conn.uid, 1, Integer::sum);
            if (hb.hbType != null && hb.hbType == 1) {
                conn.send(new HB.Builder().build());
            }
        } else if (name.equals(SingleMessage.class.getName())) {
            receiveSingle(conn, SingleMessage.ADAPTER.decode(body));
        } else if (name.equals(NewSingleMessageReq.class.getName())) {
            pullSingle(conn, NewSingleMessageReq.ADAPTER.decode(body));
        } else if (name.equals(SingleMessageReadAck.class.getName())) {
            SingleMessageReadAck ack = SingleMessageReadAck.ADAPTER.decode(body);
            log("user " + conn.uid + " read messages of " + ack.peerId + " up to " + ack.endId);
        } else {
            log("unknown message: " + name + " from user " + conn.uid);
        }
    }

    private static void join(Conn conn, JoinReq req) {
        long uid = req.userId == null ? 0 : req.userId;
        boolean valid = uid > 0 && req.token != null && tokenIsValid(uid, req.token);
        log("join of user " + uid + " (app " + req.appId + ", device " + req.deviceId + "): " + (valid ? "ok" : "token refused"));
        conn.send(new JoinRsp.Builder().resultCode(valid ? 0 : RESULT_TOKEN_INVALID)
                .reason(valid ? "" : "token invalid").uniqueId(req.uniqueId).build());
        if (!valid) {
            return;
        }
        conn.uid = uid;
        Conn old = sOnline.put(uid, conn);
        if (old != null && old != conn) {
            old.close();
        }
        sJoins.add(uid);
    }

    /** Asks the sign-in server whether the token is the user's, as the user's cookie does. */
    private static boolean tokenIsValid(long uid, String token) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(DevServer.url()
                    + "/chitchat-mobile-web/api/v2/passport/account/status").openConnection();
            http.setRequestProperty("Cookie", "_token=" + uid + "&" + token);
            http.setConnectTimeout(3000);
            http.setReadTimeout(3000);
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
                return answer.has("ret") && answer.get("ret").getAsInt() == 0;
            }
        } catch (Exception e) {
            log("token check failed: " + e);
            return false;
        }
    }

    private static void receiveSingle(Conn conn, SingleMessage msg) {
        long token = msg.token == null ? 0 : msg.token;
        if (msg.senderId == null || msg.senderId != conn.uid || msg.receiverId == null || msg.receiverId <= 0) {
            conn.send(new SendError.Builder().resultCode(2).reason("bad sender or receiver")
                    .senderId(msg.senderId).receiverId(msg.receiverId).uniqueId(token).build());
            return;
        }
        SingleMessage stored = store(msg);
        log("message " + stored.msgId + " from " + stored.senderId + " to " + stored.receiverId + ": " + stored.content);
        conn.send(new Notification.Builder().senderId(stored.senderId).receiverId(stored.receiverId)
                .notiType(NotificationType.NOTIFICATION_TYPE_SINGLEMESSAGE.getValue()).msgId(stored.msgId)
                .uniqueId(token).build());
        announce(stored);
    }

    private static SingleMessage store(SingleMessage msg) {
        SingleMessage stored = msg.newBuilder().msgId(sNextMsgId.incrementAndGet())
                .time(System.currentTimeMillis() / 1000L).isRead(false).build();
        sMessages.add(stored);
        return stored;
    }

    /** Tells the receiver's connection, if any, that a new message waits (it pulls it then). */
    private static void announce(SingleMessage stored) {
        Conn receiver = sOnline.get(stored.receiverId);
        if (receiver != null) {
            receiver.send(new Notification.Builder().senderId(stored.senderId).receiverId(stored.receiverId)
                    .notiType(NotificationType.NOTIFICATION_TYPE_SINGLEMESSAGE.getValue()).msgId(stored.msgId)
                    .build());
        }
    }

    private static void pullSingle(Conn conn, NewSingleMessageReq req) {
        long maxId = req.maxId == null ? 0 : req.maxId;
        List<SingleMessage> list = new ArrayList<>();
        for (SingleMessage m : sMessages) {
            boolean mine = m.receiverId == conn.uid || m.senderId == conn.uid;
            boolean peer = req.peerId == null || req.peerId <= 0 || m.receiverId.equals(req.peerId) || m.senderId.equals(req.peerId);
            if (mine && peer && m.msgId > maxId) {
                list.add(m);
            }
        }
        conn.send(new NewSingleMessageRsp.Builder().resultCode(0).reason("").userId(conn.uid).peerId(req.peerId)
                .msgList(list).uniqueId(req.uniqueId).build());
    }

    // ---------------------------------------------------------------- framing

    /** The frame of a message: int length | int nameLength | name + '\0' | body | Adler32 of nameLength..body. */
    static byte[] encode(Message<?, ?> message) throws IOException {
        byte[] name = (message.getClass().getName() + "\0").getBytes(StandardCharsets.UTF_8);
        byte[] body = message.encode();
        ByteArrayOutputStream checked = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(checked);
        d.writeInt(name.length);
        d.write(name);
        d.write(body);
        byte[] part = checked.toByteArray();
        Adler32 adler = new Adler32();
        adler.update(part);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(frame);
        f.writeInt(part.length + 4);
        f.write(part);
        f.writeInt((int) adler.getValue());
        return frame.toByteArray();
    }

    static void log(String message) {
        System.out.println("[imserver] " + message);
    }
}
