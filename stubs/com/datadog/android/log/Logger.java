/*
 * Builder joins service and logger names into the log tag, other setters ignore their argument;
 * build samples Datadog.isInitialized once, and log prints only if it was true.
 */
package com.datadog.android.log;

import android.util.Log;

import com.datadog.android.Datadog;

import java.util.Map;

/**
 * Stand-in for the Datadog logger, which is not served: only the members the app calls. Entries go
 * to the Android log when the SDK is initialized, and are dropped otherwise (the real builder then
 * returns a no-op logger). Attributes are not kept.
 */
public final class Logger {

    private final String tag;
    private final boolean enabled;

    Logger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void addAttribute(String key, String value) {
    }

    public void addAttribute(String key, boolean value) {
    }

    public void addAttribute(String key, int value) {
    }

    public void log(int priority, String message, Throwable throwable, Map<String, ?> localAttributes) {
        if (enabled) {
            Log.println(priority, tag, message + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
        }
    }

    public static final class Builder {
        private String serviceName = "android";
        private String loggerName = "";

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setLoggerName(String loggerName) {
            this.loggerName = loggerName;
            return this;
        }

        public Builder setNetworkInfoEnabled(boolean enabled) {
            return this;
        }

        public Builder setBundleWithTraceEnabled(boolean enabled) {
            return this;
        }

        public Builder setBundleWithRumEnabled(boolean enabled) {
            return this;
        }

        public Builder setSampleRate(float sampleRate) {
            return this;
        }

        public Logger build() {
            if (!Datadog.isInitialized()) {
                Log.e("Datadog", "Datadog has not been initialized.");
            }
            return new Logger(serviceName + "/" + loggerName, Datadog.isInitialized());
        }
    }
}
