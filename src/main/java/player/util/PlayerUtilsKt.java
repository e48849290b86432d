package player.util;

import android.media.MediaFormat;
import android.net.Uri;

import async.CoroutineExceptionHandler;
import async.FallbackExceptionHandler;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.internal.cast.t1_2;

import coroutines.CoroutineContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformSupport;

import ranges.IntRange;

public class PlayerUtilsKt {
    /**
     * Adds the specified exception to the exceptions suppressed by
     * [receiver]. Has no effect if `receiver == exception`.
     */
    public static final void addSuppressedException(Throwable receiver, Throwable exception) {
        // Throwable.addSuppressed throws IllegalArgumentException when given itself, so
        // self-suppression is skipped here.
        if (receiver != exception)
            PlatformSupport.IMPLEMENTATION.addSuppressed(receiver, exception);
    }

    /**
     * Returns [reference] if it is not null, otherwise throws a NullPointerException whose
     * message is the template with its single "%s" replaced by the class name.
     */
    public static <T> T checkNotNullWithMessage(T reference, String errorMessageTemplate,
                                                Object errorMessageArgs) {
        // The template checks run only when reference is null, so a bad template goes unnoticed
        // while the value is present.
        if (reference == null) {
            if (!errorMessageTemplate.contains("%s"))
                throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");

            if (errorMessageTemplate.indexOf("%s") != errorMessageTemplate.lastIndexOf("%s"))
                throw new IllegalArgumentException("errorMessageTemplate has more than one format specifier");

            // errorMessageArgs must be a Class, or the cast throws ClassCastException before the
            // NullPointerException. Example: "%s was null" with String.class gives
            // "java.lang.String was null".
            throw new NullPointerException(errorMessageTemplate
                    .replace("%s", ((Class<?>) errorMessageArgs).getCanonicalName()));
        }

        return reference;
    }

    /**
     * Checks that the given [radix] is in the range 2..36 and returns it.
     *
     * @throws IllegalArgumentException if given [radix] is not in the allowed range.
     */
    public static final int checkRadix(int radix) {
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
        return radix;
    }

    /**
     * Returns `true` if both characters are equal, optionally ignoring case differences.
     */
    public static final boolean charsEqualIgnoreCase(char a, char b, boolean ignoreCase) {
        if (a == b)
            return true;
        if (!ignoreCase)
            return false;

        // This uppercases the char, then lowercases it.
        char uc1 = Character.toUpperCase(a);
        char uc2 = Character.toUpperCase(b);
        // Comparing lowercase as well catches pairs whose uppercase forms differ. For 'İ' (U+0130)
        // and 'i', uppercase gives 'İ' and 'I', but lowercase gives 'i' for both.
        return uc1 == uc2 || Character.toLowerCase(uc1) == Character.toLowerCase(uc2);
    }

    /** Creates a [DataSpec] for a RTP stream. */
    public static DataSpec rtpDataSpec(int port) {
        return new DataSpec(
                Uri.parse(Util.formatInvariant("%s:%d", "rtp://0.0.0.0", port)));
    }

    /**
     * Passes the exception to the context's [CoroutineExceptionHandler], or to the fallback
     * handler if the context has none or the handler itself throws.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            // A context without a handler falls through to the fallback after the try.
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key.INSTANCE);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // If the handler rethrows the same exception, it is passed on unwrapped. Otherwise the
            // handler's failure becomes the cause, and the original is kept as a suppressed
            // exception.
            if (exception != handlerException) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                addSuppressedException(wrapped, exception);
                exception = wrapped;
            }
            FallbackExceptionHandler.handle(context, exception);
            return;
        }
        FallbackExceptionHandler.handle(context, exception);
    }

    public static final boolean isWhitespaceOrSpace(char ch) {
        // isWhitespace excludes no-break spaces such as U+00A0, and isSpaceChar excludes tab and
        // newline; together they accept both.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static void setIntegerIfSet(MediaFormat mediaFormat, String key, int value) {
        // -1 marks an unset value, and the key is then left absent from the format.
        if (value != -1) {
            mediaFormat.setInteger(key, value);
        }
    }

    /**
     * Holds zero, one or many elements in one reference: null, the element itself, or an
     * ArrayList. A list is appended in place, so callers must store the returned value.
     */
    public static final Object appendElement(Object current, Object element) {
        Object result;
        if (current == null) {
            result = element;
        } else if (current instanceof ArrayList) {
            ((ArrayList) current).add(element);
            result = current;
        } else {
            ArrayList answer = new ArrayList(4);
            answer.add(current);
            answer.add(element);
            result = answer;
        }
        return result;
    }

    public static void setCodecSpecificData(MediaFormat format, List<byte[]> csd) {
        // List order sets the key index: the first buffer goes to "csd-0", the second to "csd-1".
        // ByteBuffer.wrap shares each array rather than copying it.
        for (int i = 0; i < csd.size(); ++i) {
            byte[] bytes = (byte[])csd.get(i);
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap(bytes));
        }
    }

    public static String escapeBytes(t1_2 input) {
        StringBuilder builder = new StringBuilder(input.l());

        for (int i = 0; i < input.l(); ++i) {
            int b = (int) input.d(i);

            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 7 /*alert*/:
                    builder.append("\\a");
                    break;
                case /*backspace*/8:
                    builder.append("\\b");
                    break;
                case /*formfeed*/12:
                    builder.append("\\f");
                    break;
                case /*newline*/10:
                    builder.append("\\n");
                    break;
                case /*carriage return*/13:
                    builder.append("\\r");
                    break;
                case /*tab*/9:
                    builder.append("\\t");
                    break;
                case 11 /*vertical tab*/:
                    builder.append("\\v");
                    break;
                case /*backslash*/92:
                    builder.append("\\\\");
                    break;
                case /*single quote*/39:
                    builder.append("\\\'");
                    break;
                case /*double quote*/34:
                    builder.append("\\\"");
                    break;
                default:
                    // Printable ASCII from 0x20 to 0x7e is appended as it is.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        // Three-digit octal escape
                        builder.append('\\');
                        // The masks give three digits even for a negative byte, and a byte's top
                        // octal digit is at most 3. For example, 200 (or -56) becomes "\310".
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + ((b) & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    public static int hashLong(long n) {
        // Folds the high 32 bits into the low ones, as Long.hashCode does; n = 1L << 32 gives 1.
        return (int) (n ^ (n >>> 32));
    }
}
