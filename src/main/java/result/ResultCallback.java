/*
 * The interface for the picker's result handlers; BasePicker calls it only with RESULT_OK.
 */
package result;

import android.content.Intent;

/**
 * Receives the result of an activity the picker started: the result code and the returned intent.
 */
public interface ResultCallback {
    void onResult(int resultCode, Intent data);
}
