/*
 * Turns AI correction records into dotted underlines under single characters of timed lyric-style
 * lines. A shared singleton holds the current AiDocCorrectRecordsModel. absorbOneAiDocData must
 * first index the model's records by start time into oneAiDocData, because every lookup and the
 * underline pass read only that map. For each line, setLrcEntryModifyPosition matches records to
 * the line's timed segments and turns each record's per-segment character indices into offsets in
 * the whole line text; getTextWithCustomUnderscore then puts a DottedUnderlineSpan on each of
 * those characters. removeAcrossGraphModel separately filters a record list on a background task,
 * keeping records that fit one segment of some line.
 */
package com.ximalaya.ting.android.host.manager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.ximalaya.ting.android.host.model.AiDocCorrectRecordsModel;
import com.ximalaya.ting.android.host.model.CorrectRecord;
import com.ximalaya.ting.android.host.view.lrcview.LrcEntry;
import com.ximalaya.ting.android.host.view.lrcview.LrcOriginStartAndEndTimeInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理Ai文档样式
 */
public class AiDocTextStyleManager {

    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile AiDocTextStyleManager sInstance = null;
    /**
     * Underline settings all start at 0 until set. Stroke width and dash length are read when a
     * span is created, so they reach only spans made afterwards; mOffsetY is read on every draw.
     */
    private int mStrokeWidth;
    private int mOffsetY;
    private int mDashPathEffect;

    public static AiDocTextStyleManager getInstance() {
        if (sInstance == null) {
            synchronized (AiDocTextStyleManager.class) {
                if (sInstance == null) {
                    sInstance = new AiDocTextStyleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shared model; the lookup and underline methods return without effect while it or its
     * oneAiDocData map is null or empty.
     */
    private AiDocCorrectRecordsModel mData;

    public void reset() {
        mData = null;
    }

    public void setData(AiDocCorrectRecordsModel data) {
        mData = data;
    }

    /**
     * Replaces the record list on the current model, which must already be set. The lookup map is
     * not rebuilt here; absorbOneAiDocData does that.
     */
    public void setCorrectRecord(List<CorrectRecord> list) {
        mData.aiDocCorrectRecords = list;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public void setOffsetY(int offsetY) {
        this.mOffsetY = offsetY;
    }

    public void setDashPathEffect(int dashPathEffect) {
        this.mDashPathEffect = dashPathEffect;
    }

    /**
     * Returns the same SpannableString it was given, with spans added in place. lrcEntry's
     * positions are recomputed first, so the spans follow the current model.
     */
    public CharSequence getTextWithCustomUnderscore(SpannableString ss, LrcEntry lrcEntry) {
        if (mData != null && mData.oneAiDocData != null && mData.oneAiDocData.size() > 0) {
            setLrcEntryModifyPosition(lrcEntry);
            if (lrcEntry != null && lrcEntry.getModifyPositions() != null) {
                if (lrcEntry.getModifyPositions().size() > 0) {
                    try {
                        for (Integer integer : lrcEntry.getModifyPositions()) {

                            // Positions past the end of ss are skipped, for example position 5 on
                            // a 5-character string, so integer..integer+1 always covers exactly
                            // one character.
                            if (integer >= 0 && integer < ss.length()) {
                                String span = ss.toString().substring(integer, integer + 1);
                                // The span keeps the single underlined character so it can measure
                                // that character's width for the underline.
                                ss.setSpan(new DottedUnderlineSpan(Color.WHITE, span), integer, integer + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure ends the loop, and spans already set stay on ss.
                        e.printStackTrace();
                    }
                }
            }
        }
        return ss;
    }

    private void setLrcEntryModifyPosition(LrcEntry lrcEntry) {
        // A line with no position list or no first segment keeps its current positions, because
        // the clear below runs only after these checks pass.
        if (lrcEntry == null || lrcEntry.getModifyPositions() == null
                || lrcEntry.getSubdivisionEndTimeInfos() == null || lrcEntry.getSubdivisionEndTimeInfos().size() <= 0
                || lrcEntry.getSubdivisionEndTimeInfos().get(0) == null) {
            return;
        }

        if (mData == null || mData.oneAiDocData == null || mData.oneAiDocData.size() <= 0) {
            return;
        }

        //重置
        lrcEntry.getModifyPositions().clear();
        // Positions from all matching records collect here. Because the old list was cleared
        // above, a line with no matches ends with an empty list.
        List<Integer> correctModifyIndexList = new ArrayList<>();

        List<LrcOriginStartAndEndTimeInfo> currentList = lrcEntry.getSubdivisionEndTimeInfos();
        int size = currentList.size();
        // HashMap order is not defined, so positions from several records are appended in no fixed
        // order.
        for (Long startTime : mData.oneAiDocData.keySet()) {
            CorrectRecord correctRecord = mData.oneAiDocData.get(startTime);

            if (correctRecord == null) {
                continue;
            }

            //只要有交集即所匹配的 CorrectRecord
            if (correctRecord.getStartTime() >= currentList.get(0).startTime
                    && correctRecord.getStartTime() < currentList.get(size - 1).endTime
                    && correctRecord.getEndTime() > currentList.get(0).startTime
                    && correctRecord.getEndTime() <= currentList.get(size - 1).endTime) {

                // A record gets here only when its start and end both fall inside the line's span,
                // from the first segment's start to the last segment's end. Its indices count from
                // the start of its own segment's text.
                List<Integer> correctModifyIndex = parseIndex(correctRecord.getModifiedTextChange());
                if (correctModifyIndex != null && correctModifyIndex.size() > 0) {
                    // 匹配片段在整行文本中的起始偏移
                    int tempOffset = 0;
                    // Walks the segments in order, summing the text lengths of those before the
                    // segment whose start and end equal the record's exactly. Example: segments
                    // "ab" (0–1000) and "cde" (1000–2000), and a record for 1000–2000 with "[1]".
                    // tempOffset is 2 when the second segment matches, giving line position 3, the
                    // 'd'. If no segment matches exactly, nothing is added.
                    for (int i = 0; i < size; i++) {
                        LrcOriginStartAndEndTimeInfo info = currentList.get(i);
                        if (info == null) {
                            continue;
                        }
                        if (info.startTime == correctRecord.getStartTime()
                                && info.endTime == correctRecord.getEndTime()) {
                            for (Integer temp : correctModifyIndex) {
                                correctModifyIndexList.add(temp + tempOffset);
                            }
                            break;
                        }

                        // A null or empty segment text adds 0, so it does not shift later offsets.
                        tempOffset += TextUtils.isEmpty(info.text) ? 0 : info.text.length();
                    }
                }
            }
        }

        // With no matches, the cleared list stays on the entry.
        if (correctModifyIndexList.size() > 0) {
            lrcEntry.setModifyPositions(correctModifyIndexList);
        }
    }



    /**
     * Strips every bracket, splits on commas and parses each piece, so "[3,5]" gives [3, 5]. Null,
     * empty or bracket-only input returns null. Pieces must be plain integers: at the first piece
     * that fails to parse, such as one with a space, parsing stops and the list built so far is
     * returned, which may be empty.
     */
    public static List<Integer> parseIndex(String modifiedTextChange) {
        if (TextUtils.isEmpty(modifiedTextChange)) {
            return null;
        } else {
            String str = modifiedTextChange.replace("[", "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            str = str.replace("]", "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            String[] strings = str.trim().split(",");
            if (strings != null && strings.length > 0) {
                List<Integer> indices = new ArrayList<>();
                try {
                    for (String string : strings) {
                        indices.add(Integer.parseInt(string));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return indices;
            }
            return null;
        }
    }

    /**
     * 过滤不可用的数据
     */
    public void removeAcrossGraphModel(AiDocCorrectRecordsModel data, List<LrcEntry> lrcEntries, IDataCallBack<List<CorrectRecord>> callBack) {
        // Returns without calling callBack when there are no lines or no records, so the caller
        // gets no result in those cases.
        if (lrcEntries == null || lrcEntries.size() <= 0) {
            return;
        }
        if (data == null || data.aiDocCorrectRecords == null || data.aiDocCorrectRecords.size() <= 0) {
            return;
        }

        // Filtering runs through MyAsyncTask's doInBackground and builds a new list;
        // data.aiDocCorrectRecords itself is not changed.
        new MyAsyncTask<Void, Void, List<CorrectRecord>>() {

            @Override
            protected List<CorrectRecord> doInBackground(Void... params) {
                //过滤
                List<CorrectRecord> correctRecords = new ArrayList<>();

                // The label lets a kept record skip the remaining lines and segments, so each
                // record is added at most once and in its original order.
                recordLoop:
                for (CorrectRecord aiDocCorrectRecord : data.aiDocCorrectRecords) {
                    if (aiDocCorrectRecord == null) {
                        continue;
                    }

                    for (LrcEntry lrcEntry : lrcEntries) {
                        if (lrcEntry == null) {
                            continue;
                        }

                        List<LrcOriginStartAndEndTimeInfo> subdivisionList = lrcEntry.getSubdivisionEndTimeInfos();
                        // Skips a line whose segments cannot hold the record: the record starts
                        // before the first segment's start or ends after the last segment's end,
                        // plus the two other bound checks. A null first or last segment disables
                        // only the checks that use it.
                        if (subdivisionList == null || subdivisionList.size() <= 0
                                || (subdivisionList.get(0) != null
                                && (aiDocCorrectRecord.getStartTime() < subdivisionList.get(0).startTime
                                || aiDocCorrectRecord.getEndTime() < lrcEntry.getSubdivisionEndTimeInfos().get(0).startTime))
                                || (subdivisionList.get(subdivisionList.size() - 1) != null
                                && (aiDocCorrectRecord.getStartTime() > subdivisionList.get(subdivisionList.size() - 1).endTime
                                || aiDocCorrectRecord.getEndTime() > subdivisionList.get(subdivisionList.size() - 1).endTime))) {
                            continue;
                        }

                        for (LrcOriginStartAndEndTimeInfo info : subdivisionList) {
                            if (info == null) {
                                continue;
                            }

                            // A record is kept only when some segment has exactly its start and
                            // end and every index fits that segment's text.
                            if (aiDocCorrectRecord.getStartTime() == info.startTime
                                    && aiDocCorrectRecord.getEndTime() == info.endTime) {
                                if (checkRange(info, aiDocCorrectRecord.getModifiedTextChange())) {
                                    correctRecords.add(aiDocCorrectRecord);
                                    continue recordLoop;
                                }
                            }
                        }

                    }
                }
                return correctRecords;
            }

            @Override
            protected void onPostExecute(List<CorrectRecord> correctRecords) {
                // Passes on the filtered list, which may be empty, once the background work is
                // done.
                callBack.onSuccess(correctRecords);
            }
        }.execute();
    }

    /**
     * True only when the index list is non-empty and every index is a valid character position in
     * info.text. With text "abc", "[0,2]" passes, while "[3]" or "[-1]" fails. Empty text, an
     * empty change string, or one that parses to nothing gives false.
     */
    private boolean checkRange(LrcOriginStartAndEndTimeInfo info, String modifiedTextChange) {
        if (!TextUtils.isEmpty(modifiedTextChange)
                && info != null
                && !TextUtils.isEmpty(info.text)) {
            List<Integer> list = parseIndex(modifiedTextChange);
            if (list != null && list.size() > 0) {
                for (Integer integer : list) {
                    if (integer >= 0
                            && integer <= info.text.length() - 1) {

                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds data.oneAiDocData from its record list, keyed by start time. When two records share
     * a start time, the later one in the list replaces the earlier. With no records, the existing
     * map is left as it is, not cleared.
     */
    public void absorbOneAiDocData(AiDocCorrectRecordsModel data) {
        if (data != null && data.aiDocCorrectRecords != null && data.aiDocCorrectRecords.size() > 0) {
            if (data.oneAiDocData == null) {
                data.oneAiDocData = new HashMap<>();
            } else {
                data.oneAiDocData.clear();
            }

            for (CorrectRecord model : data.aiDocCorrectRecords) {
                if (model == null) {
                    continue;
                }
                data.oneAiDocData.put(model.getStartTime(), model);
            }

        }
    }

    /**
     * Looks up the current model's record by exact start time. Returns null when there is no
     * model, no map, or no record with that key.
     */
    public CorrectRecord getDataByStartTime(long startTime) {
        if (mData == null || mData.oneAiDocData == null || mData.oneAiDocData.size() <= 0) {
            return null;
        } else {
            return mData.oneAiDocData.get(startTime);
        }
    }


    /**
     * An inner class, so each span reads the enclosing manager's stroke, dash and offset settings.
     */
    class DottedUnderlineSpan extends ReplacementSpan {
        private Paint p;
        private int mWidth;
        private float mSpanLength;
        private boolean mLengthIsCached = false;
        private String mSpan;

        public DottedUnderlineSpan(int color, String span) {
            p = new Paint();
            p.setColor(color);
            p.setStyle(Paint.Style.STROKE);
            // Dash and gap both use mDashPathEffect as their length.
            p.setPathEffect(new DashPathEffect(new float[]{mDashPathEffect, mDashPathEffect}, 0));
            p.setStrokeWidth(mStrokeWidth);
            mSpan = span;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reports the plain text width and leaves fm untouched, so the span does not change
            // the line height.
            mWidth = (int) (paint.measureText(text, start, end));
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Draws the character itself with the layout's paint, since a replacement span
            // otherwise shows nothing.
            canvas.drawText(text, start, end, x, y, paint);
            if (!mLengthIsCached) {
                if (!TextUtils.isEmpty(mSpan)) {
                    try {
                        // The underline length is the character's width measured with the drawing
                        // paint. If mSpan is empty, the previous length is kept, which starts at
                        // 0.
                        mSpanLength = paint.measureText(mSpan);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Path linePath = new Path();
            // The line starts at x and runs along the text baseline y, shifted down by mOffsetY.
            linePath.moveTo(x, y + mOffsetY);
            linePath.lineTo(mSpanLength + x, y + mOffsetY);
            canvas.drawPath(linePath, p);
        }


    }
}
