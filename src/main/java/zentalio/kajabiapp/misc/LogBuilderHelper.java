/*
 * Appends text to a builder and logs the combined string. It then returns a fresh builder that
 * holds only nextText, so the caller continues with a new prefix.
 */
package zentalio.kajabiapp.misc;

import app.util.ToastUtils;

public final class LogBuilderHelper {
    public static StringBuilder appendAndLog(StringBuilder builder, String text, String nextText){
        builder.append(text);
        ToastUtils.logIfThrowable(builder.toString());
        return new StringBuilder().append(nextText);
    }
}
