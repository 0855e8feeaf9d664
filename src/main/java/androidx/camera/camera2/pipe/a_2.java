/*
 * Gathers static one-line bridges to platform APIs: ordinals of named ColorSpace constants, a
 * job-engine binder, the launch display of activity options, output configurations built from a
 * size and class, and job work items with their enqueueing. Each method makes exactly one platform
 * call or enum lookup and adds no logic of its own, so callers get the platform behaviour
 * unchanged.
 */
package androidx.camera.camera2.pipe;

import android.app.ActivityOptions;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.ColorSpace;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.IBinder;
import android.util.Size;

import androidx.core.app.JobIntentService;

public final class a_2 {
    // Reads the constant's name; the result is not used.
    public static void p(ColorSpace.Named named) {
        named.name();
    }

    /**
     * Ordinals follow the declaration order of ColorSpace.Named, so compare them with other
     * ordinal() results rather than fixed numbers; the nine methods below work the same way.
     */
    public static int A() {
        return ColorSpace.Named.SMPTE_C.ordinal();
    }

    public static int B() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static int C() {
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }

    public static int D() {
        return ColorSpace.Named.ACES.ordinal();
    }

    public static int a() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    public static int v() {
        return ColorSpace.Named.BT709.ordinal();
    }

    public static int w() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static int x() {
        return ColorSpace.Named.DCI_P3.ordinal();
    }

    public static int y() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    public static int z() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }

    public static IBinder j(JobIntentService.JobServiceEngineImpl engine) {
        return engine.getBinder();
    }

    public static void m(ActivityOptions options, int displayId) {
        options.setLaunchDisplayId(displayId);
    }

    /**
     * Builds the configuration from a size and a surface class instead of a concrete Surface
     * object.
     */
    public static OutputConfiguration i(Size size, Class<?> klass) {
        return new OutputConfiguration(size, klass);
    }

    public static JobWorkItem f(Intent intent) {
        return new JobWorkItem(intent);
    }

    /**
     * Enqueues the work item against the given job; the scheduler receives the job info and the
     * work item together in a single call.
     */
    public static void o(JobScheduler scheduler, JobInfo jobInfo, JobWorkItem work) {
        scheduler.enqueue(jobInfo, work);
    }
}
