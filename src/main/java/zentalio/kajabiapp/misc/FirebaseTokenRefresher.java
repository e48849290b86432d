/*
 * Deletes the Firebase instance ID of the default Firebase app when run. An IOException is printed
 * and swallowed, so run() never throws it.
 */
package zentalio.kajabiapp.misc;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public final class FirebaseTokenRefresher implements Runnable {
    public static final FirebaseTokenRefresher INSTANCE = new FirebaseTokenRefresher();

    @Override
    public final void run() {
        byte[] keyPart = MyApplication.encryptionKeyPartA;
        try {
            FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).deleteInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
