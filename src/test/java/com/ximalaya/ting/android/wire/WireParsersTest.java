/*
 * Checks that each protocol's messages survive the wire and come out right in the app's model.
 * Most tests build a Wire message, encode and decode it with its ADAPTER, pass the result to the
 * app's parser for that protocol and compare fields. The debug packet goes through DebugCodec's
 * own encode/decode instead. The last two tests hand-write raw bytes with ProtoWriter to check how
 * Wire treats a missing required field and an unrecognised enum value. The helpers song and
 * songInfo build complete Ktv messages so that they encode without errors.
 */
package com.ximalaya.ting.android.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoWriter;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.parser.ImProtoParser;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.ChatTextMessage;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.util.MicProtoParser;
import com.ximalaya.ting.android.liveim.chatroom.utils.PbProtoParser;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo;
import com.ximalaya.ting.android.liveim.ktv.utils.pbparse.KtvPbParser;
import com.ximalaya.ting.android.myclub.data.SystemMessage;
import com.ximalaya.ting.android.myclub.utils.ChitchatProtoParser;
import com.ximalaya.ting.android.remotelog.socket.DebugCodec;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import IMC.Chat.Model.MessageType;
import IMC.Chat.SingleMessage;
import Ktv.Model.PlaySongStatus;
import Ktv.Model.SingerInfo;
import Ktv.Model.SongInfo;
import Ktv.Model.SongItem;
import Ktv.SongListNotify;
import RM.Base.MsgType;
import RM.Base.UserInfo;
import RM.XChat.ChatMsg;
import SIG.Mic.SystemMsg;
import XM.Debug.DebugLogPacket;
import okio.Buffer;

/** A message of each protocol goes over the wire and through the parser the app reads it with. */
public class WireParsersTest {

    @Test
    public void imSingleMessageReachesTheReceiverAsReceived() throws IOException {
        SingleMessage sent = new SingleMessage.Builder().senderId(7L).receiverId(9L)
                .msgType(MessageType.MESSAGE_TYPE_TXT.getValue()).content("hi").token(3L).msgId(11L)
                .time(1_700_000_000L).build();

        // The second argument, 9, matches the receiverId, so the parser sees the message as
        // addressed to the local user.
        IMMessage read = ImProtoParser.convert(SingleMessage.ADAPTER.decode(SingleMessage.ADAPTER.encode(sent)), 9L);

        // The expected direction for a message received by user 9. The session id is the sender,
        // 7, not the receiver.
        assertEquals(2, read.getMessageDirection());
        assertEquals(7L, read.getSessionId());
        assertEquals(1, read.getMessageType());
        assertEquals("hi", read.getContent());
        // The wire time is in seconds and the model's is in milliseconds: 1_700_000_000 × 1000 =
        // 1_700_000_000_000.
        assertEquals(1_700_000_000_000L, read.getTime());
        // With 0 instead of the receiver's id 9, convert returns null, shown here on the
        // un-round-tripped message.
        assertNull(ImProtoParser.convert(sent, 0L));
    }

    @Test
    public void roomSystemMessageTakesItsTypeFromTheSignal() throws IOException {
        // The JSON content says targetType 1 but the signal's type is 5; the assertion below pins
        // that the signal's type wins.
        SystemMsg sent = new SystemMsg.Builder().type(5).content("{\"title\":\"notice\",\"targetType\":1}").build();

        SystemMessage read = ChitchatProtoParser.Companion.convert(SystemMsg.ADAPTER.decode(SystemMsg.ADAPTER.encode(sent)));

        assertEquals("notice", read.getTitle());
        assertEquals(5, read.getTargetType());
    }

    @Test
    public void chatRoomTextMessageKeepsSenderAndContent() throws IOException {
        ChatMsg sent = new ChatMsg.Builder().userInfo(new UserInfo.Builder().userId(42L).nickName("amy").build())
                .msgId(8L).timeStamp(1000L).clientType(1).type(MsgType.Message_TYPE_TXT.getValue())
                .content("hello").build();

        // convert returns Object and picks the model class from the message type; a text type must
        // yield ChatTextMessage.
        Object read = PbProtoParser.convert(ChatMsg.ADAPTER.decode(ChatMsg.ADAPTER.encode(sent)));

        assertTrue(read instanceof ChatTextMessage);
        assertEquals("hello", ((ChatTextMessage) read).mMsgContent);
        assertEquals(8L, ((ChatTextMessage) read).mMsgId);
    }

    @Test
    public void ktvSongListKeepsOrderAndSinger() throws IOException {
        SongListNotify sent = new SongListNotify.Builder().songList(Arrays.asList(
                song(1L, "s1", "first"), song(2L, "s2", "second"))).build();

        KtvSongListInfo read = KtvPbParser.convert(SongListNotify.ADAPTER.decode(SongListNotify.ADAPTER.encode(sent)));

        assertEquals(2, read.songList.size());
        // The second item keeps index 2, so the list order and each item's index both survive
        // parsing.
        assertEquals(2L, (long) read.songList.get(1).index);
        // The singer's nickName from SingerInfo lands on the model's orderUserInfo.
        assertEquals("singer", read.songList.get(0).orderUserInfo.nickName);
    }

    @Test
    public void micInviteCarriesTheInviter() throws IOException {
        Mic.InviteNotify sent = new Mic.InviteNotify.Builder().uid(12L).nickName("host").tip("join me").build();

        // The wire field nickName maps to the model field nickname.
        InviteNotify read = MicProtoParser.convert(Mic.InviteNotify.ADAPTER.decode(Mic.InviteNotify.ADAPTER.encode(sent)));

        assertEquals(12L, read.uid);
        assertEquals("host", read.nickname);
        assertEquals("join me", read.tip);
    }

    @Test
    public void debugLogPacketSurvivesItsFrame() throws IOException {
        DebugLogPacket sent = new DebugLogPacket.Builder().content("log line").build();

        // DebugCodec frames the packet around the encoded message; equality holds because Wire
        // messages compare by field values.
        DebugCodec.Packet read = DebugCodec.decode(DebugCodec.encode(sent));

        assertEquals(sent, read.getMessage());
    }

    @Test
    public void messageWithoutARequiredFieldIsRefused() throws IOException {
        // Builds a SongInfo carrying only field 2, "song", and no songId.
        Buffer onlyName = new Buffer();
        ProtoWriter writer = new ProtoWriter(onlyName);
        writer.writeTag(2, FieldEncoding.LENGTH_DELIMITED);
        // The length 4 is the UTF-8 byte count of "song" and must match the bytes written next, or
        // the decoder misreads the buffer.
        writer.writeVarint32(4);
        writer.writeBytes(okio.ByteString.encodeUtf8("song"));
        try {
            // Wire checks required fields after decoding and throws IllegalStateException naming
            // each missing one, here songId.
            SongInfo.ADAPTER.decode(onlyName.readByteArray());
            fail("a song without its id was read");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("songId"));
        }
    }

    @Test
    public void unknownSongStatusIsNotTakenForAKnownOne() throws IOException {
        Buffer bytes = new Buffer();
        // A complete SongInfo, followed by a second value for tag 4, which the assertion below
        // treats as playSongStatus.
        bytes.write(SongInfo.ADAPTER.encode(songInfo("s1", "first")));
        ProtoWriter writer = new ProtoWriter(bytes);
        writer.writeTag(4, FieldEncoding.VARINT);
        // 99 is not a PlaySongStatus constant. A later value for a field normally replaces the
        // earlier one, but Wire files an unknown enum value under unknownFields, so the earlier
        // status stays.
        writer.writeVarint32(99);

        SongInfo read = SongInfo.ADAPTER.decode(bytes.readByteArray());

        assertEquals(PlaySongStatus.PLAY_SONG_STATUS_ING, read.playSongStatus);
        assertTrue(read.unknownFields().size() > 0);
    }

    private static SongItem song(long index, String id, String name) {
        // Every item gets the same singer (userId 5, "singer"), which the order test reads back
        // from item 0.
        return new SongItem.Builder().index(index).songInfo(songInfo(id, name))
                .singerInfo(new SingerInfo.Builder().userId(5L).nickName("singer").build()).build();
    }

    private static SongInfo songInfo(String id, String name) {
        // Sets songId, which decoding requires (see the refusal test), together with the remaining
        // fields, so every built song round-trips.
        return new SongInfo.Builder().songId(id).songName(name).songLength(180L).playTime(0L)
                .playSongStatus(PlaySongStatus.PLAY_SONG_STATUS_ING).build();
    }
}
