/*
 * Turns a string into Base64 text with a block cipher in the RC6 round pattern over 16-byte
 * blocks, keyed by a 32-character seed. rc6Encrypt builds one Prga from the seed, and each block
 * in turn draws its round count and round words from it. The output of later blocks therefore
 * depends on how many values earlier blocks used. Data move from UTF-8 bytes through little-endian
 * int packing, through the per-block rounds, and back to bytes before encoding. The decrypting
 * path mirrors this and needs a new Prga from the same seed, fed the blocks in the same order.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import com.ximalaya.ting.android.xmriskdatacollector.util.encoder.Base64Encoder;

public class Rc6Util2 {

    /**
     * Rotates the four words one place left, so (A,B,C,D) becomes (B,C,D,A); this ends each
     * encryption round, and orderRightMove undoes it.
     */
    private static void orderLeftMove(int[] intData){
        int temp = intData[0];
        intData[0] = intData[1];
        intData[1] = intData[2];
        intData[2] = intData[3];
        intData[3] = temp;
    }

    private static void orderRightMove(int[] intData){
        int temp = intData[3];
        intData[3] = intData[2];
        intData[2] = intData[1];
        intData[1] = intData[0];
        intData[0] = temp;
    }

    /**
     * Encrypts one 4-word block in place, drawing r and then 2r+4 round words from the shared
     * generator. The draw is a signed int, so Java's remainder lies in -9..9, r runs from 3 to 21,
     * and s holds 10 to 46 words. Each round computes B*(2B+1) and D*(2D+1) with int wrap-around
     * and rotates them left by 5 to get t and u. These are XORed into A and C, which are then
     * rotated by data-dependent amounts before the words are rotated.
     */
    private static void rc6Encrypt4Bytes(int[] intData, Prga prga){
        int r = prga.getRandom() % 10 + 12;
        int[] s = new int[2*r+4];
        for(int i = 0; i < s.length; i++){
            s[i] = prga.getRandom();
        }
        intData[1] += s[0];
        intData[3] += s[1];
        for(int i = 1; i <= r; i++){
            int temp0 = intData[1] * (2*intData[1] + 1);
            int t = leftCircuMove(temp0,5);
            int temp1 = intData[3] * (2*intData[3] + 1);
            int u = leftCircuMove(temp1,5);
            intData[0] = leftCircuMove(intData[0]^t,u) + s[2*i];
            intData[2] = leftCircuMove(intData[2]^u,t) + s[2*i+1];
            orderLeftMove(intData);
        }
        intData[0] += s[2*r + 2];
        intData[2] += s[2*r + 3];
    }

    /**
     * Inverse of rc6Encrypt4Bytes. It must draw r and s in the same order, so the Prga has to be
     * at the position the encrypter had for this block. The steps run backwards: final whitening
     * is removed, rounds go from r down to 1 with the word rotation undone first, and then the
     * initial whitening on B and D is removed.
     */
    private static void rc6Decrypt4Bytes(int[] intData, Prga prga){
        int r = prga.getRandom() % 10 + 12;
        int[] s = new int[2*r+4];
        for(int i = 0; i < s.length; i++){
            s[i] = prga.getRandom();
        }
        intData[2] -= s[2*r + 3];
        intData[0] -= s[2*r + 2];
        for(int i = r; i >= 1; i--){
            orderRightMove(intData);
            int temp0 = intData[1] * (2*intData[1] + 1);
            int t = leftCircuMove(temp0,5);
            int temp1 = intData[3] * (2*intData[3] + 1);
            int u = leftCircuMove(temp1,5);
            intData[0] = t ^ rightCircuMove((intData[0] - s[2*i]),u);
            intData[2] = u ^ rightCircuMove((intData[2] - s[2*i+1]),t);
        }
        intData[1] -= s[0];
        intData[3] -= s[1];
    }

    /**
     * Packs four bytes per int, little-endian: bytes 01 02 03 04 give 0x04030201. The &0xff stops
     * negative bytes from sign-extending, and b must hold at least 4*intData.length bytes.
     */
    private static void byte2int(int[] intData, byte[] b){
        for(int i = 0; i < intData.length; i++){
            intData[i] = ((b[i*4 + 3]&0xff) << 24) |
                    ((b[i*4 + 2]&0xff) << 16) |
                    ((b[i*4 + 1]&0xff) << 8) |
                    (b[i*4 + 0]&0xff);
        }
    }

    /**
     * Reverse of byte2int; the low byte of each int is written first.
     */
    private static void int2Byte(int[] intData, byte[] b){
        for(int i = 0; i < intData.length; i++){
            b[i*4 + 3] = (byte)((intData[i] >> 24) & 0xff);
            b[i*4 + 2] = (byte)((intData[i] >> 16) & 0xff);
            b[i*4 + 1] = (byte)((intData[i] >> 8) & 0xff);
            b[i*4 + 0] = (byte)(intData[i] & 0xff);
        }
    }

    /**
     * Pads, packs, encrypts each 16-byte block and unpacks into the padded array, which is
     * returned. Every pad byte holds the pad length. For a 32-byte input, paddingLen is 16-0+32 =
     * 48, so 16 bytes of value 16 follow the data and three blocks are encrypted.
     */
    private static byte[] rc6EncrpytStr(byte[] b, Prga prga){
        int oldLength = b.length;
        int paddingLen = 16 - oldLength % 16 + (oldLength / 16) * 16;
        byte[] paddingB = new byte[paddingLen];
        int[] utfBytes = new int[paddingLen/4];
        System.arraycopy(b, 0, paddingB, 0, oldLength);
        for(int i = oldLength; i < paddingLen; i++){
            paddingB[i] = (byte)(paddingB.length - oldLength);
        }
        byte2int(utfBytes, paddingB);
        int blockCount = utfBytes.length/4;
        for(int i = 0; i < blockCount; i++){
            int[] splitByte = new int[4];
            System.arraycopy(utfBytes, i*4, splitByte, 0, splitByte.length);
            rc6Encrypt4Bytes(splitByte, prga);
            System.arraycopy(splitByte, 0, utfBytes, i*4, splitByte.length);
        }
        int2Byte(utfBytes, paddingB);
        return paddingB;
    }

    /**
     * Rejects a length that is not a multiple of 16, then decrypts the blocks in order and reads
     * the last byte as the pad count. A count outside 0..16, or any pad byte that differs from it,
     * raises an exception; a count of 0 passes and nothing is stripped.
     */
    private static byte[] rc6DecryptStr(byte[] b, Prga prga) throws Exception {
        if(b.length % 16 != 0){
            throw new Exception("RC6: decrypt str is illegal");
        }
        int[] utfBytes = new int[b.length/4];
        int blockCount = utfBytes.length/4;
        byte2int(utfBytes, b);
        for(int i = 0; i < blockCount; i++){
            int[] splitByte = new int[4];
            System.arraycopy(utfBytes, i*4, splitByte, 0, splitByte.length);
            rc6Decrypt4Bytes(splitByte, prga);
            System.arraycopy(splitByte, 0, utfBytes, i*4, splitByte.length);
        }
        byte[] tempByte = new byte[blockCount*4*4];
        int2Byte(utfBytes, tempByte);
        int paddingCount = tempByte[tempByte.length - 1];
        if (paddingCount > 16 || paddingCount < 0) {
            throw new Exception("RC6: decrypt str is illegal");
        }
        for (int i = tempByte.length - paddingCount; i < tempByte.length; i++) {
            if (tempByte[i] != (byte) paddingCount) {
                throw new Exception("RC6: decrypt str is illegal");
            }
        }
        byte[] decryptedBytes = new byte[tempByte.length - paddingCount];
        System.arraycopy(tempByte, 0, decryptedBytes, 0, decryptedBytes.length);
        return decryptedBytes;
    }

    /**
     * Rejects a null or empty input or key, and any key whose length is not 32 chars. The key
     * bytes use the platform default charset, so 32 ASCII chars give the 32 bytes Prga reads into
     * its eight state words. Line breaks from the encoder are stripped, so the result is one line.
     */
    public static String rc6Encrypt(String s, String key) throws Exception {
        if(s == null || key == null || s.length() == 0 || key.length() == 0){
            throw new IllegalArgumentException("Input or Seed can't be null");
        }
        if(key.length() != 32){
            throw new IllegalArgumentException("Seed is illegal");
        }
        byte[] keyBytes = key.getBytes();
        Prga prga = new Prga(keyBytes);
        byte[] bytes = rc6EncrpytStr(s.getBytes("UTF-8"), prga);
        Base64Encoder base64Encoder = new Base64Encoder();
        String base64Str = new String(base64Encoder.encode(bytes));
        return base64Str.replaceAll("\r|\n", "");
    }

    /**
     * Keystream generator over eight int words, handed out one at a time; after all eight have
     * been used, the whole state is remixed in place.
     */
    private static class Prga {
        private int[] state;
        private int i;

        /**
         * Seeds the state from the first 32 key bytes, and i = 8 forces a remix on the next call.
         * The loop runs nine times, discarding one full batch of eight plus the first word of the
         * second batch. The first value a caller sees is therefore state[1] after the second
         * remix.
         */
        Prga(byte[] seed) {
            state = new int[8];
            Rc6Util2.byte2int(state, seed);
            i = 8;
            for (int ii = 8; ii >= 0; ii--) {
                getRandom();
            }
        }

        int getRandom() {
            // Each word becomes itself XOR a left rotation of five neighbours plus a 0/1
            // comparison bit, rotated by another word. Later statements read words already updated
            // above them, so the order of the eight lines matters.
            if (i == 8) {
                state[0] = state[0] ^ (Rc6Util2.leftCircuMove(state[6] + state[7] + state[0] +
                        state[1] + state[2] + (state[5] > state[3] ? 0 : 1), state[4]));
                state[1] = state[1] ^ (Rc6Util2.leftCircuMove(state[7] + state[0] + state[1] +
                        state[2] + state[3] + (state[6] > state[4] ? 0 : 1), state[5]));
                state[2] = state[2] ^ (Rc6Util2.leftCircuMove(state[0] + state[1] + state[2] +
                        state[3] + state[4] + (state[7] > state[5] ? 0 : 1), state[6]));
                state[3] = state[3] ^ (Rc6Util2.leftCircuMove(state[1] + state[2] + state[3] +
                        state[4] + state[5] + (state[0] > state[6] ? 0 : 1), state[7]));
                state[4] = state[4] ^ (Rc6Util2.leftCircuMove(state[2] + state[3] + state[4] +
                        state[5] + state[6] + (state[1] > state[7] ? 0 : 1), state[0]));
                state[5] = state[5] ^ (Rc6Util2.leftCircuMove(state[3] + state[4] + state[5] +
                        state[6] + state[7] + (state[2] > state[0] ? 0 : 1), state[1]));
                state[6] = state[6] ^ (Rc6Util2.leftCircuMove(state[4] + state[5] + state[6] +
                        state[7] + state[0] + (state[3] > state[1] ? 0 : 1), state[2]));
                state[7] = state[7] ^ (Rc6Util2.leftCircuMove(state[5] + state[6] + state[7] +
                        state[0] + state[1] + (state[4] > state[2] ? 0 : 1), state[3]));
                i = 0;
            }

            return state[i++];
        }
    }

    /**
     * Rotates x left by y mod 32, and the mask drops the sign bits that the arithmetic right shift
     * drags in. For y = 0, Java reduces a shift of 32 to 0 and the mask is 0, so x comes back
     * unchanged.
     */
    private static int leftCircuMove(int x, int y){
        y &= 0x1f;
        return (x<<y)|((x>>(32-y)) & ((1 <<y)-1));
    }

    /**
     * Rotates right by y mod 32 and masks off the sign bits from the arithmetic shift. For y = 0,
     * 1 << 32 is 1 in Java, so the mask is 0, and x << 32 is x, so the result is x.
     */
    private static int rightCircuMove(int x, int y){
        y &= 0x1f;
        return ((x >> y)&((1 << (32-y)) -1))|(x << (32-y));

    }
}
