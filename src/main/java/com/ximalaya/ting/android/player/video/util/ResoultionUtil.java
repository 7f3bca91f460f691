/*
 * Converts between a flat track index on a video renderer and ExoPlayer selection overrides, and
 * builds readable track labels for logging. getResolution and changeResoultionIfExists count a
 * video renderer's tracks the same way: group by group and track by track, from 0, continuing the
 * count across groups. An index read from one can therefore be passed to the other while the
 * selector's mapped track info stays the same. printLogsForResolution writes one line for each
 * track of every audio, video and subtitle renderer. The private helpers build each line from
 * Format fields and join the non-empty parts with " - ".
 */
package com.ximalaya.ting.android.player.video.util;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

/**
 * All members are static and no state is kept, so each call reads the selector's current mapped
 * track info and parameters again.
 */
public class ResoultionUtil {


    /**
     * Returns the flat index of the first track on a video renderer that is named by that
     * renderer's override and has support value 4. It returns 0 when there is no mapped info, no
     * override or no match, so 0 is returned both for the first track and for "nothing selected".
     */
    public static int getResolution(DefaultTrackSelector trackSelector) {
        int res = 0;
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        Parameters parameters = trackSelector.getParameters();
        boolean isSelected = false;
        if (mappedTrackInfo != null && parameters != null) {
            for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
                if (isVideoTrackType(mappedTrackInfo,i)) {
                    mappedTrackInfo.getRendererType(i);
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    // With no override for this renderer and its groups this is null, and every
                    // track's isSelected stays false.
                    DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);
                    int eachIndex = -1;
                    for(int groupIndex = 0; groupIndex < trackGroups.length; ++groupIndex) {
                        TrackGroup trackGroup = trackGroups.get(groupIndex);
                        for(int trackIndex = 0; trackIndex < trackGroup.length; ++trackIndex) {
                            // The index is raised before it is used, so the first track gets 0.
                            // With groups of 2 and 3 tracks, group 1 track 0 gets index 2.
                            eachIndex++;
                            int trackSupport = mappedTrackInfo.getTrackSupport(i, groupIndex, trackIndex);// 格式是否支持
                            // If an override lists several tracks, the first one in group and
                            // track order whose support value is 4 is returned.
                            isSelected = trackSupport == 4 && override != null && override.groupIndex == groupIndex && override.containsTrack(trackIndex);
                            if (isSelected) {
                                return eachIndex;
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * 根据顺序匹配分辨率
     */
    public static boolean changeResoultionIfExists(DefaultTrackSelector trackSelector, int resolution) {
        boolean success = false;
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        Parameters parameters = trackSelector.getParameters();
        if (mappedTrackInfo != null && parameters != null) {
            for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
                if (isVideoTrackType(mappedTrackInfo, i)) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);// 该render类型下的所有的tracker group数组
                    if (trackGroups != null && trackGroups.length > 0) {
                        int eachIndex = -1;
                        for (int groupIndex = 0; groupIndex < trackGroups.length; ++groupIndex) {// video tracker group数组下的每一个group
                            TrackGroup trackGroup = trackGroups.get(groupIndex);
                            if (trackGroup != null) {
                                for (int trackIndex = 0; trackIndex < trackGroup.length; ++trackIndex) {// 每一个group下的track
                                    eachIndex++;
                                    if (eachIndex == resolution) {
                                        // The builder clears overrides on every renderer and
                                        // enables every renderer before the new override is added,
                                        // so earlier audio or subtitle overrides are dropped as
                                        // well.
                                        DefaultTrackSelector.ParametersBuilder builder = getTrackSelectorParameter(mappedTrackInfo, parameters);
                                        if (builder != null) {
                                            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                                            builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override);
                                            trackSelector.setParameters(builder);
                                            Format format = trackGroup.getFormat(trackIndex);
                                            Log.d("zimo_test", "XmExoPlayer: changeResolution: " + getTrackName(format));
                                        }
                                        // The break leaves only the track loop. Later groups keep
                                        // counting, but eachIndex is then past resolution, so no
                                        // second match can happen.
                                        success = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // This break ends the renderer loop after the first video renderer with
                    // tracks, so later video renderers are not looked at.
                    break;
                }
            }
        }
        return success;
    }

    /**
     * There are no null checks here. A null mapped info, a null override lookup or any other
     * Exception is caught and logged, so callers never see an Exception from this method.
     */
    public static void printLogsForResolution(DefaultTrackSelector trackSelector) {
        try {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            Parameters parameters = trackSelector.getParameters();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("当前视频相关信息\n");
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
                // Only renderers with tracks and type 1 to 3 pass this filter, so
                // getTrackTypeString below does not reach its throwing default case.
                if (showTabForRenderer(mappedTrackInfo, i)) {
                    stringBuilder.append(getTrackTypeString(mappedTrackInfo.getRendererType(i)));
                    stringBuilder.append("\n");
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);

                    for (int j = 0; j < trackGroups.length; ++j) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        for (int k = 0; k < trackGroup.length; ++k) {
                            Format format = trackGroup.getFormat(k);
                            stringBuilder.append(getTrackName(format));
                            stringBuilder.append(",");

                            int trackSupport = mappedTrackInfo.getTrackSupport(i, j, k);
                            // Each track line holds the track name, whether its support value is
                            // 4, and whether the current override selects it.
                            boolean isSupport = (trackSupport == 4);// 格式是否支持
                            boolean isCurrentUsed = (override != null && override.groupIndex == j && override.containsTrack(k));
                            stringBuilder.append(isSupport);
                            stringBuilder.append(", 是否使用:");
                            stringBuilder.append(isCurrentUsed);
                            stringBuilder.append("\n");
                        }
                    }
                }
            }
            Log.d("zimo_test", "ResoultionUtil: printLogsForResolution: " + stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zimo_test", "ResoultionUtil: printLogsForResolution: " + e.getMessage());
        }
    }


    private static boolean showTabForRenderer(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroupArray.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedTrackType(trackType);
    }


    /**
     * Type 1 maps to audio, 2 to video and 3 to subtitles. Any other type throws, so callers must
     * filter with isSupportedTrackType first.
     */
    private static String getTrackTypeString(int trackType) {
        switch(trackType) {
            case 1:
                return "音频";
            case 2:
                return "视频";
            case 3:
                return "字幕";
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Starts from the current parameters and clears every renderer's overrides, so the caller's
     * single new override is the only one left.
     */
    private static DefaultTrackSelector.ParametersBuilder getTrackSelectorParameter(MappedTrackInfo mappedTrackInfo, Parameters parameters) {
        DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();

        int i;
        for(i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
            builder.clearSelectionOverrides(i).setRendererDisabled(i, false);
        }

        return builder;
    }


    /**
     * 是否是视频Track类型
     * @return 如果视频Track和Mapped合法，如果RenderType=2(source是播放视频的，而不是其他)，返回true; 否则返回false.
     */
    private static boolean isVideoTrackType(MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        if (mappedTrackInfo == null) {
            return false;
        }
        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        return trackGroupArray != null && trackGroupArray.length != 0 && mappedTrackInfo.getRendererType(rendererIndex) == 2;
    }


    /**
     * Video tracks get role, resolution and bitrate. Audio tracks get language or label, channel
     * layout and bitrate. Other tracks get only language or label. For 1280x720 at 2,500,000 bps
     * with no roles the result is "1280 X 720 - 2.50 Mbps". An empty result becomes "Unknown".
     */
    private static String getTrackName(Format format) {
        int trackType = inferPrimaryTrackType(format);
        String trackName;
        if (trackType == 2) {
            trackName = joinWithSeparator(new String[]{buildRoleString(format), buildResolutionString(format), buildBitrateString(format)});
        } else if (trackType == 1) {
            trackName = joinWithSeparator(new String[]{buildLanguageOrLabelString(format), buildAudioChannelString(format), buildBitrateString(format)});
        } else {
            trackName = buildLanguageOrLabelString(format);
        }

        return trackName.length() == 0 ? "Unknown" : trackName;
    }

    private static String buildResolutionString(Format format) {
        int width = format.width;
        int height = format.height;
        // -1 in either dimension gives an empty string, and joinWithSeparator then leaves the part
        // out.
        return width != -1 && height != -1 ? width + " X " + height : "";
    }

    private static String buildBitrateString(Format format) {
        int bitrate = format.bitrate;
        // Bits per second are divided by one million and shown with two decimals: 800000 gives
        // "0.80 Mbps". String.format uses the default locale, so the decimal mark can be a comma.
        return bitrate == -1 ? "" : String.format("%1$.2f Mbps", (float)bitrate / 1000000.0F);
    }

    private static String buildAudioChannelString(Format format) {
        int channelCount = format.channelCount;
        // Counts 3 to 5 and any count above 8 fall to the default "Surround sound". Counts 6 and 7
        // both give the 5.1 label.
        if (channelCount != -1 && channelCount >= 1) {
            switch(channelCount) {
                case 1:
                    return "Mono";
                case 2:
                    return "Stereo";
                case 3:
                case 4:
                case 5:
                default:
                    return "Surround sound";
                case 6:
                case 7:
                    return "5.1 surround sound";
                case 8:
                    return "7.1 surround sound";
            }
        } else {
            return "";
        }
    }

    private static String buildLanguageOrLabelString(Format format) {
        String languageAndRole = joinWithSeparator(new String[]{buildLanguageString(format), buildRoleString(format)});
        // Language and role are preferred. The label is used only when both are empty.
        return TextUtils.isEmpty(languageAndRole) ? buildLabelString(format) : languageAndRole;
    }

    private static String buildLabelString(Format format) {
        return TextUtils.isEmpty(format.label) ? "" : format.label;
    }

    private static String buildLanguageString(Format format) {
        String language = format.language;
        // "und" is handled the same as a missing language.
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            // From SDK 21 the tag is parsed as a BCP 47 language tag; before that the whole string
            // is taken as the language. The display name is in the device's default locale.
            Locale languageLocale = Util.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            return languageLocale.getDisplayName();
        } else {
            return "";
        }
    }

    private static String buildRoleString(Format format) {
        String roles = "";
        // Each set flag adds its name with no separator, so flags 2 and 8 together give
        // "AlternateCommentary".
        if ((format.roleFlags & 2) != 0) {
            roles += "Alternate";
        }

        if ((format.roleFlags & 4) != 0) {
            roles += "Supplementary";
        }

        if ((format.roleFlags & 8) != 0) {
            roles += "Commentary";
        }

        if ((format.roleFlags & 1088) != 0) {
            roles += "CC";
        }

        return roles;
    }

    /**
     * Empty items are skipped and the separator goes only between non-empty ones, so all-empty
     * input gives "". Items must not be null, since length() is called on each.
     */
    private static String joinWithSeparator(String... items) {
        String itemList = "";
        int length = items.length;
        for (int i = 0; i < length; ++i) {
            String item = items[i];
            if (item.length() > 0) {
                if (TextUtils.isEmpty(itemList)) {
                    itemList = item;
                } else {
                    itemList = String.format("%1$s - %2$s", new Object[]{itemList, item});
                }
            }
        }
        return itemList;
    }

    private static int inferPrimaryTrackType(Format format) {
        // The sample MIME type is tried first, then a video codec, then an audio codec. After
        // that, a known width or height means video; with neither, a known channel count or sample
        // rate means audio, and otherwise the result is -1.
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        if (trackType != -1) {
            return trackType;
        } else if (MimeTypes.getVideoMediaMimeType(format.codecs) != null) {
            return 2;
        } else if (MimeTypes.getAudioMediaMimeType(format.codecs) != null) {
            return 1;
        } else if (format.width == -1 && format.height == -1) {
            return format.channelCount == -1 && format.sampleRate == -1 ? -1 : 1;
        } else {
            return 2;
        }
    }

    private static boolean isSupportedTrackType(int trackType) {
        switch(trackType) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
