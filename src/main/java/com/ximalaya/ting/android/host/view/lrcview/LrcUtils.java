/*
 * Parses lyric and transcript text into lists of LrcEntry for LrcView, plus small helpers.
 * parseLine turns each LRC line's leading [mm:ss.xx] or [hh:mm:ss.xx] stamp into milliseconds. A
 * second, sub file or text can be merged in as the second line of entries that share a timestamp.
 * The JSON parsers build multi-part entries: parseAIDoc joins pieces into sentences and splits
 * them at punctuation with interpolated times, parseTtsDoc groups pieces by id, and parseAsrText
 * makes one entry per item. The rest fetches text over HTTP, formats times, checks for hour stamps
 * and resets the animator duration scale.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.ValueAnimator;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link LrcView} 使用的相关工具类
 *
 */
public class LrcUtils {

    /**
     * 主要匹配 一行 文本
     */
    private static Pattern PATTERN_LINE_MATCHER = Pattern.compile("(^\\[(\\d\\d:)+\\d\\d\\.\\d{1,4}\\])(.*)");

    /**
     * 主要匹配 一行中的 时间戳
     */
    private static Pattern PATTERN_TIME_MATCHER = Pattern.compile("\\[(\\d\\d:)?(\\d\\d):(\\d\\d)\\.(\\d{1,4})\\]");
    /**
     * Set only after the reflective write in resetDurationScale succeeds, so a failed attempt is
     * retried on the next call.
     */
    public static boolean isSysDurationScaleReflected = false;

    /**
     * 解析主、副两个歌词文件，副歌词按相同时间合并到主歌词的第二行文本
     * @param files          {主歌词文件, 副歌词文件}
     */
    static List<LrcEntry> parseLrc(File[] files) {
        // Both slots must exist and the main file must be set. The sub file may be null or
        // missing; then the main entries come back without second lines.
        if (files == null || files.length != 2 || files[0] == null) {
            return null;
        }
        File main = files[0];
        File sub = files[1];
        List<LrcEntry> lrcEntries = parseLrc(main);
        List<LrcEntry> subEntries = parseLrc(sub);
        // Every main entry is checked against every sub entry, so the cost is the product of their
        // sizes. When several sub entries share a time, the last one's text wins.
        if (lrcEntries != null && subEntries != null) {
            for (LrcEntry entry : lrcEntries) {
                for (LrcEntry subEntry : subEntries) {
                    if (entry.getTime() == subEntry.getTime()) {
                        entry.setSecondText(subEntry.getText());
                    }
                }
            }
        }
        return lrcEntries;
    }

    /**
     * Returns null for a missing file, otherwise a list that may be empty. On a read error the
     * lines read so far are kept and still sorted.
     */
    private static List<LrcEntry> parseLrc(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        List<LrcEntry> entries = new ArrayList<>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Read as UTF-8, line by line; parseLine drops lines without a leading timestamp.
            BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {

                List<LrcEntry> es = parseLine(line);
                if (es != null && !es.isEmpty()) {
                    entries.addAll(es);
                }
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(entries);
        return entries;
    }

    /**
     * 解析主、副两份歌词文本，副歌词按相同时间合并到主歌词的第二行文本
     * @param urls 格式{主歌词文本, 副歌词文本}
     */
    public static List<LrcEntry> parseLrc(String[] urls, boolean hasHour, boolean previousIsSpace) {
        // Same merge as the file version; an empty sub text just yields no second lines.
        if (urls == null || urls.length != 2 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        String main = urls[0];
        String sub = urls[1];
        List<LrcEntry> lrcEntries = parseLrc(main, hasHour, previousIsSpace);
        List<LrcEntry> subEntries = parseLrc(sub, hasHour, previousIsSpace);
        if (lrcEntries != null && subEntries != null) {
            for (LrcEntry entry : lrcEntries) {
                for (LrcEntry subEntry : subEntries) {
                    if (entry.getTime() == subEntry.getTime()) {
                        entry.setSecondText(subEntry.getText());
                    }
                }
            }
        }
        return lrcEntries;
    }

    /**
     * Returns null for empty text. hasHour and previousIsSpace only decide whether a notice entry
     * at time 0 is put first.
     */
    public static List<LrcEntry> parseLrc(String doc, boolean hasHour, boolean previousIsSpace) {
        if (TextUtils.isEmpty(doc)) {
            return null;
        }
        List<LrcEntry> entries = new ArrayList<>();

        // Splitting on \n leaves any \r on each line; the line parsers trim it off.
        String[] lines = doc.split("\\n");
        for (String line : lines) {
            List<LrcEntry> es;
            // The check is made on the whole document, not on the line. Text starting with [ goes
            // through the timestamp parser line by line; anything else becomes one untimed entry
            // at time 0 per non-blank line.
            if (doc.startsWith("[")) {
                es = parseLine(line);
            } else {
                es = parseNormalLine(line);
            }
            if (es != null && !es.isEmpty()) {
                entries.addAll(es);
            }
        }
        Collections.sort(entries);
        // The notice is inserted after sorting so that it stays first, and only when at least one
        // entry was parsed.
        if (hasHour && !entries.isEmpty() && !previousIsSpace) {
            entries.add(0, new LrcEntry(0, "*该歌词不支持自动滚动*"));
        }

        return entries;
    }

    /**
     * Builds one LrcEntry per sentence from a JSON array of pieces with start, end and text.
     * Pieces gather into the current entry until one ends with a newline, 。, ., ？ or ?, or the
     * array ends. Within a piece, the text is cut after each ，。？,.? and each cut becomes a
     * subdivision whose start is interpolated from the piece's span. Returns null for empty input
     * or unparsable JSON.
     */
    public static List<LrcEntry> parseAIDoc(String doc, boolean hasSubdivisionOriginStartAndEndTime) {
        if (TextUtils.isEmpty(doc)) {
            return null;
        }

        try {
            List<LrcEntry> entries = new ArrayList<>();
            JSONArray array = new JSONArray(doc);
            // Lazy match: each find returns the shortest run ending at the next comma, full stop
            // or question mark, Chinese or Latin.
            Pattern p = Pattern.compile(".*?[，。？,.?]");
            // entry, builder and start carry over between iterations: the sentence being built,
            // clause text not yet flushed, and that text's start time.
            LrcEntry entry = null;
            StringBuilder builder = null;
            long start = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    if (object.has("start") && object.has("text")) {
                        String text = object.optString("text");
                        // The trailing newline marks a sentence end; it is stripped here and
                        // remembered in endWithN.
                        boolean endWithN = text.endsWith("\n");
                        if (endWithN) {
                            //移除最后一个符号
                            text = text.substring(0, text.length() - 1);
                        }
                        long startTime = object.optLong("start");
                        long endTime = object.optLong("end", 0);
                        // A new sentence takes the start time of its first piece.
                        if (entry == null) {
                            entry = new LrcEntry(startTime, null);
                        }
                        // With the flag set, word pieces are parsed into the entry's word list and
                        // the span is recorded without them. Otherwise the word pieces go to the
                        // entry together with the span.
                        if (hasSubdivisionOriginStartAndEndTime) {
                            parseOneLineLrc(entry, object.optJSONArray("wordPieces"));
                            entry.addSubdivisionOriginStartAndEndTime(text, startTime, endTime);
                        } else {
                            entry.addSubdivisionOriginStartAndEndTime(text, startTime, endTime, object.optJSONArray("wordPieces"));
                        }

                        int count = 0;
                        // Pieces without a positive end are never split, because there is no span
                        // to interpolate over; they fall through with count 0.
                        if (endTime > 0) {
                            Matcher m = p.matcher(text);
                            while (m.find()) {
                                if (builder == null) {
                                    builder = new StringBuilder();
                                    // Linear interpolation by character index, truncated. For
                                    // example, ab,cd. from 1000 to 1600 puts ab, at 1000 and cd.
                                    // at 1000 + 600 * 3 / 6 = 1300. When builder already holds
                                    // text from an earlier piece, that text's earlier start is
                                    // kept instead.
                                    start = startTime + (endTime - startTime) * m.start() / text.length();
                                }
                                builder.append(m.group());
                                count = m.end();
                                // Each clause is flushed as soon as its punctuation is found, and
                                // builder is cleared so that the next clause computes its own
                                // start.
                                entry.addSubdivisionText(start, builder.toString());
                                builder = null;
                            }
                        }

                        // Nothing was matched, so the whole piece is appended to pending text. If
                        // pending text already existed, copying start into startTime keeps its
                        // original start through the reassignment below.
                        if (count == 0) {
                            //说明没有 ， 。 ？ , . ?
                            if (builder == null) {
                                builder = new StringBuilder();
                            } else {
                                startTime = start;
                            }
                            builder.append(text);
                            start = startTime;

                        } else {
                            // Text after the last punctuation becomes pending at its interpolated
                            // offset. For example, ab,cd from 1000 to 1500 leaves cd pending at
                            // 1000 + 500 * 3 / 5 = 1300.
                            if (count < text.length()) {
                                if (builder == null) {
                                    builder = new StringBuilder();
                                    start = startTime + (endTime - startTime) * count / text.length();
                                }
                                builder.append(text.substring(count));
                            }
                        }

                        // A newline forces pending text out as its own subdivision, even without
                        // punctuation.
                        if (endWithN && builder != null) {
                            entry.addSubdivisionText(start, builder.toString());
                            builder = null;
                        }


                        //如果是最后一个元素 或者以换行、。.？? 结尾
                        if (text != null && (endWithN || text.endsWith("。") || text.endsWith(".") || text.endsWith("？") ||
                                text.endsWith("?") || (i >= array.length() - 1))) {
                            //如果最后一个元素还有数据，则拼接
                            if (builder != null && i >= array.length() - 1) {
                                entry.addSubdivisionText(start, builder.toString());
                                builder = null;
                            }
                            // The sentence's image URL comes only from its closing piece.
                            String image_url = object.optString("image_url");
                            if (!TextUtils.isEmpty(image_url)) {
                                entry.setImageUrl(image_url);
                            }
                            // Storing the entry and resetting it makes the next piece open a new
                            // sentence.
                            entries.add(entry);
                            entry = null;
                        }
                    }
                }
            }
            return entries;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    /**
     * Word-level timings are parsed by default.
     */
    public static List<LrcEntry> parseAIDoc(String doc) {
        return parseAIDoc(doc, true);
    }

    /**
     * Converts each JSON object in wordPieces to a WordInfoModel, reading a missing start or end
     * as 0 and a missing word as an empty string. It then passes the list to the entry. A null
     * entry or an empty array does nothing, and errors are logged.
     */
    public static void parseOneLineLrc(LrcEntry entry, JSONArray wordPieces) {
        if (entry != null) {
            if (wordPieces != null && wordPieces.length() > 0) {
                try {
                    List<WordInfoModel> result = new ArrayList<>();
                    for (int i = 0; i < wordPieces.length(); i++) {
                        JSONObject element = wordPieces.optJSONObject(i);
                        if (element != null) {
                            long start = element.optLong("start");
                            long end = element.optLong("end");
                            String word = element.optString("word");
                            result.add(new WordInfoModel(start, end, word));
                        }
                    }
                    entry.addWordInfoModels(result);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * 解析tts接口返回的数据，ts 大于0时最多只解析前 ts 条
     */
    public static List<LrcEntry> parseTtsDoc(String doc, int ts) {
        if (TextUtils.isEmpty(doc)) {
            return null;
        }

        try {
            List<LrcEntry> entries = new ArrayList<>();
            JSONArray array = new JSONArray(doc);
            // ts caps the count at the array length; zero or a negative value means all items.
            if (ts > 0) {
                ts = Math.min(array.length(), ts);
            } else {
                ts = array.length();
            }
            LrcEntry entry = null;
            //记录上一个的id值
            int lastId = 0;
            // start holds the previous item's end, so each piece is timed from where the last one
            // ended, beginning at 0.
            long start = 0;
            long lastEndTime = 0;
            for (int i = 0; i < ts; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    if (object.has("end") && object.has("text") && object.has("id")) {
                        String text = object.optString("text");
                        int itemId = object.optInt("id");
                        // Consecutive items with the same id are grouped into one entry, and an id
                        // change closes the current one. Since lastId starts at 0, a first id of 0
                        // simply opens the first entry.
                        if (lastId != itemId) {
                            if (entry != null) {
                                entries.add(entry);
                            }
                            entry = null;
                        }
                        if (entry == null) {
                            entry = new LrcEntry(start, null);
                        }
                        entry.addSubdivisionText(start, text);
                        start = object.optLong("end");
                        // A span is recorded for non-empty text, or for any piece before a
                        // non-zero end has been seen. Skipped empty pieces fold their time into
                        // the next span: a, empty, b ending at 500, 900, 1400 give a 0–500 and b
                        // 500–1400.
                        if (!TextUtils.isEmpty(text) || lastEndTime == 0) {
                            entry.addSubdivisionOriginStartAndEndTime(text, lastEndTime, start);
                            lastEndTime = start;
                        }
                        lastId = itemId;
                    }
                }
            }
            // The last group is never closed by an id change, so it is added here.
            if (entry != null) {
                entries.add(entry);
            }
            return entries;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }

    /**
     * Makes one entry per object that has start and text. It returns an empty list, not null, for
     * empty or unparsable input.
     */
    public static List<LrcEntry> parseAsrText(String value) {
        List<LrcEntry> result = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(value);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    if (object.has("start") && object.has("text")) {
                        result.add(new LrcEntry(object.optLong("start"), object.optString("text")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the URL with GET and 10-second connect and read timeouts, then decodes the body with
     * charsetName. Any status other than 200, or any exception, gives null. A connection that was
     * opened is disconnected in finally.
     */
    static String getContentFromNetwork(String urlString, String charsetName) {
        String content = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                bos.close();
                content = bos.toString(charsetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * Used for text without timestamps: each non-blank line becomes a trimmed entry at time 0.
     */
    private static List<LrcEntry> parseNormalLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        String trim = line.trim();
        if (TextUtils.isEmpty(trim)) {
            return null;
        }
        List<LrcEntry> entries = new ArrayList<>();
        entries.add(new LrcEntry(0, trim));
        return entries;
    }

    /**
     * Returns null for empty lines or lines without a leading timestamp. Otherwise it returns
     * entries for the timestamp that opens the line; the text after it may be empty.
     */
    private static List<LrcEntry> parseLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        String trim = line.trim();
        Matcher lineMatcher = PATTERN_LINE_MATCHER.matcher(trim);

        // 不是以时间戳开头的行不参与解析
        if (!lineMatcher.matches()) {
            return null;
        }

        String times = lineMatcher.group(1);
        String text = lineMatcher.group(3);
        List<LrcEntry> entries = new ArrayList<>();
        if (times != null) {
            Matcher timeMatcher = PATTERN_TIME_MATCHER.matcher(times);
            while (timeMatcher.find()) {
                try {
                    String group1 = timeMatcher.group(1);
                    int hour = 0;
                    if (!TextUtils.isEmpty(group1)) {
                       // The optional hour group keeps its colon, which is removed before parsing.
                       hour = Integer.parseInt(group1.replace(":","")) ;
                    }
                    long min = Long.parseLong(timeMatcher.group(2));
                    long sec = Long.parseLong(timeMatcher.group(3));
                    String milString = timeMatcher.group(4);
                    long mil = Long.parseLong(milString);
                    // A two-digit fraction is read as hundredths and scaled to milliseconds:
                    // [01:02.34] gives 60000 + 2000 + 340 = 62340.
                    if (milString.length() == 2) {
                        mil = mil * 10;
                    }

                    // hour is an int, so the 1000L factor makes the product a long.
                    long time = hour * 3600 * 1000L + min * 60 * 1000 + sec * 1000 + mil;
                    entries.add(new LrcEntry(time, text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return entries;
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up; seconds are truncated.
     * 3723005 gives 01:02:03 and 62340 gives 01:02.
     */
    public static String formatTime(long time) {
        long sc = time / 1000;
        long ss = sc % 60;
        long mm = sc / 60 % 60;
        long hh = sc / 3600;
        if (hh > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, ss);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", mm, ss);
        }

    }

    /******* 判断是否为时分秒格式 *********/
    public static boolean hasHourInTimeFormat(String doc) {
        // True when the whole text splits into more than two parts on colons, that is, when it
        // contains at least two colons anywhere.
        if (!TextUtils.isEmpty(doc)) {
            if (doc.split(":").length > 2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 通过反射将 ValueAnimator 的 sDurationScale 重置为 1，成功后不再重复执行
     */
    public static void resetDurationScale() {
        // Returns at once after an earlier call has succeeded.
        if (LrcUtils.isSysDurationScaleReflected) {
            return;
        }
        try {
            // Writes the private static field by reflection, passing null as the receiver because
            // the field is static. Any failure is printed and leaves the flag unset.
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            field.setFloat(null, 1.0f);
            LrcUtils.isSysDurationScaleReflected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
