/*
 * Scheduled job that runs LogUploadHandler.jobScheduleAction; returning false marks the job
 * finished at once and declines rescheduling when it is stopped.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class UploadService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUploadHandler.jobScheduleAction();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
