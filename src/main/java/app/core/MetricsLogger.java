/*
 * Sends metric events per metric type, at most one send per 30 seconds of elapsed realtime for
 * each type. logIfDue sends the detector's c9_2 at once when due, while logAggregate gathers long
 * samples per key and, when due, sends one summary per key with count, mean, minimum, maximum and
 * quartiles, then drops those samples. Both paths share lastSentTimes through isDue and pass each
 * send to dispatch, which gives an o4.c_2 to y8.p_2.INSTANCE.execute along with the id from
 * resolveSessionId.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import q5.bh0;
import q5.y70;

public final class MetricsLogger {
    public final String apiKey;
    public final String appVersion;
    public final String packageName;
    public final y8.l_2 clientContext;
    public final x8_2 options;
    public final e6.b0_2 sessionIdTask;
    public final e6.b0_2 fallbackTask;
    /**
     * Metric type to the elapsedRealtime millis of its last send; a type with no entry is always
     * due.
     */
    public final HashMap lastSentTimes = new HashMap();
    /**
     * Metric type to the samples gathered since the last aggregate send; only the aggregated face
     * detection type is stored here.
     */
    public final HashMap pendingMetrics = new HashMap();
    public static r0 sharedConfig = null;

    public MetricsLogger(Context context, y8.l_2 clientContext, t8_2 options, String apiKey) {
        String appVersion;
        this.packageName = context.getPackageName();
        appVersion = y8.c_2.a(context);
        this.appVersion = appVersion;
        this.clientContext = clientContext;
        this.options = options;
        this.apiKey = apiKey;
        y8.g taskRunner = y8.g.a();
        v8 sessionKeyProvider = new v8(apiKey);
        taskRunner.getClass();
        this.sessionIdTask = taskRunner.b(sessionKeyProvider);
        y8.g taskRunner2 = y8.g.a();
        clientContext.getClass();
        u8_2 fallbackSupplier = new u8_2(0, clientContext);
        taskRunner2.getClass();
        this.fallbackTask = taskRunner2.b(fallbackSupplier);
    }

    /**
     * Nearest-rank lookup on a sorted, non-empty list: index ceil(d/100 × size) − 1, floored at 0.
     * For four values d=75 gives ceil(3.0) − 1 = 2, the third smallest; d=0 gives −1, raised to 0,
     * the smallest; an empty list throws.
     */
    public static long percentile(List<Long> list, double d) {
        return list.get(Math.max(((int) Math.ceil((d / 100.0d) * ((double) list.size()))) - 1, 0)).longValue();
    }

    public final void logIfDue(w8_2 faceDetector, z6_2 metricType) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isDue(metricType, elapsedRealtime)) {
            // The send time is recorded before s() and dispatch run, so a failure there still
            // starts a new 30-second window.
            this.lastSentTimes.put(metricType, elapsedRealtime);
            c9_2 s = faceDetector.s();
            dispatch(s, metricType, this.resolveSessionId());
        }
    }

    public final void dispatch(c9_2 s, z6_2 metricType, String str) {
        // reading the field makes sure its class is initialized first
        Object taskRunner = y8.g.b;
        o4.c_2 oc = new o4.c_2(this, s, metricType, str);
        y8.p_2.INSTANCE.execute(oc);
    }

    public final void logAggregate(n1_2 trackingId, long j, k4.h_2 metricHolder) {
        z6_2 metricType = z6_2.AGGREGATED_ON_DEVICE_FACE_DETECTION;
        if (!pendingMetrics.containsKey(metricType)) {
            pendingMetrics.put(metricType, new q_2<>());
        }
        j0_2 bucketList = (j0_2) pendingMetrics.get(metricType);
        bucketList.a(trackingId, j);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (isDue(metricType, elapsedRealtime)) {
            lastSentTimes.put(metricType, elapsedRealtime);
            for (Object trackingId2 : bucketList.g()) {
                m_2 b = bucketList.b(trackingId2);
                // Sorting in place is needed because percentile reads ranks by position.
                Collections.sort(b);
                bh0 stats = new bh0();
                long j2 = 0L;
                j_2 it = (j_2) b.iterator();
                while (it.hasNext()) {
                    j2 += ((Long) it.next()).longValue();
                }
                // Integer mean, e.g. samples 10, 20, 25 give 55/3 = 18; masking with
                // Long.MAX_VALUE clears the sign bit, so each stat is non-negative.
                stats.c = Long.valueOf(j2 / b.size()).longValue() & Long.MAX_VALUE;
                stats.a = Long.valueOf(percentile(b, 100.0d)).longValue() & Long.MAX_VALUE;
                stats.f = Long.valueOf(percentile(b, 75.0d)).longValue() & Long.MAX_VALUE;
                stats.e = Long.valueOf(percentile(b, 50.0d)).longValue() & Long.MAX_VALUE;
                stats.d = Long.valueOf(percentile(b, 25.0d)).longValue() & Long.MAX_VALUE;
                stats.b = Long.valueOf(percentile(b, 0.0d)).longValue() & Long.MAX_VALUE;
                g6 summary = new g6(stats);
                int size = bucketList.b(trackingId2).size();
                d9.f_2 resultHolder = (d9.f_2) metricHolder.b;
                n1_2 trackingId3 = (n1_2) trackingId2;
                a7_2 builder = new a7_2();
                builder.c = resultHolder.h;
                y70 raw_metric_object = new y70(3);
                // Sample count for this key, with its sign bit cleared the same way.
                raw_metric_object.c = Integer.valueOf(size).intValue() & Integer.MAX_VALUE;
                raw_metric_object.b = trackingId3;
                raw_metric_object.d = summary;
                builder.f = new o1_2(raw_metric_object);
                c9_2 s2 = new c9_2(builder, 0);
                dispatch(s2, metricType, resolveSessionId());
            }
            // Samples are cleared only after a send; calls made while not due keep adding to the
            // same lists.
            pendingMetrics.remove(metricType);
        }
    }

    /**
     * Uses sessionIdTask.k() when sessionIdTask.n() holds; otherwise computes f5.g.c.a(apiKey) on
     * the calling thread.
     */
    public final String resolveSessionId() {
        if (sessionIdTask.n()) {
            return (String) sessionIdTask.k();
        }
        return f5.g.c.a(apiKey);
    }

    public final boolean isDue(z6_2 metricType, long j) {
        if (lastSentTimes.get(metricType) == null) {
            return true;
        }
        // More than 30000 ms must pass: a last send at 10000 and now 40000 gives exactly 30000,
        // not due; 40001 is due.
        return j - ((Long) lastSentTimes.get(metricType)).longValue() > TimeUnit.SECONDS.toMillis(30);
    }
}
