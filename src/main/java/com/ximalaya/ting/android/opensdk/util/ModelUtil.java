package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the play models.
 */
public class ModelUtil {

    /**
     * The radio's current program as a one-item schedule (kind "schedule"), to play the radio
     * live; null for a null radio.
     */
    public static Schedule radioToSchedule(Radio radio) {
        if (radio == null) {
            return null;
        }
        Schedule schedule = new Schedule();
        schedule.setKind("schedule");
        schedule.setDataId(radio.getScheduleID() > 0 ? radio.getScheduleID() : radio.getDataId());
        schedule.setRadioId(radio.getDataId());
        schedule.setRadioName(radio.getRadioName());
        schedule.setScheduleId(radio.getScheduleID());
        schedule.setProgramId(radio.getProgramId());
        schedule.setTrackTitle(radio.getProgramName() != null ? radio.getProgramName() : radio.getRadioName());
        schedule.setCoverUrlLarge(radio.getCoverUrlLarge());
        schedule.setCoverUrlSmall(radio.getCoverUrlSmall());
        schedule.setRadioRate24AacUrl(radio.getRate24AacUrl());
        schedule.setRadioRate24TsUrl(radio.getRate24TsUrl());
        schedule.setRadioRate64AacUrl(radio.getRate64AacUrl());
        schedule.setRadioRate64TsUrl(radio.getRate64TsUrl());
        schedule.setUpdateAt(radio.getUpdateAt());

        Program program = new Program();
        program.setProgramId(radio.getProgramId());
        program.setProgramName(radio.getProgramName());
        program.setRate24AacUrl(radio.getRate24AacUrl());
        program.setRate24TsUrl(radio.getRate24TsUrl());
        program.setRate64AacUrl(radio.getRate64AacUrl());
        program.setRate64TsUrl(radio.getRate64TsUrl());
        schedule.setRelatedProgram(program);

        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (radio.getStartTime() > 0) {
            schedule.setRealBeginTime(format.format(new Date(radio.getStartTime())));
        }
        if (radio.getEndTime() > 0) {
            schedule.setRealOverTime(format.format(new Date(radio.getEndTime())));
        }
        return schedule;
    }
}
