/*
 * Builds the code field under the app theme, collects each code its listener reports, and appends
 * digits one at a time so the report count can be checked just before and just after the last
 * digit.
 */
package zentalio.kajabiapp.customui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The code field hands the code on once its sixth digit is typed, and not before. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeEditTextTest {

    @Test
    public void reportsTheCodeWhenSixDigitsAreEntered() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the field is built, since a view reads its theme attributes from the context
        // at construction.
        context.setTheme(com.kj119039.app.R.style.AppTheme);
        VerificationCodeEditText field = new VerificationCodeEditText(context, null);
        List<Object> codes = new ArrayList<>();
        field.setOnCompleteListener((code, requestCode) -> codes.add(code));

        for (char digit : "12345".toCharArray()) {
            field.append(String.valueOf(digit));
        }
        assertEquals(0, codes.size());

        field.append("6");
        assertEquals(1, codes.size());
        assertEquals("123456", codes.get(0));
    }
}
