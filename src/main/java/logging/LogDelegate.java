/*
 * Component with one shared static instance, created lazily by PerfLogger.
 */
package logging;

import base.Component;

public class LogDelegate implements Component {
    public static LogDelegate instance;

    public LogDelegate(int i) {
    }
}
