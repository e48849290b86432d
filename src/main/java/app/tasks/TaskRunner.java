/*
 * Bundles one deferred unit of work into a single Runnable. Each constructor records a kind code
 * and stores its three arguments in arg1, arg2 and arg3, in an order that differs from constructor
 * to constructor. run() switches on kind, casts the slots back and does that work, either inline
 * or through a private helper. The work includes cast message dispatch, install referrer campaign
 * logging, default event parameter storage, measurement manager calls, app instance id lookup,
 * upload and intent completion, metric dispatch and a remote config callback. Because the slots
 * are plain Objects, a kind paired with the wrong slot order fails only at run time, with a
 * ClassCastException.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import measurement.config.BundleProtoBuilder;
import measurement.config.ConsentFlags;
import measurement.config.ParamProtoBuilder;
import measurement.config.ReferrerFlags;

import com.google.android.gms.common.internal.i_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.l_2;
import com.google.android.gms.measurement.internal.n_2;
import com.google.android.gms.measurement.internal.q_2;
import com.google.android.gms.measurement.internal.r_2;
import com.google.firebase.messaging.EnhancedIntentService;

import analytics.AppInfo;
import analytics.ConditionalProperty;
import analytics.EventDatabase;
import analytics.EventParams;
import analytics.EventProcessor;
import analytics.Flags;
import analytics.JobCallback;
import analytics.LoggedEvent;
import analytics.MeasurementServiceImpl;
import analytics.ReferrerConnection;
import analytics.UploadJobHelper;
import analytics.UserProperty;

import binding.BindingTracker;
import completion.CompletionSource;
import config.ParameterHandler;
import errors.ErrorReporter;
import logging.PerfLogger;
import metrics.AppState;
import metrics.MetricEntry;
import metrics.MetricEvent;
import metrics.MetricRecord;
import metrics.MetricSample;
import transport.MetricTransport;
import util.PairListener;
import util.WallClock;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

// Runnable that performs one of several deferred tasks; the constructor used selects the task by kind.
public final class TaskRunner implements Runnable {
    /**
     * Task selector, fixed by the constructor. run() has cases for 0 to 15 and sends every other
     * value to applyRemoteConfig; in practice that value is 16, from the PairListener constructor.
     */
    public final int kind;
    /**
     * Untyped argument slots whose meaning depends on kind. The casts in run() and in the helpers
     * must mirror each constructor's assignments: for example, MeasurementServiceImpl sits in arg1
     * for kind 2 but in arg3 for kinds 3 to 6.
     */
    public final Object arg1, arg2, arg3;

    /**
     * Kind 0 keeps manager, namespace and message in natural order; run() looks up the namespace's
     * callback and hands it the message.
     */
    public TaskRunner(com.google.android.gms.cast.o_2 manager, String namespace, String message) {
        kind = 0;
        arg1 = manager;
        arg2 = namespace;
        arg3 = message;
    }

    /**
     * Kind 1 puts the helper in arg3 because run() reads its owner and package name from it. The
     * referrer service and the connection that must be unbound afterwards go in arg1 and arg2.
     */
    public TaskRunner(ReferrerConnection referrerHelper,
                      j0_2 referrerService,
                      ServiceConnection connection) {
        kind = 1;
        arg3 = referrerHelper;
        arg1 = referrerService;
        arg2 = connection;
    }

    /**
     * Kind 3: the service goes in arg3, and the property and app info go in arg1 and arg2,
     * matching the casts in case 3.
     */
    public TaskRunner(MeasurementServiceImpl service,
                      ConditionalProperty property,
                      AppInfo appInfo) {
        kind = 3;
        arg3 = service;
        arg1 = property;
        arg2 = appInfo;
    }

    /**
     * Kind 2 is the only MeasurementServiceImpl constructor that stores the service in arg1, with
     * the app id and parameter bundle after it. Case 2 casts in that same order.
     */
    public TaskRunner(MeasurementServiceImpl service,
                      String appId,
                      Bundle arguments) {
        kind = 2;
        arg1 = service;
        arg2 = appId;
        arg3 = arguments;
    }

    /**
     * Kind 4. Overload resolution tells this apart from the kind 5 constructor only by whether the
     * third argument's static type is AppInfo or String.
     */
    public TaskRunner(MeasurementServiceImpl service,
                      LoggedEvent originalEvent,
                      AppInfo appInfo) {
        kind = 4;
        arg3 = service;
        arg1 = originalEvent;
        arg2 = appInfo;
    }

    /**
     * Kind 5: the event goes in arg1 and the name in arg2, which case 5 passes unchanged to
     * manager.W.
     */
    public TaskRunner(MeasurementServiceImpl service,
                      LoggedEvent originalEvent,
                      String eventName) {
        kind = 5;
        arg3 = service;
        arg1 = originalEvent;
        arg2 = eventName;
    }

    /**
     * Kind 6: the user property's value, null or not, later decides which manager method case 6
     * calls.
     */
    public TaskRunner(MeasurementServiceImpl service,
                      UserProperty userProperty,
                      AppInfo appInfo) {
        kind = 6;
        arg3 = service;
        arg1 = userProperty;
        arg2 = appInfo;
    }

    /**
     * Kind 7: arg1 is both the slot the id is written to and the monitor that run() locks and
     * notifies, so it must be an object another thread can wait on.
     */
    public TaskRunner(com.google.android.gms.measurement.internal.p_2 owner,
                      AtomicReference returnReference,
                      AppInfo appInfo) {
        kind = 7;
        arg3 = owner;
        arg1 = returnReference;
        arg2 = appInfo;
    }

    /**
     * Kind 8 performs the same id lookup as kind 7, but delivers the result to the x1_2 receiver
     * in arg2 instead of through a shared reference.
     */
    public TaskRunner(com.google.android.gms.measurement.internal.p_2 owner,
                      AppInfo appInfo,
                      x1_2 resultReceiver) {
        kind = 8;
        arg3 = owner;
        arg1 = appInfo;
        arg2 = resultReceiver;
    }

    /**
     * Kind 9: the app info goes in arg1 and the parameter bundle in arg2, in the order that case 9
     * passes them to q1 reversed.
     */
    public TaskRunner(com.google.android.gms.measurement.internal.p_2 owner,
                      AppInfo appInfo,
                      Bundle arguments) {
        kind = 9;
        arg3 = owner;
        arg1 = appInfo;
        arg2 = arguments;
    }

    /**
     * Kind 11 stores the bundle in arg1 and the name in arg2, the reverse of parameter order;
     * logErrorEvent casts accordingly.
     */
    public TaskRunner(ErrorReporter reporter,
                      String eventName,
                      Bundle eventParameters) {
        kind = 11;
        arg3 = reporter;
        arg2 = eventName;
        arg1 = eventParameters;
    }

    /**
     * Kind 10, declared after kind 11 but handled by finishUpload.
     */
    public TaskRunner(UploadJobHelper service,
                      com.google.android.gms.measurement.internal.h_2 logger,
                      JobParameters parameters) {
        kind = 10;
        arg1 = service;
        arg2 = logger;
        arg3 = parameters;
    }

    /**
     * Kind 12: the intent and the completion source that must be signalled once the intent has
     * been handled.
     */
    public TaskRunner(EnhancedIntentService service,
                      Intent intent,
                      CompletionSource completion) {
        kind = 12;
        arg1 = service;
        arg2 = intent;
        arg3 = completion;
    }

    /**
     * Kinds 13 to 15 take the same transport and state and differ only in the telemetry type, so
     * the argument's static type selects the kind.
     */
    public TaskRunner(MetricTransport service,
                      MetricEvent oversizedTelemetry,
                      AppState state) {
        kind = 13;
        arg1 = service;
        arg2 = oversizedTelemetry;
        arg3 = state;
    }

    /**
     * Kind 14 carries a MetricEntry, which pushFirstSettings places in the record.
     */
    public TaskRunner(MetricTransport service,
                      MetricEntry mainTelemetry,
                      AppState state) {
        kind = 14;
        arg1 = service;
        arg2 = mainTelemetry;
        arg3 = state;
    }

    /**
     * Kind 15 carries a MetricSample, which pushSecondSettings places in the record.
     */
    public TaskRunner(MetricTransport service,
                      MetricSample mainTelemetry,
                      AppState state) {
        kind = 15;
        arg1 = service;
        arg2 = mainTelemetry;
        arg3 = state;
    }

    /**
     * Kind 16 has no case label, so run() reaches it through default.
     */
    public TaskRunner(PairListener listener,
                      String featureName,
                      com.google.firebase.remoteconfig.internal.b_2 configHandler) {
        kind = 16;
        arg1 = listener;
        arg2 = featureName;
        arg3 = configHandler;
    }

    /**
     * Kind 10: once the last upload request has been processed, a message goes to logger.u, then
     * the job parameters are passed with false to the callback's zzb.
     */
    private void finishUpload() {
        UploadJobHelper service = (UploadJobHelper) arg1;
        com.google.android.gms.measurement.internal.h_2 logger = (com.google.android.gms.measurement.internal.h_2) arg2;
        JobParameters parameters = (JobParameters) arg3;
        // Fails with a NullPointerException before anything else happens if no service was
        // supplied.
        Objects.requireNonNull(service);
        logger.u.a("AppMeasurementJobService processed last upload request.");
        ((JobCallback) service.callback).zzb(parameters, false);
    }

    /**
     * Kind 11 builds a LoggedEvent through storage.M from the name in arg2, the constant "_err",
     * the bundle in arg1, origin "auto" and the current wall time. It then hands that event and
     * the same name to the processor's logEvent.
     */
    private void logErrorEvent() {
        r_2 storage = ((EventProcessor) ((ErrorReporter) arg3).processor).host.t();
        String name = (String) arg2;
        Bundle parameters = (Bundle) arg1;
        // Only the clock's presence is checked; the timestamp below comes straight from
        // System.currentTimeMillis.
        Objects.requireNonNull((WallClock) ((EventProcessor) ((ErrorReporter) arg3).processor).host.u);
        LoggedEvent event = storage.M(
                name, "_err", parameters,
                "auto", System.currentTimeMillis(),
                false, false
        );
        ((EventProcessor) ((ErrorReporter) arg3).processor).logEvent(event, (String) arg2);
    }

    /**
     * Kind 12 runs handleIntent. The finally block calls completion.task.r(null) even when
     * handleIntent throws, so the completion is never left unsignalled.
     */
    private void handleIntentMessage() {
        EnhancedIntentService service = (EnhancedIntentService) arg1;
        Intent intent = (Intent) arg2;
        CompletionSource completion = (CompletionSource) arg3;
        Objects.requireNonNull(service);
        try {
            service.handleIntent(intent);
        } finally {
            completion.task.r(null);
        }
    }

    /**
     * Kind 14 wraps the MetricEntry in a fresh MetricRecord builder and dispatches it together
     * with the application state.
     */
    private void pushFirstSettings() {
        MetricTransport service = (MetricTransport) arg1;
        MetricEntry mainTelemetry = (MetricEntry) arg2;
        AppState state = (AppState) arg3;

        {
            PerfLogger logger = MetricTransport.logger;
            MetricRecord.Builder telemetryBuilder = MetricRecord.newBuilder();
            // The static setter below writes to builder.instance directly, not through builder
            // methods, so the instance is copied first and the write lands on this builder's own
            // copy.
            telemetryBuilder.copyOnWrite();
            MetricRecord.setEntry(telemetryBuilder.instance, mainTelemetry);
            service.dispatch(telemetryBuilder, state);
        }
    }

    /**
     * Kind 15 follows the same steps as pushFirstSettings, but places a MetricSample in the record
     * through setSample.
     */
    private void pushSecondSettings() {
        MetricTransport service = (MetricTransport) arg1;
        MetricSample mainTelemetry = (MetricSample) arg2;
        AppState state = (AppState) arg3;

        {
            PerfLogger logger = MetricTransport.logger;
            MetricRecord.Builder telemetryBuilder = MetricRecord.newBuilder();
            telemetryBuilder.copyOnWrite();
            MetricRecord.setSample(telemetryBuilder.instance, mainTelemetry);
            service.dispatch(telemetryBuilder, state);
        }
    }

    /**
     * Default case: passes the feature name and the b_2 cache to the listener's accept.
     */
    private void applyRemoteConfig() {
        PairListener listener = (PairListener) arg1;
        String featureName = (String) arg2;
        com.google.firebase.remoteconfig.internal.b_2 cache =
                (com.google.firebase.remoteconfig.internal.b_2) arg3;
        Pattern pattern = ParameterHandler.VALUE_PATTERN;
        listener.accept(featureName, cache);
    }

    @Override
    public void run() {
        // Each case casts the slots exactly as the matching constructor filled them; kinds 10 to
        // 12 and 14 to 16 delegate to the private helpers.
        switch (kind) {
            case 0: {
                com.google.android.gms.cast.o_2 manager = (com.google.android.gms.cast.o_2) arg1;
                String namespace = (String) arg2;
                String message = (String) arg3;
                com.google.android.gms.cast.a_2.d_2 callback;
                // The callback map is read under its own lock, and the callback is invoked after
                // the lock is released, so a slow callback does not hold it.
                synchronized (manager.a.B) {
                    callback = manager.a.B.get(namespace);
                }
                // A namespace with no registered callback drops the message; the format string
                // receives the namespace.
                if (callback != null) {
                    callback.a(manager.a.z, namespace, message);
                } else {
                    com.google.android.gms.cast.p_2.F.a("Discarded message for unknown namespace '%s'", namespace);
                }
                break;
            }

            // Kind 1 queries the referrer service for this package, validates the answer, and logs
            // a "_cmp" event at most once for each install begin timestamp. Every exit path
            // unbinds the service connection.
            case 1: {
                ReferrerConnection helper = (ReferrerConnection) arg3;
                n_2 service = helper.owner;
                String packageName = helper.packageName;
                j0_2 referrerService = (j0_2) arg1;
                ServiceConnection connection = (ServiceConnection) arg2;

                ((l_2) service.h).e().k();

                Bundle request = new Bundle();
                request.putString("package_name", packageName);
                Bundle result = null;

                // A null response and any thrown exception both leave result null, so failures
                // skip the parsing below and go straight to the unbind.
                try {
                    result = referrerService.o1(request);
                    if (result == null) {
                        ((l_2) service.h).a().m.a("Install Referrer Service returned a null response");
                        result = null;
                    }
                } catch (Exception ex) {
                    ((l_2) service.h).a().m.b("Exception occurred while retrieving the Install Referrer", ex.getMessage());
                    result = null;
                }

                ((l_2) service.h).e().k();
                if (result != null) {
                    // The service reports seconds and the code stores milliseconds, so 1500
                    // becomes 1500000. A missing key defaults to 0, and 0 is treated as no
                    // timestamp.
                    long installBeginTimestamp = result.getLong("install_begin_timestamp_seconds", 0L) * 1000L;
                    if (installBeginTimestamp == 0) {
                        ((l_2) service.h).a().p.a("Service response is missing Install Referrer install timestamp");
                    } else {
                        String installReferrer = result.getString("install_referrer");
                        if (installReferrer != null && !installReferrer.isEmpty()) {
                            ((l_2) service.h).a().u.b("InstallReferrer API result", installReferrer);
                            // A "?" prefix makes Uri.parse read the referrer as a query string;
                            // for example "utm_medium=cpc" becomes "?utm_medium=cpc".
                            String installQuery;
                            if (installReferrer.length() != 0) {
                                installQuery = "?".concat(installReferrer);
                            } else {
                                installQuery = new String("?");
                            }
                            // A null result from t().i0 means the query held no campaign
                            // parameters.
                            Bundle referrerParameters = ((l_2) service.h).t().i0(Uri.parse(installQuery));
                            if (referrerParameters == null) {
                                ((l_2) service.h).a().m.a("No campaign params defined in Install Referrer result");
                            } else {
                                String campaignMedium = referrerParameters.getString("medium");
                                // A medium that is present and is neither "(not set)" nor
                                // "organic", in any case, counts as a paid campaign and requires a
                                // click timestamp. A null medium skips this check.
                                if (campaignMedium != null &&
                                        !"(not set)".equalsIgnoreCase(campaignMedium) &&
                                        !"organic".equalsIgnoreCase(campaignMedium)) {
                                    long referrerClickTimestamp = result.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;
                                    // This early return would skip the unbind at the end of the
                                    // case, so the connection is unbound here before returning.
                                    if (referrerClickTimestamp == 0) {
                                        ((l_2) service.h).a().m.a("Install Referrer is missing click timestamp for ad campaign");
                                        BindingTracker.getInstance().unbind(((l_2) service.h).h, connection);
                                        return;
                                    }
                                    referrerParameters.putLong("click_timestamp", referrerClickTimestamp);
                                }

                                // The stored timestamp from the last logged campaign guards
                                // against duplicates: an equal install begin time means this
                                // referrer has already been logged.
                                long previousTimestamp = ((l_2) service.h).q().r.a();
                                if (installBeginTimestamp == previousTimestamp) {
                                    ((l_2) service.h).a().u.a("Install Referrer campaign has already been logged");
                                } else {
                                    ReferrerFlags.INSTANCE.zza().zza();
                                    // The campaign is logged when the flag check is off or j()
                                    // returns true. The timestamp is stored before the event is
                                    // logged, so a later run with the same referrer matches at the
                                    // comparison above.
                                    if (!((l_2) service.h).n.v(null, Flags.REFERRER_ENABLED_CHECK)
                                            || ((l_2) service.h).j()) {
                                        ((l_2) service.h).q().r.b(installBeginTimestamp);
                                        ((l_2) service.h).a().u.b("Logging Install Referrer campaign from sdk with ", "referrer API");
                                        // This "_cis" tag is one of the two values that case 4
                                        // looks for when it renames a "_cmp" event to "_cmpx".
                                        referrerParameters.putString("_cis", "referrer API");
                                        ((l_2) service.h).s().D("auto", "_cmp", referrerParameters);
                                    }
                                }
                            }
                        } else {
                            ((l_2) service.h).a().m.a("No referrer defined in Install Referrer response");
                        }
                    }
                }

                // Reached by every path except the missing click timestamp path, which unbinds on
                // its own.
                BindingTracker.getInstance().unbind(((l_2) service.h).h, connection);
                return;
            }

            // Kind 2 sanitizes the default event parameters, serializes them into a u_2 message
            // and saves the bytes in the default_event_params table for the app.
            case 2: {
                MeasurementServiceImpl service = (MeasurementServiceImpl) arg1;
                String appId = (String) arg2;
                Bundle defaultEventParameters = (Bundle) arg3;

                EventDatabase database = service.manager.L();
                // Both checks run before the database is touched or its host is read.
                database.checkThread();
                database.checkInitialized();

                l_2 measurement = (l_2) database.host;
                i_2.e(appId);
                i_2.e("dep");
                TextUtils.isEmpty("");

                EventParams sanitizedEventParameters;
                // A null or empty bundle produces empty parameters, so an empty blob is still
                // written and replaces any earlier row for the app.
                if (defaultEventParameters == null || defaultEventParameters.isEmpty()) {
                    sanitizedEventParameters = new EventParams(new Bundle());
                } else {
                    // Entries are removed from a copy, so the caller's bundle keeps all of its
                    // keys.
                    Bundle sanitizedParameters = new Bundle(defaultEventParameters);
                    // Removal goes through the iterator, so invalid entries can be dropped during
                    // the traversal without a ConcurrentModificationException.
                    Iterator<String> iterator = sanitizedParameters.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key == null) {
                            measurement.a().m.a("Param name can't be null");
                            iterator.remove();
                            continue;
                        }

                        // Each value passes through t().v. A null result means the value is
                        // rejected, and the key is dropped along with a message.
                        Object value = measurement.t().v(key, sanitizedParameters.get(key));
                        if (value == null) {
                            measurement.a().p.b("Param value can't be null", measurement.u().s(key));
                            iterator.remove();
                            continue;
                        }

                        measurement.t().C(sanitizedParameters, key, value);
                    }
                    sanitizedEventParameters = new EventParams(sanitizedParameters);
                }

                // Serialize the sanitized parameters and store them for the app
                q_2 converter = database.owner.Q();
                BundleProtoBuilder bundleBuilder = u_2.C();
                // A builder already marked built is copied and unmarked before it is edited, so
                // edits do not touch the message it already produced.
                if (bundleBuilder.built) {
                    bundleBuilder.copyOnWrite();
                    bundleBuilder.built = false;
                }
                u_2.L(bundleBuilder.instance, 0L);
                // Each surviving key becomes one named parameter entry, and converter.x fills in
                // the value; nulls were removed above, so the null check here should not fire.
                for (String string : sanitizedEventParameters.bundle.keySet()) {
                    ParamProtoBuilder paramBuilder = w_2.E();
                    paramBuilder.setName(string);
                    Object value = sanitizedEventParameters.bundle.get(string);
                    Objects.requireNonNull(value, "null reference");
                    converter.x(paramBuilder, value);
                    bundleBuilder.addParam(paramBuilder);
                }
                // The data size in the message below is this serialized length.
                byte[] byteArray = bundleBuilder.build().b();
                measurement.a().u.c(
                        "Saving default event parameters, appId, data size",
                        measurement.u().r(appId),
                        byteArray.length
                );
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("parameters", byteArray);
                try {
                    SQLiteDatabase openDb = database.getDatabase();
                    // On a constraint conflict the existing row is replaced instead of the insert
                    // failing, so saving again for the same app overwrites the earlier row.
                    long rowId = openDb.insertWithOnConflict("default_event_params",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    // SQLiteDatabase.insertWithOnConflict returns -1 when the insert fails without
                    // throwing.
                    if (rowId == -1) {
                        measurement.a().m.b("Failed to insert default event parameters (got -1). appId",
                                com.google.android.gms.measurement.internal.h_2.w(appId));
                    }
                } catch (SQLiteException e1) {
                    // SQLite errors are caught, so a failed save does not propagate out of run().
                    measurement.a().m.c("Error storing default event parameters. appId",
                            com.google.android.gms.measurement.internal.h_2.w(appId), e1);
                }
                break;
            }

            // Kind 3 calls manager.n() first, then calls t when the property's K() is null and s
            // otherwise.
            case 3:
                ((MeasurementServiceImpl) arg3).manager.n();
                if (((ConditionalProperty) arg1).property.K() == null) {
                    ((MeasurementServiceImpl) arg3).manager.t(
                            (ConditionalProperty) arg1,
                            (AppInfo) arg2
                    );
                } else {
                    ((MeasurementServiceImpl) arg3).manager.s(
                            (ConditionalProperty) arg1,
                            (AppInfo) arg2
                    );
                }
                break;

            case 4: {
                MeasurementServiceImpl service = (MeasurementServiceImpl) arg3;
                LoggedEvent event = (LoggedEvent) arg1;
                AppInfo appInfo = (AppInfo) arg2;
                Objects.requireNonNull(service);

                // Campaign events that came from the install referrer are renamed so they are not logged twice
                if ("_cmp".equals(event.name)) {
                    EventParams parameters = event.params;
                    // A "_cmp" event with null or empty parameters has no "_cis" source and passes
                    // through unchanged.
                    if (parameters != null && parameters.bundle.size() != 0) {
                        String source = event.params.bundle.getString("_cis");
                        if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                            service.manager.a().s.b("Event has been filtered ", event.toString());
                            // Only the name changes; the parameters, origin and timestamp are
                            // carried over to the replacement event.
                            event = new LoggedEvent("_cmpx", event.params, event.origin, event.timestamp);
                        }
                    }
                }

                ((MeasurementServiceImpl) arg3).manager.n();
                ((MeasurementServiceImpl) arg3).manager.d(event, (AppInfo) arg2);
                break;
            }

            // Kind 5 calls manager.n() and then passes the event and name to manager.W unchanged.
            case 5:
                ((MeasurementServiceImpl) arg3).manager.n();
                ((MeasurementServiceImpl) arg3).manager.W((LoggedEvent) arg1, (String) arg2);
                break;

            // Kind 6 calls manager.n() and then chooses q for a user property with a null value
            // and p for one with a value.
            case 6:
                ((MeasurementServiceImpl) arg3).manager.n();
                if (((UserProperty) arg1).getValue() == null) {
                    ((MeasurementServiceImpl) arg3).manager.q((UserProperty) arg1, (AppInfo) arg2);
                } else {
                    ((MeasurementServiceImpl) arg3).manager.p((UserProperty) arg1, (AppInfo) arg2);
                }
                break;

            // Kind 7 writes the app instance id into the shared reference and wakes whatever is
            // waiting on it.
            case 7: {
                AtomicReference reference;
                reference = (AtomicReference) arg1;
                // notify() below may only be called while this object's monitor is held, so the
                // whole body is synchronized on the reference.
                synchronized (reference) {
                    com.google.android.gms.measurement.internal.p_2 owner =
                            (com.google.android.gms.measurement.internal.p_2) arg3;
                    try {
                        ConsentFlags.load();
                        // The remote call happens only when the consent flag check is disabled or
                        // q().v().e() allows it; otherwise the else branch clears the stored id.
                        if (!((l_2) owner.h).n.v(null, Flags.INSTANCE_ID_CONSENT_CHECK)
                                || ((l_2) owner.h).q().v().e()) {
                            d_2 remote = owner.k;
                            if (remote == null) {
                                ((l_2) owner.h).a().m.a("Failed to get app instance id");
                                // Returning from inside the try still runs the finally block, so
                                // the waiting thread is notified even when there is no remote.
                                return;
                            }
                            Objects.requireNonNull((AppInfo) arg2, "null reference");
                            ((AtomicReference) arg1).set(remote.a1((AppInfo) arg2));
                            // The id is written to the reference first and then read back; a
                            // non-null id is also copied into s().n and q().s.
                            final String string = (String) ((AtomicReference) arg1).get();
                            if (string != null) {
                                ((l_2) owner.h).s().n.set(string);
                                ((l_2) owner.h).q().s.b(string);
                            }
                            owner.v();
                        } else {
                            ((l_2) owner.h).a().r.a("Analytics storage consent denied; will not get app instance id");
                            ((l_2) owner.h).s().n.set(null);
                            ((l_2) owner.h).q().s.b(null);
                            ((AtomicReference) arg1).set(null);
                        }
                    } catch (RemoteException exception) {
                        ((l_2) owner.h).a().m.b("Failed to get app instance id", exception);
                    } finally {
                        // Wake the thread waiting on the reference for the result
                        ((AtomicReference) arg1).notify();
                    }
                }
                break;
            }

            // Kind 8 follows the same consent and remote checks as kind 7, but reports the id
            // through a receiver.
            case 8: {
                com.google.android.gms.measurement.internal.p_2 owner =
                        (com.google.android.gms.measurement.internal.p_2) arg3;
                // Stays null on a missing remote, a denied consent or a RemoteException, and that
                // null is what the receiver gets.
                String appInstanceId = null;

                try {
                    ConsentFlags.load();
                    if (!((l_2) owner.h).n.v(null, Flags.INSTANCE_ID_CONSENT_CHECK)
                            || ((l_2) owner.h).q().v().e()) {
                        d_2 remote = owner.k;
                        if (remote == null) {
                            ((l_2) owner.h).a().m.a("Failed to get app instance id");
                        } else {
                            Objects.requireNonNull((AppInfo) arg1, "null reference");
                            appInstanceId = remote.a1((AppInfo) arg1);
                            if (appInstanceId != null) {
                                ((l_2) owner.h).s().n.set(appInstanceId);
                                ((l_2) owner.h).q().s.b(appInstanceId);
                            }
                            owner.v();
                        }
                    } else {
                        ((l_2) owner.h).a().r.a("Analytics storage consent denied; will not get app instance id");
                        ((l_2) owner.h).s().n.set(null);
                        ((l_2) owner.h).q().s.b(null);
                    }
                } catch (RemoteException exception) {
                    ((l_2) owner.h).a().m.b("Failed to get app instance id", exception);
                } finally {
                    // Runs on every path, so the x1_2 receiver always gets a call through t().S,
                    // with the id or null.
                    l_2 measurement = (l_2) owner.h;
                    measurement.t().S((x1_2) arg2, appInstanceId);
                }
                break;
            }

            // Kind 9 passes the default parameter bundle and app info to the remote's q1. A
            // missing remote and a RemoteException both end in the same message, and the bundle is
            // not sent.
            case 9: {
                com.google.android.gms.measurement.internal.p_2 owner =
                        (com.google.android.gms.measurement.internal.p_2) arg3;
                d_2 remote = owner.k;
                if (remote == null) {
                    ((l_2) owner.h).a().m.a("Failed to send default event parameters to service");
                } else {
                    try {
                        Objects.requireNonNull((AppInfo) arg1, "null reference");
                        remote.q1((Bundle) arg2, (AppInfo) arg1);
                    } catch (RemoteException exception) {
                        ((l_2) owner.h).a().m.b("Failed to send default event parameters to service", exception);
                    }
                }
                break;
            }

            case 10:
                finishUpload();
                break;

            case 11:
                logErrorEvent();
                break;

            case 12:
                handleIntentMessage();
                break;

            // Kind 13 builds the record inline, like pushFirstSettings, but places the oversized
            // MetricEvent through setEvent.
            case 13: {
                MetricTransport service = (MetricTransport) arg1;
                MetricEvent oversizedTelemetry = (MetricEvent) arg2;
                AppState state = (AppState) arg3;
                PerfLogger logger = MetricTransport.logger;
                MetricRecord.Builder telemetryBuilder = MetricRecord.newBuilder();
                telemetryBuilder.copyOnWrite();
                MetricRecord.setEvent(telemetryBuilder.instance, oversizedTelemetry);
                service.dispatch(telemetryBuilder, state);
                break;
            }

            case 14:
                pushFirstSettings();
                break;

            case 15:
                pushSecondSettings();
                break;

            // Only kind 16 is constructed with a value outside 0 to 15, so this case serves the
            // PairListener constructor.
            default:
                applyRemoteConfig();
                break;
        }
    }
}
