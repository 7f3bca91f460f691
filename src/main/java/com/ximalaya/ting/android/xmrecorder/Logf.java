/*
 * Dumps intermediate PCM of the recording pipeline to raw files under BASE_PATH while
 * IS_DEBUG_RECORD is set, one FileOutputStream per stage. Writers call log_write, which does
 * nothing when debugging is off or the stream is null. reset starts a fresh session: it closes
 * every stream, deletes the files in the folder, creates the folder if missing and reopens all
 * twelve files. unInit alone closes and nulls them. All state is static, so every caller shares
 * the same streams.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.os.Environment;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class Logf {
    /**
     * Checked on every write and by reset; while false nothing is opened or written, even if
     * streams are still open.
     */
    public static boolean IS_DEBUG_RECORD = false;
    /**
     * Ends with a slash because file names are appended directly; this is also the folder that
     * reset empties.
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/pcm/";
    /**
     * Each stream stays null until reset opens it and returns to null in unInit.
     */
    static FileOutputStream fos_aec_out;
    static FileOutputStream fos_record_raw_stereo;
    static FileOutputStream fos_record_raw_mono;
    static FileOutputStream fos_record_raw;
    static FileOutputStream fos_bgm_out;
    static FileOutputStream fos_echo_out;
    static FileOutputStream fos_eff_bgm_mix_out;
    static FileOutputStream fos_final_mix_out;
    static FileOutputStream fos_ns_out;
    static FileOutputStream fos_beautify_out;
    static FileOutputStream fos_vocal_out;
    static FileOutputStream fos_pcm_to_play;

    /**
     * Nothing is written when the stream is not open, for example after a failed reset.
     */
    static void log_write(ShortBuffer shorts, FileOutputStream fos) {
        // Passes the flag's current value, so the check happens at each write.
        log_write(IS_DEBUG_RECORD, shorts, fos);
    }

    private static void log_write(boolean isdebug, ShortBuffer shorts, FileOutputStream fos) {
        if (isdebug && fos != null) {
            // Converts samples 0..limit to little-endian bytes: a 1024-short block becomes 2048
            // bytes. It reads from the start of the backing array and ignores position, so the
            // buffer must be array-backed with its data at index 0.
            ByteBuffer bb = ByteBuffer.allocate(2 * shorts.limit()).order(ByteOrder.LITTLE_ENDIAN);
            bb.asShortBuffer().put(shorts.array(),0,shorts.limit());
            try {
                fos.write(bb.array(), 0, bb.capacity());
                // Flushing after every block keeps the file current if the process stops without
                // unInit.
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    static void unInit() {
        //close
        try {
            // One try covers all twelve closes, so an IOException from one stream ends the method
            // and leaves that stream and the later ones set.
            if (fos_aec_out != null) {
                fos_aec_out.flush();
                fos_aec_out.close();
                fos_aec_out = null;
            }
            if (fos_record_raw_stereo != null) {
                fos_record_raw_stereo.flush();
                fos_record_raw_stereo.close();
                fos_record_raw_stereo = null;
            }
            if (fos_record_raw_mono != null) {
                fos_record_raw_mono.flush();
                fos_record_raw_mono.close();
                fos_record_raw_mono = null;
            }
            if (fos_record_raw != null) {
                fos_record_raw.flush();
                fos_record_raw.close();
                fos_record_raw = null;
            }
            if (fos_bgm_out != null) {
                fos_bgm_out.flush();
                fos_bgm_out.close();
                fos_bgm_out = null;
            }
            if (fos_echo_out != null) {
                fos_echo_out.flush();
                fos_echo_out.close();
                fos_echo_out = null;
            }
            if (fos_eff_bgm_mix_out != null) {
                fos_eff_bgm_mix_out.flush();
                fos_eff_bgm_mix_out.close();
                fos_eff_bgm_mix_out = null;
            }
            if (fos_final_mix_out != null) {
                fos_final_mix_out.flush();
                fos_final_mix_out.close();
                fos_final_mix_out = null;
            }
            if (fos_ns_out != null) {
                fos_ns_out.flush();
                fos_ns_out.close();
                fos_ns_out = null;
            }
            if (fos_beautify_out != null) {
                fos_beautify_out.flush();
                fos_beautify_out.close();
                fos_beautify_out = null;
            }
            if (fos_vocal_out != null) {
                fos_vocal_out.flush();
                fos_vocal_out.close();
                fos_vocal_out = null;
            }
            if (fos_pcm_to_play != null) {
                fos_pcm_to_play.flush();
                fos_pcm_to_play.close();
                fos_pcm_to_play = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FileOutputStream creates or truncates each file; if one open fails, the streams opened
     * before it stay open and the rest stay null.
     */
    private static void init() throws FileNotFoundException {
        Logger.d("XmRecorder", "init() 当前日志路径:" + BASE_PATH);
        fos_record_raw_stereo = new FileOutputStream(BASE_PATH + "_record_raw_stereo_out.pcm");
        fos_record_raw_mono = new FileOutputStream(BASE_PATH + "_record_raw_mono_out.pcm");
        fos_record_raw = new FileOutputStream(BASE_PATH + "_record_raw_out.pcm");
        fos_aec_out = new FileOutputStream(BASE_PATH + "_aec_out.pcm");
        fos_beautify_out = new FileOutputStream(BASE_PATH + "_beautify_out.pcm");
        fos_ns_out = new FileOutputStream(BASE_PATH + "_ns_out.pcm");
        fos_echo_out = new FileOutputStream(BASE_PATH + "_echo_out.pcm");
        fos_vocal_out = new FileOutputStream(BASE_PATH + "_vocal_out.pcm");
        fos_pcm_to_play = new FileOutputStream(BASE_PATH + "_player_data_to_play.pcm");
        fos_bgm_out = new FileOutputStream(BASE_PATH + "_bgm_out.pcm");
        fos_eff_bgm_mix_out = new FileOutputStream(BASE_PATH + "_eff_bgm_mix_out.pcm");
        fos_final_mix_out = new FileOutputStream(BASE_PATH + "_final_mix_out.pcm");
    }


    /** release all file output streams,delete their local file and then rebuild outputStreams */
    static void reset() {
        // With debugging off, existing streams and files are left as they are.
        if (!IS_DEBUG_RECORD) {
            return;
        }
        unInit();

        File file = new File(BASE_PATH);
        // Only entries directly in the folder are deleted; deleting a non-empty subfolder fails
        // and is only logged.
        if (file.isDirectory() && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File cf : files) {
                    boolean ret = cf.delete();
                    Logger.v("rec_test", cf.getName() + " delete ret = " + ret);
                }
            }
        }
        // Creates the folder and any missing parents so init can open files in it.
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            Logger.v("rec_test", file.getName() + " mkdirs ret = " + ret);
        }
        try {
            // A failed open is only printed; the caller gets no signal, and writes to unopened
            // streams are skipped.
            init();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


}
