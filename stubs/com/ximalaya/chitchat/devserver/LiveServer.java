package com.ximalaya.chitchat.devserver;

import SIG.Mic.ChatMsgReq;
import SIG.Mic.ChatMsgRsp;
import SIG.Mic.HistoryMsgReq;
import SIG.Mic.HistoryMsgRsp;
import SIG.Mic.Model.ChatMsg;
import SIG.Mic.Model.RoleType;
import SIG.Mic.Model.RoomInfo;
import SIG.Mic.Model.UserInfo;
import SIG.Mic.PraiseNotify;
import SIG.Mic.PraiseReq;
import SIG.Mic.PraiseRsp;
import SIG.Mic.RoomInfoReq;
import SIG.Mic.RoomInfoRsp;
import SIG.Mic.RoomJoinReq;
import SIG.Mic.RoomJoinRsp;
import SIG.Mic.RoomLeaveReq;
import SIG.Mic.UserListReq;
import SIG.Mic.UserListRsp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.utils.protocol.DecodeUtil;
import com.ximalaya.ting.android.im.core.utils.protocol.FrameUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for the live room's connect servers, for runs and tests on this machine: a socket server on
 * 127.0.0.1 (port from the system property "chitchat.liveserver.port", default a free one) speaking the room's wire
 * messages (SIG.Mic Wire protos) in the frames of the app's connection core (im.core DecodeUtil / FrameUtil): int
 * magic 7 | int frame size | short version | 2 reserved | byte type | byte status | int name size | name | long request
 * id | int head count | heads | int body size | body | Adler32. The client sends heartbeats (type 1, answered type 2),
 * the room join on each of its two connections (type 22), requests (type 17, answered type 18 with the same request
 * id) and notifies (type 19); the server pushes with type 20. The app gets the address from the room login request,
 * answered by {@link LiveApi}, which starts this server.
 *
 * <p>What it answers, for the audio room (SIG.Mic) and the live chat room (RM.XChat, which the KTV room joins too):
 * the room join (the token is checked with the sign-in server, as the user's cookie; in the audio room the answer names
 * the room and the user, the room's creator ({@link #setHost}) as its host, others as audience), the leave, chat
 * messages (stored with an id, answered, and pushed to everyone in the room in the room's own messages), the audio
 * room's chat history, user list and room info; praise (a user gives one on the mic a praise, while the day's
 * quota lasts; the room's total is pushed to the room); the rooms' mic groups (Mic): the group's status (open, meeting mode on
 * Zego), the user's status with the seat's RTC room, the online / waiting / invited lists, a raised hand (join), the
 * host taking a user on (connect) or hanging one up, the host inviting a user onto the mic and the user accepting
 * (taken on) or refusing (the host is told either way), leaving, muting oneself or (the host) another, each change pushed
 * to the user and the room; and the KTV room's songs (Ktv): the list, ordering, deleting (the orderer or the host),
 * topping and clearing (the host), the next song (play / give up), confirm, progress reports and the room's song
 * status. Pushes to a user go over the user's connection that last sent a request, so they keep their order with the
 * answers. Rooms, seats, songs and messages are kept in memory. {@link #sendChat}, {@link #raiseHand},
 * {@link #acceptHand}, {@link #invite} and {@link #answerInvite} act in a room as another user's app would.
 */
public final class LiveServer {
    public static final String PORT_PROPERTY = "chitchat.liveserver.port";
    /** The join result code for a token the sign-in server does not know. */
    public static final int RESULT_TOKEN_INVALID = 1;

    private static final byte TYPE_HB = 1;
    private static final byte TYPE_REQUEST = 17;
    private static final byte TYPE_RESPONSE = 18;
    private static final byte TYPE_NOTIFY = 19;
    private static final byte TYPE_PUSH = 20;
    private static final byte TYPE_JOIN = 22;

    private static ServerSocket sServerSocket;
    /** Connections joined, by room. */
    private static final Map<Long, List<Conn>> sRooms = new ConcurrentHashMap<>();
    /** Room creators (hosts), as the room's HTTP side tells them. */
    private static final Map<Long, Long> sHosts = new ConcurrentHashMap<>();
    private static final Map<Long, List<ChatMsg>> sChats = new ConcurrentHashMap<>();
    private static final AtomicLong sNextMsgId = new AtomicLong(5000);

    private LiveServer() {
    }

    /** Starts the server (idempotent); its port. */
    public static synchronized int start() throws IOException {
        if (sServerSocket == null) {
            ServerSocket server = new ServerSocket(Integer.getInteger(PORT_PROPERTY, 0), 50, InetAddress.getLoopbackAddress());
            sServerSocket = server;
            Thread accept = new Thread(() -> acceptLoop(server), "liveserver-accept");
            accept.setDaemon(true);
            accept.start();
            log("listening on 127.0.0.1:" + server.getLocalPort());
        }
        return sServerSocket.getLocalPort();
    }

    /** The address the server listens on (the loopback address). */
    public static synchronized String host() {
        return sServerSocket == null ? InetAddress.getLoopbackAddress().getHostAddress()
                : sServerSocket.getInetAddress().getHostAddress();
    }

    /** Names the room's creator, who joins as its host (for a room the room API ({@link RoomApi}) does not keep). */
    public static void setHost(long roomId, long uid) {
        sHosts.put(roomId, uid);
    }

    /** The room's host: as set, else the creator of the room the room API keeps (0 when none). */
    private static long hostOf(long roomId) {
        Long host = sHosts.get(roomId);
        if (host == null) {
            JsonObject detail = roomDetail(roomId);
            if (detail == null) {
                return 0L;
            }
            host = detail.get("createUid").getAsLong();
            sHosts.put(roomId, host);
        }
        return host;
    }

    /** The detail of a live room the room API keeps, or null. */
    private static JsonObject roomDetail(long roomId) {
        for (com.google.gson.JsonElement e : RoomApi.rooms()) {
            JsonObject detail = e.getAsJsonObject();
            if (detail.get("id").getAsLong() == roomId) {
                return detail;
            }
        }
        return null;
    }

    /** Whether the user has a joined connection in the room now. */
    public static boolean isInRoom(long roomId, long uid) {
        for (Conn conn : room(roomId)) {
            if (conn.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** The chat messages of a room, in order. */
    public static List<ChatMsg> chats(long roomId) {
        return new ArrayList<>(sChats.getOrDefault(roomId, new CopyOnWriteArrayList<>()));
    }

    /**
     * Speaks a text message in the room as the given user's app sends it (the audio room's app sends {"content": text},
     * the live chat room's the text); its id.
     */
    public static long sendChat(long roomId, long uid, String content) {
        ChatMsg msg = storeChat(roomId, user(roomId, uid, DevServer.nickname(uid)), 1, content);
        log("chat " + msg.msgId + " in room " + roomId + " from " + uid + ": " + content);
        pushToRoom(roomId, msg);
        return msg.msgId;
    }

    // ---------------------------------------------------------------- connections

    private static List<Conn> room(long roomId) {
        return sRooms.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>());
    }

    private static void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Conn conn = new Conn(socket);
                Thread reader = new Thread(conn::readLoop, "liveserver-conn-" + socket.getPort());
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
        volatile long roomId;
        volatile String nickname;
        /** Joined with the live chat room's messages (RM.XChat) rather than the audio room's (SIG.Mic). */
        volatile boolean xchat;
        /** When the connection last sent a request: the user's control connection, which pushes follow (keeping their order with the answers). */
        volatile long lastRequestAt;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (InputStream in = socket.getInputStream()) {
                BufferedSource source = Okio.buffer(Okio.source(in));
                while (true) {
                    IMProtocolFrame frame = DecodeUtil.deCodeByteDataToFrame2(source);
                    if (frame == null) {
                        throw new IOException("bad frame head");
                    }
                    handle(this, frame);
                }
            } catch (EOFException e) {
                log("connection of user " + uid + " closed by the client");
            } catch (IOException e) {
                log("connection of user " + uid + " closed: " + e);
            } finally {
                if (roomId > 0 && room(roomId).contains(this)) {
                    leave(this);
                }
                close();
            }
        }

        synchronized void send(IMProtocolFrame frame) {
            try {
                byte[] bytes = DecodeUtil.enCodeFrameToByteData(frame);
                out.write(bytes);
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

    private static void handle(Conn conn, IMProtocolFrame frame) throws IOException {
        if (frame.type == TYPE_HB) {
            conn.send(FrameUtil.produceHeartBeatFrame(true, true, null));
            return;
        }
        if (frame.messageName == null) {
            log("frame of type " + frame.type + " without a name");
            return;
        }
        if (frame.type == TYPE_REQUEST) {
            conn.lastRequestAt = System.nanoTime();
        }
        Message<?, ?> msg = decode(frame);
        if (msg == null) {
            log("unknown message: " + frame.messageName + " from user " + conn.uid);
            return;
        }
        if (msg instanceof RoomJoinReq) {
            join(conn, frame, (RoomJoinReq) msg);
        } else if (msg instanceof RM.XChat.RoomJoinReq) {
            joinXChat(conn, frame, (RM.XChat.RoomJoinReq) msg);
        } else if (conn.uid <= 0) {
            log("message before join: " + frame.messageName);
            conn.close();
        } else if (msg instanceof RoomLeaveReq) {
            leave(conn);
            if (frame.type == TYPE_REQUEST) {
                reply(conn, frame, new SIG.Mic.RoomLeaveRsp.Builder().resultCode(0).reason("")
                        .uniqueId(((RoomLeaveReq) msg).uniqueId).build());
            }
        } else if (msg instanceof RM.XChat.RoomLeaveReq) {
            leave(conn);
            if (frame.type == TYPE_REQUEST) {
                reply(conn, frame, new RM.XChat.RoomLeaveRsp.Builder().resultCode(0).reason("")
                        .uniqueId(((RM.XChat.RoomLeaveReq) msg).uniqueId).build());
            }
        } else if (msg instanceof ChatMsgReq) {
            chat(conn, frame, (ChatMsgReq) msg);
        } else if (msg instanceof RM.XChat.ChatMsgReq) {
            chatXChat(conn, frame, (RM.XChat.ChatMsgReq) msg);
        } else if (msg instanceof HistoryMsgReq) {
            history(conn, frame, (HistoryMsgReq) msg);
        } else if (msg instanceof UserListReq) {
            // the users on the mic (the host and speakers, whether connected or not), then the others in the room
            List<UserInfo> users = new ArrayList<>();
            List<Long> listed = new ArrayList<>();
            long host = hostOf(conn.roomId);
            Seat hostSeat = seats(conn.roomId).get(host);
            if (hostSeat != null && hostSeat.status == MICING) {
                listed.add(host);
                users.add(user(conn.roomId, host, hostSeat.nickname));
            }
            for (Seat seat : seats(conn.roomId).values()) {
                if (seat.status == MICING && !listed.contains(seat.uid)) {
                    listed.add(seat.uid);
                    users.add(user(conn.roomId, seat.uid, seat.nickname));
                }
            }
            for (Conn c : room(conn.roomId)) {
                if (!listed.contains(c.uid)) {
                    listed.add(c.uid);
                    users.add(user(conn.roomId, c.uid, c.nickname));
                }
            }
            reply(conn, frame, new UserListRsp.Builder().resultCode(0).reason("").uniqueId(((UserListReq) msg).uniqueId)
                    .users(users).joinCount(users.size()).build());
        } else if (msg instanceof RoomInfoReq) {
            reply(conn, frame, new RoomInfoRsp.Builder().resultCode(0).reason("").uniqueId(((RoomInfoReq) msg).uniqueId)
                    .room(roomInfo(conn.roomId)).build());
        } else if (msg instanceof PraiseReq) {
            praise(conn, frame, (PraiseReq) msg);
        } else if (!mic(conn, frame, msg) && !ktv(conn, frame, msg)) {
            log("unknown message: " + frame.messageName + " from user " + conn.uid);
        }
    }

    // ---------------------------------------------------------------- praise

    /** The praises a user may give in a day, in all rooms (the room detail's praiseQuota). */
    public static final int PRAISE_QUOTA = 10;
    /** The praise answer's code for a user who has given all of the day's praises (the app closes its praise sheet). */
    public static final int RESULT_NO_PRAISE_LEFT = 10010;
    /** Praises given, by user, on the day of sPraiseDay. */
    private static final Map<Long, Integer> sPraiseGiven = new ConcurrentHashMap<>();
    private static volatile long sPraiseDay;
    /** Praises received in a room, by room, then by user. */
    private static final Map<Long, Map<Long, Integer>> sPraises = new ConcurrentHashMap<>();

    /** The praises the user may still give today. */
    public static synchronized int restPraise(long uid) {
        long today = System.currentTimeMillis() / 86_400_000L;
        if (sPraiseDay != today) {
            sPraiseDay = today;
            sPraiseGiven.clear();
        }
        return PRAISE_QUOTA - sPraiseGiven.getOrDefault(uid, 0);
    }

    /** The praises given in the room, to all its speakers. */
    public static int praiseTotal(long roomId) {
        int total = 0;
        for (int n : sPraises.getOrDefault(roomId, new ConcurrentHashMap<>()).values()) {
            total += n;
        }
        return total;
    }

    /** The praises the user received in the room. */
    public static int praisesOf(long roomId, long uid) {
        return sPraises.getOrDefault(roomId, new ConcurrentHashMap<>()).getOrDefault(uid, 0);
    }

    /**
     * A user in the room praises one on the mic (not oneself), once per tap, while the day's quota lasts: answered
     * with the praises left, the room's new total pushed to the room.
     */
    private static void praise(Conn conn, IMProtocolFrame frame, PraiseReq req) {
        long to = req.toUserId == null ? 0 : req.toUserId;
        Seat seat = seats(conn.roomId).get(to);
        int code = 0;
        String reason = "";
        int rest;
        synchronized (LiveServer.class) {
            rest = restPraise(conn.uid);
            if (to == conn.uid || seat == null || seat.status != MICING) {
                code = 3;
                reason = "只能给发言者鼓掌";
            } else if (rest <= 0) {
                code = RESULT_NO_PRAISE_LEFT;
                reason = "今日掌声已用完";
            } else {
                sPraiseGiven.merge(conn.uid, 1, Integer::sum);
                sPraises.computeIfAbsent(conn.roomId, id -> new ConcurrentHashMap<>()).merge(to, 1, Integer::sum);
                rest--;
            }
        }
        log("praise from user " + conn.uid + " to " + to + " in room " + conn.roomId + ": "
                + (code == 0 ? rest + " left" : reason));
        reply(conn, frame, new PraiseRsp.Builder().resultCode(code).reason(reason).restNum(rest)
                .uniqueId(req.uniqueId).build());
        if (code == 0) {
            pushToRoom(conn.roomId, new PraiseNotify.Builder().totalPraise(praiseTotal(conn.roomId)).build());
        }
    }

    // ---------------------------------------------------------------- mic seats

    /** A user's seat in a room's mic group: waiting (hand raised) or on the mic (speaking), and muted or not. */
    private static final class Seat {
        final long uid;
        final String nickname;
        volatile int status;
        volatile boolean muted;
        final String extend;

        Seat(long uid, String nickname, int status, boolean muted, String extend) {
            this.uid = uid;
            this.nickname = nickname;
            this.status = status;
            this.muted = muted;
            this.extend = extend;
        }
    }

    private static final int OFFLINE = Mic.Model.UserStatus.USER_STATUS_OFFLINE.getValue();
    private static final int WAITING = Mic.Model.UserStatus.USER_STATUS_WAITING.getValue();
    private static final int MICING = Mic.Model.UserStatus.USER_STATUS_MICING.getValue();
    /** The RTC vendor of the rooms' mic groups: 0, Zego (the engine the client joins with the seat's sdkInfo). */
    private static final int RTC_VENDOR = 0;

    /** Seats by room, then by user. The room's host and speakers (as the room API keeps them) are on the mic from the start. */
    private static final Map<Long, Map<Long, Seat>> sSeats = new ConcurrentHashMap<>();

    private static Map<Long, Seat> seats(long roomId) {
        Map<Long, Seat> seats = sSeats.get(roomId);
        if (seats != null) {
            return seats;
        }
        seats = new ConcurrentHashMap<>();
        long host = hostOf(roomId);
        JsonObject detail = roomDetail(roomId);
        if (host > 0) {
            String name = detail != null && detail.has("createName") ? detail.get("createName").getAsString() : DevServer.nickname(host);
            seats.put(host, new Seat(host, name, MICING, false, ""));
        }
        if (detail != null && detail.has("audiences")) {
            for (com.google.gson.JsonElement e : detail.getAsJsonArray("audiences")) {
                JsonObject a = e.getAsJsonObject();
                long uid = a.get("uid").getAsLong();
                if (uid != host && a.get("userType").getAsInt() == RoomApi.ROLE_SPEAKER) {
                    seats.put(uid, new Seat(uid, a.get("nickname").getAsString(), MICING, false, ""));
                }
            }
        }
        Map<Long, Seat> before = sSeats.putIfAbsent(roomId, seats);
        return before != null ? before : seats;
    }

    /** The user's mic status in the room (Mic UserStatus value: 0 off, 1 waiting, 2 on the mic). */
    public static int micStatus(long roomId, long uid) {
        Seat seat = seats(roomId).get(uid);
        return seat == null ? OFFLINE : seat.status;
    }

    /** Whether the user's seat in the room is muted (false when the user has none). */
    public static boolean isMuted(long roomId, long uid) {
        Seat seat = seats(roomId).get(uid);
        return seat != null && seat.muted;
    }

    /** Raises the user's hand in the room as the user's app does (a mic join request); the host is told. */
    public static void raiseHand(long roomId, long uid) {
        Seat seat = new Seat(uid, DevServer.nickname(uid), WAITING, true, "");
        seats(roomId).put(uid, seat);
        log("user " + uid + " raises a hand in room " + roomId);
        pushToRoom(roomId, new Mic.WaitUpdateNotify.Builder().waitUser(waitUser(seat)).isJoin(true).extend("").build());
    }

    /** The host takes a waiting user onto the mic, as the host's app does (a connect request); false when not waiting. */
    public static boolean acceptHand(long roomId, long toUid) {
        return connect(roomId, toUid, true);
    }

    private static boolean connect(long roomId, long toUid, boolean mute) {
        Seat seat = seats(roomId).get(toUid);
        if (seat == null || seat.status != WAITING) {
            return false;
        }
        seat.status = MICING;
        seat.muted = mute;
        log("user " + toUid + " goes on the mic in room " + roomId);
        pushToRoom(roomId, new Mic.WaitUpdateNotify.Builder().waitUser(waitUser(seat)).isJoin(false).extend("").build());
        seatChanged(roomId, seat);
        return true;
    }

    /** Invitations to the mic by room: the invitee's uid to the inviter's (the host). */
    private static final Map<Long, Map<Long, Long>> sInvites = new ConcurrentHashMap<>();

    private static Map<Long, Long> invites(long roomId) {
        return sInvites.computeIfAbsent(roomId, id -> new ConcurrentHashMap<>());
    }

    /**
     * The host invites a user who is not on the mic, as the host's app does (an invite request): the invitation is
     * kept and pushed to the invitee when connected (its extend is the line the invitee's app shows); false when the
     * user is on the mic already.
     */
    public static boolean invite(long roomId, long fromUid, String fromNickname, long toUid) {
        Seat seat = seats(roomId).get(toUid);
        if (seat != null && seat.status == MICING) {
            return false;
        }
        invites(roomId).put(toUid, fromUid);
        log("user " + fromUid + " invites user " + toUid + " onto the mic in room " + roomId);
        Conn to = userConn(roomId, toUid);
        if (to == null) {
            return true;
        }
        to.send(frame(TYPE_PUSH, 0, new Mic.InviteNotify.Builder().uid(fromUid).nickName(fromNickname)
                .tip("邀请你上麦").extend(fromNickname + " 邀请你上麦").build()));
        return true;
    }

    /** Whether the user has an invitation to the mic in the room not yet answered. */
    public static boolean isInvited(long roomId, long uid) {
        return invites(roomId).containsKey(uid);
    }

    /**
     * The invitee answers an invitation, as the invitee's app does (accept: an invite connect request, taking the user
     * onto the mic; refuse: an invite reject request); the inviter is told. False when there is no invitation.
     */
    public static boolean answerInvite(long roomId, long uid, boolean accept, boolean mute) {
        Long inviter = invites(roomId).remove(uid);
        if (inviter == null) {
            return false;
        }
        String nickname = DevServer.nickname(uid);
        log("user " + uid + (accept ? " accepts" : " refuses") + " the invitation of " + inviter + " in room " + roomId);
        if (accept) {
            Seat seat = seats(roomId).get(uid);
            if (seat == null) {
                seat = new Seat(uid, nickname, MICING, mute, "");
                seats(roomId).put(uid, seat);
            } else {
                seat.status = MICING;
                seat.muted = mute;
            }
            seatChanged(roomId, seat);
        }
        Conn to = userConn(roomId, inviter);
        if (to != null) {
            to.send(frame(TYPE_PUSH, 0, new Mic.InviteResultNotify.Builder()
                    .resultType(accept ? Mic.Model.InviteResult.INVITE_ACCEPT : Mic.Model.InviteResult.INVITE_REJECT)
                    .tip(accept ? "已上麦" : "暂时不想上麦").extend(nickname + (accept ? " 已上麦" : " 暂时不想上麦"))
                    .inviterUid(inviter).inviteeUid(uid).build()));
        }
        return true;
    }

    /** The user leaves the room on this connection; once none of the user's connections is left there, the mic too. */
    private static void leave(Conn conn) {
        log("user " + conn.uid + " leaves room " + conn.roomId);
        room(conn.roomId).remove(conn);
        Seat seat = seats(conn.roomId).get(conn.uid);
        if (userConn(conn.roomId, conn.uid) == null && seat != null && seat.status != OFFLINE) {
            offMic(conn.roomId, seat);
        }
    }

    /** The mic requests of the room's connections (Mic Wire protos); false for a message it does not know. */
    private static boolean mic(Conn conn, IMProtocolFrame frame, Message<?, ?> msg) {
        long roomId = conn.roomId;
        Map<Long, Seat> seats = seats(roomId);
        Seat mine = seats.get(conn.uid);
        boolean host = hostOf(roomId) == conn.uid;
        if (msg instanceof Mic.GroupStatusReq) {
            Mic.Model.MicMode meeting = new Mic.Model.MicMode.Builder().mode(1).maxCnt(9).micNoType(0).roomStatus(1)
                    .uid(hostOf(roomId)).rtcVendor(RTC_VENDOR).build();
            reply(conn, frame, new Mic.GroupStatusRsp.Builder().uniqueId(((Mic.GroupStatusReq) msg).uniqueId).resultCode(0)
                    .reason("").isOpen(true).micModes(java.util.Collections.singletonList(meeting)).build());
        } else if (msg instanceof Mic.UserStatusSyncReq) {
            Seat seat = mine == null ? new Seat(conn.uid, conn.nickname, OFFLINE, true, "") : mine;
            reply(conn, frame, new Mic.UserStatusSyncRsp.Builder().uniqueId(((Mic.UserStatusSyncReq) msg).uniqueId)
                    .resultCode(0).reason("").userStatus(seat.status).muteType(seat.muted ? 1 : 0).userType(0).micType(0)
                    .micNo(0).extend(seat.extend).sdkInfo(sdkInfo(roomId, conn.uid)).build());
        } else if (msg instanceof Mic.OnlineUserReq) {
            reply(conn, frame, new Mic.OnlineUserRsp.Builder().uniqueId(((Mic.OnlineUserReq) msg).uniqueId).resultCode(0)
                    .reason("").onlineUsers(onlineUsers(roomId)).timestamp(System.currentTimeMillis()).extend("").build());
        } else if (msg instanceof Mic.WaitUserReq) {
            List<Mic.Model.WaitUser> waiting = new ArrayList<>();
            for (Seat seat : seats.values()) {
                if (seat.status == WAITING) {
                    waiting.add(waitUser(seat));
                }
            }
            reply(conn, frame, new Mic.WaitUserRsp.Builder().uniqueId(((Mic.WaitUserReq) msg).uniqueId).resultCode(0)
                    .reason("").waitUsers(waiting).build());
        } else if (msg instanceof Mic.InviteUserReq) {
            List<Mic.Model.InviteUser> invited = new ArrayList<>();
            for (Map.Entry<Long, Long> e : invites(roomId).entrySet()) {
                if (e.getValue() == conn.uid) {
                    invited.add(new Mic.Model.InviteUser.Builder().uid(e.getKey()).nickname(DevServer.nickname(e.getKey()))
                            .extend("").build());
                }
            }
            reply(conn, frame, new Mic.InviteUserRsp.Builder().uniqueId(((Mic.InviteUserReq) msg).uniqueId).resultCode(0)
                    .reason("").inviteUsers(invited).build());
        } else if (msg instanceof Mic.InviteJoinReq) {
            Mic.InviteJoinReq req = (Mic.InviteJoinReq) msg;
            boolean ok = host && req.toUid != null && invite(roomId, conn.uid, conn.nickname, req.toUid);
            reply(conn, frame, new Mic.InviteJoinRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : host ? "the user is on the mic already" : "only the host invites").build());
        } else if (msg instanceof Mic.InviteConnectReq) {
            Mic.InviteConnectReq req = (Mic.InviteConnectReq) msg;
            boolean ok = answerInvite(roomId, conn.uid, true, req.mute == null || req.mute);
            reply(conn, frame, new Mic.InviteConnectRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : "no invitation").build());
        } else if (msg instanceof Mic.InviteRejectReq) {
            Mic.InviteRejectReq req = (Mic.InviteRejectReq) msg;
            boolean ok = answerInvite(roomId, conn.uid, false, true);
            reply(conn, frame, new Mic.InviteRejectRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : "no invitation").build());
        } else if (msg instanceof Mic.JoinReq) {
            Mic.JoinReq req = (Mic.JoinReq) msg;
            boolean ok = mine == null || mine.status == OFFLINE;
            if (ok) {
                Seat seat = new Seat(conn.uid, conn.nickname, WAITING, true, req.extend == null ? "" : req.extend);
                seats.put(conn.uid, seat);
                log("user " + conn.uid + " raises a hand in room " + roomId);
                pushToRoom(roomId, new Mic.WaitUpdateNotify.Builder().waitUser(waitUser(seat)).isJoin(true).extend("").build());
                seatChanged(roomId, seat);
            }
            reply(conn, frame, new Mic.JoinRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : "already on the mic").build());
        } else if (msg instanceof Mic.LeaveReq) {
            if (mine != null && mine.status != OFFLINE) {
                log("user " + conn.uid + " leaves the mic in room " + roomId);
                offMic(roomId, mine);
            }
            reply(conn, frame, new Mic.LeaveRsp.Builder().uniqueId(((Mic.LeaveReq) msg).uniqueId).resultCode(0).reason("").build());
        } else if (msg instanceof Mic.ConnectReq) {
            Mic.ConnectReq req = (Mic.ConnectReq) msg;
            boolean ok = host && req.toUid != null && connect(roomId, req.toUid, req.mute == null || req.mute);
            reply(conn, frame, new Mic.ConnectRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : host ? "the user is not waiting" : "only the host takes users onto the mic").build());
        } else if (msg instanceof Mic.HangUpReq) {
            Mic.HangUpReq req = (Mic.HangUpReq) msg;
            Seat seat = req.toUid == null ? null : seats.get(req.toUid);
            boolean ok = host && seat != null && seat.status != OFFLINE;
            if (ok) {
                log("host " + conn.uid + " hangs up user " + seat.uid + " in room " + roomId);
                offMic(roomId, seat);
            }
            reply(conn, frame, new Mic.HangUpRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : host ? "the user is not on the mic" : "only the host hangs up").build());
        } else if (msg instanceof Mic.MuteSelfReq) {
            Mic.MuteSelfReq req = (Mic.MuteSelfReq) msg;
            boolean ok = mine != null && mine.status == MICING;
            if (ok) {
                mine.muted = req.mute != null && req.mute;
                log("user " + conn.uid + (mine.muted ? " mutes" : " unmutes") + " in room " + roomId);
                seatChanged(roomId, mine);
            }
            reply(conn, frame, new Mic.MuteSelfRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : "not on the mic").build());
        } else if (msg instanceof Mic.MuteReq) {
            Mic.MuteReq req = (Mic.MuteReq) msg;
            Seat seat = req.toUid == null ? null : seats.get(req.toUid);
            boolean ok = host && seat != null && seat.status == MICING;
            if (ok) {
                seat.muted = req.mute != null && req.mute;
                log("host " + conn.uid + (seat.muted ? " mutes " : " unmutes ") + seat.uid + " in room " + roomId);
                seatChanged(roomId, seat);
            }
            reply(conn, frame, new Mic.MuteRsp.Builder().uniqueId(req.uniqueId).resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : "not allowed").build());
        } else {
            return false;
        }
        return true;
    }

    private static void offMic(long roomId, Seat seat) {
        boolean waiting = seat.status == WAITING;
        seat.status = OFFLINE;
        seat.muted = true;
        if (waiting) {
            pushToRoom(roomId, new Mic.WaitUpdateNotify.Builder().waitUser(waitUser(seat)).isJoin(false).extend("").build());
        }
        seatChanged(roomId, seat);
    }

    /** Tells the seat's user their new status (with the RTC room to speak in) and the room who is on the mic. */
    private static void seatChanged(long roomId, Seat seat) {
        Mic.UserStatusNotify status = new Mic.UserStatusNotify.Builder().userStatus(seat.status)
                .muteType(seat.muted ? 1 : 0).userType(0).micType(0).micNo(0).extend(seat.extend)
                .sdkInfo(sdkInfo(roomId, seat.uid)).build();
        Conn conn = userConn(roomId, seat.uid);
        if (conn != null) {
            conn.send(frame(TYPE_PUSH, 0, status));
        }
        pushToRoom(roomId, onlineNotify(roomId));
    }

    /** The RTC room of the room's mic group: the channel is the room, the stream the user's. */
    private static Mic.Model.SdkInfo sdkInfo(long roomId, long uid) {
        return new Mic.Model.SdkInfo.Builder().sdkAppId("1")
                .sdkAppKey(java.util.Base64.getEncoder().encodeToString("0123456789abcdef".getBytes()))
                .streamId("stream-" + roomId + "-" + uid).channelName("room-" + roomId).build();
    }

    private static List<Mic.Model.OnlineUser> onlineUsers(long roomId) {
        List<Mic.Model.OnlineUser> online = new ArrayList<>();
        for (Seat seat : seats(roomId).values()) {
            if (seat.status == MICING) {
                online.add(new Mic.Model.OnlineUser.Builder().uid(seat.uid).nickname(seat.nickname).micNo(0).micType(0)
                        .muteType(seat.muted ? 1 : 0).userStatus(MICING).userType(0).extend(seat.extend).build());
            }
        }
        return online;
    }

    private static Mic.OnlineUserNotify onlineNotify(long roomId) {
        return new Mic.OnlineUserNotify.Builder().onlineUsers(onlineUsers(roomId)).timestamp(System.currentTimeMillis())
                .extend("").build();
    }

    private static Mic.Model.WaitUser waitUser(Seat seat) {
        return new Mic.Model.WaitUser.Builder().uid(seat.uid).nickname(seat.nickname).micNo(0).micType(0)
                .extend(seat.extend).build();
    }

    // ---------------------------------------------------------------- KTV songs

    /** A song ordered in a KTV room: who ordered (and sings) it, its play status and time. */
    private static final class Song {
        final String id;
        final String name;
        final long length;
        final long uid;
        final String nickname;
        volatile Ktv.Model.PlaySongStatus status = Ktv.Model.PlaySongStatus.PLAY_SONG_STATUS_WAIT;
        volatile long playTime;

        Song(String id, String name, long length, long uid, String nickname) {
            this.id = id;
            this.name = name;
            this.length = length;
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /** The songs waiting in each KTV room, in order, and the song being sung. */
    private static final Map<Long, List<Song>> sSongs = new ConcurrentHashMap<>();
    private static final Map<Long, Song> sSinging = new ConcurrentHashMap<>();

    private static List<Song> songs(long roomId) {
        return sSongs.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>());
    }

    /** The ids of the songs in the room's list (the one being sung first), in order. */
    public static List<String> songIds(long roomId) {
        List<String> ids = new ArrayList<>();
        for (Ktv.Model.SongItem item : songItems(roomId)) {
            ids.add(item.songInfo.songId);
        }
        return ids;
    }

    /** The KTV room's song requests (Ktv Wire protos); false for a message it does not know. */
    private static boolean ktv(Conn conn, IMProtocolFrame frame, Message<?, ?> msg) {
        long roomId = conn.roomId;
        List<Song> songs = songs(roomId);
        boolean host = hostOf(roomId) == conn.uid;
        Song singing = sSinging.get(roomId);
        if (msg instanceof Ktv.SongListReq) {
            reply(conn, frame, new Ktv.SongListRsp.Builder().resultCode(0).reason("").songList(songItems(roomId))
                    .uniqueId(((Ktv.SongListReq) msg).uniqueId).build());
        } else if (msg instanceof Ktv.OrderSongReq) {
            Ktv.OrderSongReq req = (Ktv.OrderSongReq) msg;
            boolean ok = req.songId != null && !req.songId.isEmpty();
            if (ok) {
                Song song = new Song(req.songId, req.songName, req.songDuration == null ? 0 : req.songDuration, conn.uid,
                        conn.nickname);
                songs.add(song);
                log("user " + conn.uid + " orders song " + song.id + " in room " + roomId);
                pushToRoom(roomId, new Ktv.SongListUpdate.Builder().updateType(Ktv.Model.UpdateType.UPDATE_TYPE_ADD)
                        .songItem(songItem(song, songs.size() + (singing == null ? 0 : 1))).build());
            }
            reply(conn, frame, new Ktv.OrderSongRsp.Builder().resultCode(ok ? 0 : 3).reason(ok ? "" : "no song")
                    .uniqueId(req.uniqueId).build());
        } else if (msg instanceof Ktv.DeleteSongReq) {
            Ktv.DeleteSongReq req = (Ktv.DeleteSongReq) msg;
            Song song = null;
            for (Song s : songs) {
                if (s.id.equals(req.songId) && req.uid != null && s.uid == req.uid) {
                    song = s;
                    break;
                }
            }
            boolean ok = song != null && (host || song.uid == conn.uid);
            if (ok) {
                songs.remove(song);
                log("user " + conn.uid + " deletes song " + song.id + " in room " + roomId);
                pushToRoom(roomId, new Ktv.SongListUpdate.Builder().updateType(Ktv.Model.UpdateType.UPDATE_TYPE_REMOVE)
                        .songItem(songItem(song, 0)).build());
            }
            reply(conn, frame, new Ktv.DeleteSongRsp.Builder().resultCode(ok ? 0 : 3)
                    .reason(ok ? "" : song == null ? "no such song" : "not your song").uniqueId(req.uniqueId).build());
        } else if (msg instanceof Ktv.TopSongReq) {
            Ktv.TopSongReq req = (Ktv.TopSongReq) msg;
            Song song = null;
            for (Song s : songs) {
                if (s.id.equals(req.songId) && req.uid != null && s.uid == req.uid) {
                    song = s;
                    break;
                }
            }
            boolean ok = song != null && host;
            if (ok) {
                songs.remove(song);
                songs.add(0, song);
                pushToRoom(roomId, new Ktv.TopSongUpdate.Builder().songId(song.id).uid(song.uid).build());
            }
            reply(conn, frame, new Ktv.TopSongRsp.Builder().resultCode(ok ? 0 : 3).reason(ok ? "" : "not allowed")
                    .uniqueId(req.uniqueId).build());
        } else if (msg instanceof Ktv.ClearSongReq) {
            if (host) {
                songs.clear();
                sSinging.remove(roomId);
                log("host " + conn.uid + " clears the songs of room " + roomId);
                pushToRoom(roomId, new Ktv.SongListNotify.Builder().songList(new ArrayList<>()).build());
                pushToRoom(roomId, songStatusNotify(roomId));
            }
            reply(conn, frame, new Ktv.ClearSongRsp.Builder().resultCode(host ? 0 : 3).reason(host ? "" : "only the host clears")
                    .uniqueId(((Ktv.ClearSongReq) msg).uniqueId).build());
        } else if (msg instanceof Ktv.PlaySongReq || msg instanceof Ktv.GiveUpSongReq) {
            // the next song: the host or the singer moves on (giving up the song being sung moves on too)
            boolean ok = host || singing != null && singing.uid == conn.uid
                    || singing == null && !songs.isEmpty() && songs.get(0).uid == conn.uid;
            if (ok) {
                sSinging.remove(roomId);
                if (!songs.isEmpty()) {
                    Song next = songs.remove(0);
                    next.status = Ktv.Model.PlaySongStatus.PLAY_SONG_STATUS_ING;
                    sSinging.put(roomId, next);
                    log("song " + next.id + " of user " + next.uid + " plays in room " + roomId);
                }
                pushToRoom(roomId, songStatusNotify(roomId));
            }
            String reason = ok ? "" : "not the host or the singer";
            Message<?, ?> answer = msg instanceof Ktv.PlaySongReq
                    ? new Ktv.PlaySongRsp.Builder().resultCode(ok ? 0 : 3).reason(reason).uniqueId(((Ktv.PlaySongReq) msg).uniqueId).build()
                    : new Ktv.GiveUpSongRsp.Builder().resultCode(ok ? 0 : 3).reason(reason).uniqueId(((Ktv.GiveUpSongReq) msg).uniqueId).build();
            reply(conn, frame, answer);
        } else if (msg instanceof Ktv.ConfirmSongReq) {
            Ktv.ConfirmSongReq req = (Ktv.ConfirmSongReq) msg;
            boolean ok = singing != null && singing.id.equals(req.songId) && singing.uid == conn.uid;
            if (ok) {
                singing.status = Ktv.Model.PlaySongStatus.PLAY_SONG_STATUS_ING;
                pushToRoom(roomId, songStatusNotify(roomId));
            }
            reply(conn, frame, new Ktv.ConfirmSongRsp.Builder().resultCode(ok ? 0 : 3).reason(ok ? "" : "not your song")
                    .uniqueId(req.uniqueId).build());
        } else if (msg instanceof Ktv.ReportProReq) {
            Ktv.ReportProReq req = (Ktv.ReportProReq) msg;
            boolean ok = singing != null && singing.id.equals(req.songId);
            if (ok) {
                singing.playTime = req.playTime == null ? 0 : req.playTime;
                Ktv.Model.PlaySongStatus status = req.playSongStatus == null ? null
                        : Ktv.Model.PlaySongStatus.fromValue(req.playSongStatus);
                if (status != null) {
                    singing.status = status;
                }
            }
            reply(conn, frame, new Ktv.ReportProRsp.Builder().resultCode(ok ? 0 : 3).reason(ok ? "" : "not the song being sung")
                    .uniqueId(req.uniqueId).build());
        } else if (msg instanceof Ktv.RoomSongStatusReq) {
            Ktv.RoomSongStatusNotify status = songStatusNotify(roomId);
            reply(conn, frame, new Ktv.RoomSongStatusRsp.Builder().resultCode(0).reason("").roomSongStatus(status.roomSongStatus)
                    .currentSongItem(status.currentSongItem).nextSongItem(status.nextSongItem).micNo(status.micNo)
                    .timestamp(status.timestamp).tips(status.tips).uniqueId(((Ktv.RoomSongStatusReq) msg).uniqueId).build());
        } else {
            return false;
        }
        return true;
    }

    private static List<Ktv.Model.SongItem> songItems(long roomId) {
        List<Ktv.Model.SongItem> items = new ArrayList<>();
        Song singing = sSinging.get(roomId);
        if (singing != null) {
            items.add(songItem(singing, 1));
        }
        for (Song song : songs(roomId)) {
            items.add(songItem(song, items.size() + 1));
        }
        return items;
    }

    private static Ktv.Model.SongItem songItem(Song song, long index) {
        return new Ktv.Model.SongItem.Builder().index(index)
                .singerInfo(new Ktv.Model.SingerInfo.Builder().userId(song.uid).nickName(song.nickname).build())
                .songInfo(new Ktv.Model.SongInfo.Builder().songId(song.id).songName(song.name).songLength(song.length)
                        .playSongStatus(song.status).playTime(song.playTime).build())
                .build();
    }

    /** The room's song status: empty, a song waiting, one being sung (or stopped); the song sung and the next. */
    private static Ktv.RoomSongStatusNotify songStatusNotify(long roomId) {
        Song singing = sSinging.get(roomId);
        List<Song> songs = songs(roomId);
        Ktv.Model.RoomSongStatus status = singing != null
                ? singing.status == Ktv.Model.PlaySongStatus.PLAY_SONG_STATUS_STOP ? Ktv.Model.RoomSongStatus.STATUS_STOP
                : Ktv.Model.RoomSongStatus.STATUS_ING
                : songs.isEmpty() ? Ktv.Model.RoomSongStatus.STATUS_EMPTY : Ktv.Model.RoomSongStatus.STATUS_WAIT;
        return new Ktv.RoomSongStatusNotify.Builder().roomSongStatus(status)
                .currentSongItem(singing == null ? null : songItem(singing, 1))
                .nextSongItem(songs.isEmpty() ? null : songItem(songs.get(0), singing == null ? 1 : 2))
                .micNo(0).timestamp(System.currentTimeMillis()).tips("").build();
    }

    @SuppressWarnings("unchecked")
    private static Message<?, ?> decode(IMProtocolFrame frame) throws IOException {
        try {
            ProtoAdapter<? extends Message<?, ?>> adapter = (ProtoAdapter<? extends Message<?, ?>>)
                    Class.forName(frame.messageName).getField("ADAPTER").get(null);
            return adapter.decode(frame.bodyData == null ? new byte[0] : frame.bodyData);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void join(Conn conn, IMProtocolFrame frame, RoomJoinReq req) {
        long uid = req.userId == null ? 0 : req.userId;
        long roomId = req.roomId == null ? 0 : req.roomId;
        boolean valid = uid > 0 && roomId > 0 && req.token != null && tokenIsValid(uid, req.token);
        log("join of user " + uid + " to room " + roomId + ": " + (valid ? "ok" : "token refused"));
        if (!valid) {
            reply(conn, frame, new RoomJoinRsp.Builder().resultCode(RESULT_TOKEN_INVALID).reason("token invalid")
                    .uniqueId(req.uniqueId).build());
            return;
        }
        conn.uid = uid;
        conn.roomId = roomId;
        conn.nickname = req.nickname;
        room(roomId).add(conn);
        reply(conn, frame, new RoomJoinRsp.Builder().resultCode(0).reason("").uniqueId(req.uniqueId).room(roomInfo(roomId))
                .user(user(roomId, uid, req.nickname)).chatMsgNum((long) chats(roomId).size()).build());
    }

    /** The live chat room's join (RM.XChat): the room is the request's room (its chat id is the room's, as the login answers). */
    private static void joinXChat(Conn conn, IMProtocolFrame frame, RM.XChat.RoomJoinReq req) {
        long uid = req.userId == null ? 0 : req.userId;
        long roomId = req.roomId == null ? 0 : req.roomId;
        boolean valid = uid > 0 && roomId > 0 && req.token != null && tokenIsValid(uid, req.token);
        log("chat room join of user " + uid + " to room " + roomId + ": " + (valid ? "ok" : "token refused"));
        reply(conn, frame, new RM.XChat.RoomJoinRsp.Builder().resultCode(valid ? 0 : RESULT_TOKEN_INVALID)
                .reason(valid ? "" : "token invalid").uniqueId(req.uniqueId).build());
        if (valid) {
            conn.uid = uid;
            conn.roomId = roomId;
            conn.nickname = req.nickname;
            conn.xchat = true;
            room(roomId).add(conn);
        }
    }

    private static void chatXChat(Conn conn, IMProtocolFrame frame, RM.XChat.ChatMsgReq req) {
        String content = req.content == null ? "" : req.content;
        if (content.trim().isEmpty()) {
            reply(conn, frame, new RM.XChat.ChatMsgRsp.Builder().resultCode(2).reason("empty message").uniqueId(req.uniqueId).build());
            return;
        }
        ChatMsg msg = storeChat(conn.roomId, user(conn.roomId, conn.uid, conn.nickname), req.type == null ? 1 : req.type, content);
        log("chat " + msg.msgId + " in room " + conn.roomId + " from " + conn.uid + ": " + content);
        reply(conn, frame, new RM.XChat.ChatMsgRsp.Builder().resultCode(0).reason("").cd(0).uniqueId(req.uniqueId)
                .msgId(msg.msgId).build());
        pushToRoom(conn.roomId, msg);
    }

    /** A stored chat message as the live chat room's push (RM.XChat.ChatMsg). */
    private static RM.XChat.ChatMsg toXChat(ChatMsg msg) {
        RM.Base.UserInfo sender = new RM.Base.UserInfo.Builder().userId(msg.userInfo.userId)
                .nickName(msg.userInfo.nickname).build();
        return new RM.XChat.ChatMsg.Builder().userInfo(sender).msgId(msg.msgId).timeStamp(msg.timestamp).clientType(6)
                .content(msg.msgContent).type(msg.msgType).groupType(0).uniqueId(0L).build();
    }

    private static RoomInfo roomInfo(long roomId) {
        return new RoomInfo.Builder().roomId(roomId).raiseType(0).roomType(0).chatType(0).barrageType(0).build();
    }

    /** A page of the room's chat, newest first, older than msgId (0: the newest). */
    private static void history(Conn conn, IMProtocolFrame frame, HistoryMsgReq req) {
        List<ChatMsg> all = chats(conn.roomId);
        long before = req.msgId == null || req.msgId <= 0 ? Long.MAX_VALUE : req.msgId;
        int count = req.count == null || req.count <= 0 ? 30 : req.count;
        List<ChatMsg> page = new ArrayList<>();
        boolean more = false;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).msgId < before) {
                if (page.size() == count) {
                    more = true;
                    break;
                }
                page.add(all.get(i));
            }
        }
        log("chat history of room " + conn.roomId + " for user " + conn.uid + ": " + page.size() + " of " + all.size());
        reply(conn, frame, new HistoryMsgRsp.Builder().resultCode(0).reason("").uniqueId(req.uniqueId).historyMsg(page)
                .totalNum((long) all.size()).hasMore(more).build());
    }

    /**
     * The user as the room sees them: the host moderates, users on the mic speak, others listen; muted unless speaking
     * unmuted; the badge they wear.
     */
    static UserInfo user(long roomId, long uid, String nickname) {
        Seat seat = seats(roomId).get(uid);
        boolean onMic = seat != null && seat.status == MICING;
        int role = hostOf(roomId) == uid ? RoleType.MODERATOR.getValue()
                : onMic ? RoleType.SPEAKER.getValue() : RoleType.AUDIENCE.getValue();
        JsonObject badge = RoomApi.wornBadge(uid);
        return new UserInfo.Builder().userId(uid).nickname(nickname).roleType(role)
                .mute(!onMic || seat.muted).activated(true)
                .badgeInfo(badge == null ? null
                        : new SIG.Mic.Model.BadgeInfo(badge.get("id").getAsInt(), badge.get("icon").getAsString()))
                .build();
    }

    private static void chat(Conn conn, IMProtocolFrame frame, ChatMsgReq req) {
        String content = req.content == null ? "" : req.content;
        if (content.trim().isEmpty()) {
            reply(conn, frame, new ChatMsgRsp.Builder().resultCode(2).reason("empty message").uniqueId(req.uniqueId).build());
            return;
        }
        ChatMsg msg = storeChat(conn.roomId, user(conn.roomId, conn.uid, conn.nickname),
                req.type == null ? 1 : req.type, content);
        log("chat " + msg.msgId + " in room " + conn.roomId + " from " + conn.uid + ": " + content);
        reply(conn, frame, new ChatMsgRsp.Builder().resultCode(0).reason("").uniqueId(req.uniqueId).msgId(msg.msgId).build());
        pushToRoom(conn.roomId, msg);
    }

    private static ChatMsg storeChat(long roomId, UserInfo user, int type, String content) {
        ChatMsg msg = new ChatMsg.Builder().msgId(sNextMsgId.incrementAndGet()).userInfo(user).msgType(type)
                .msgContent(content).timestamp(System.currentTimeMillis()).build();
        sChats.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>()).add(msg);
        return msg;
    }

    /**
     * Pushes a message to each user in the room once (a user joins on two connections; see {@link #userConn}), in
     * the messages the user's room speaks: a chat message as RM.XChat to the live chat room, no SIG message there, no RM
     * message to the audio room.
     */
    static void pushToRoom(long roomId, Message<?, ?> msg) {
        List<Long> told = new ArrayList<>();
        for (Conn c : room(roomId)) {
            if (!told.contains(c.uid)) {
                told.add(c.uid);
                Conn conn = userConn(roomId, c.uid);
                if (conn.xchat && msg instanceof ChatMsg) {
                    conn.send(frame(TYPE_PUSH, 0, toXChat((ChatMsg) msg)));
                } else if (!msg.getClass().getName().startsWith(conn.xchat ? "SIG." : "RM.")) {
                    conn.send(frame(TYPE_PUSH, 0, msg));
                }
            }
        }
    }

    /** The user's connection in the room that pushes go to: the one that last sent a request, else the first joined; null when none. */
    private static Conn userConn(long roomId, long uid) {
        Conn best = null;
        for (Conn c : room(roomId)) {
            if (c.uid == uid && (best == null || c.lastRequestAt > best.lastRequestAt)) {
                best = c;
            }
        }
        return best;
    }

    private static void reply(Conn conn, IMProtocolFrame request, Message<?, ?> answer) {
        conn.send(frame(TYPE_RESPONSE, request.requestId, answer));
    }

    private static IMProtocolFrame frame(byte type, long requestId, Message<?, ?> msg) {
        IMProtocolFrame frame = FrameUtil.produceEmptyFrame();
        frame.type = type;
        frame.status = 20;
        frame.messageName = msg.getClass().getName();
        frame.messageNameSize = frame.messageName.getBytes().length;
        frame.requestId = requestId;
        frame.headSize = 0;
        byte[] body = msg.encode();
        frame.bodySize = body.length;
        frame.bodyData = body.length > 0 ? body : null;
        return frame;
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

    static void log(String message) {
        System.out.println("[liveserver] " + message);
    }
}
