/*
 * Runs as a JobService tied to a GTIntentService, handing each started job to that service's
 * handler as a JobStartTask after reflectively attaching the owning Service's context.
 */
package com.igexin.sdk;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.igexin.push.util.ReflectionHelper;

public class GTIntentService$JobIntentService extends JobService {
  final GTIntentService intentService;
  
  public GTIntentService$JobIntentService(GTIntentService paramGTIntentService, Service paramService) {
    this.intentService = paramGTIntentService;
    try {
      // Reuse the owning service's base context for this job service.
      ReflectionHelper.findMethod(getClass(), "attachBaseContext", Context.class).invoke(this, paramService);
    } catch (Throwable paramThrowable) {
      String message = "GTJobService init err: " + paramThrowable.toString();
    }
  }
  
  @Override
  public boolean onStartJob(JobParameters paramJobParameters) {
    this.intentService.mServiceHandler.post(new JobStartTask(this, paramJobParameters));
    // True tells the system the job keeps running after this returns, because the work continues
    // on the handler.
    return true;
  }
  
  @Override
  public boolean onStopJob(JobParameters paramJobParameters) {
    // False means a stopped job is not rescheduled.
    return false;
  }
}
