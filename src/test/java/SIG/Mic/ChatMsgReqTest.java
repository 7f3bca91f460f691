package SIG.Mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChatMsgReqTest {

    @Test
    public void chatMessageIsWrittenAndReadBack() throws Exception {
        ChatMsgReq sent = new ChatMsgReq.Builder().type(1).content("hello room").uniqueId(42L).build();

        ChatMsgReq read = ChatMsgReq.ADAPTER.decode(ChatMsgReq.ADAPTER.encode(sent));

        assertEquals(Integer.valueOf(1), read.type);
        assertEquals("hello room", read.content);
        assertEquals(Long.valueOf(42L), read.uniqueId);
        assertEquals(sent, read);
    }

    @Test
    public void optionalFieldMayBeLeftOut() throws Exception {
        ChatMsgReq read = ChatMsgReq.ADAPTER.decode(
                ChatMsgReq.ADAPTER.encode(new ChatMsgReq.Builder().type(2).content("x").build()));

        assertNull(read.uniqueId);
    }

    @Test(expected = IllegalStateException.class)
    public void requiredContentIsEnforced() {
        new ChatMsgReq.Builder().type(1).build();
    }
}
