/*
 * Watches print jobs once printPage has sent one. It polls PrintManager every 3 seconds on a
 * single background thread. It stops itself once no job has been created, queued or started for
 * more than 6 seconds.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PrintJobMonitorService extends Service implements Runnable {

  private PrintManager printManager = null;
  /**
   * The single thread runs the polling and is shut down in onDestroy, so polling ends with the
   * service.
   */
  private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

  /**
   * Set when the service is built, so a service that never sees an active job still stops at the
   * first poll after 6 seconds.
   */
  private long lastActiveTime = SystemClock.elapsedRealtime();

  /**
   * The service is only started, never bound.
   */
  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    printManager = (PrintManager) getSystemService(PRINT_SERVICE);
    scheduler.scheduleAtFixedRate(this, 3, 3, TimeUnit.SECONDS);
  }

  @Override public void onDestroy() {
    scheduler.shutdown();
    super.onDestroy();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void run() {
    // Any job that is created, queued or started refreshes the timestamp; jobs in other states do
    // not.
    for (PrintJob job : printManager.getPrintJobs()) {
      if (job.getInfo().getState() == PrintJobInfo.STATE_CREATED
          || job.isQueued()
          || job.isStarted()) {
        lastActiveTime = SystemClock.elapsedRealtime();
      }
    }
    // The clock is in milliseconds: the service stops after 6 s without an active job.
    if (SystemClock.elapsedRealtime() - lastActiveTime > 6000) {
      stopSelf();
    }
  }
}
