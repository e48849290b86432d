/*
 * Routes two kinds of completion to a single ResultCallback delegate. As a ResultCallback, it
 * rewrites each incoming result according to the mode fixed at construction. A code of 1 forwards
 * the result with a code chosen by the mode, and any other code forwards null with a shared
 * failure code. As a Firebase OnCompleteListener, it turns an instance-ID task into a token
 * string, caches that token in shared preferences and reports success or failure to the delegate.
 */
package zentalio.kajabiapp.misc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import zentalio.kajabiapp.datamodels.dbmodels.CommunityPost;

import app.util.ResultCallback;
import app.util.StringUtils;

public final class CallbackAdapter implements OnCompleteListener, ResultCallback {

    public final int mode;

    public final ResultCallback delegate;

    /**
     * Every branch stores the same delegate, so the mode only takes effect later, in onResult.
     */
    public CallbackAdapter(ResultCallback delegate, int mode) {
        super();
        this.mode = mode;
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    if (mode != 4) {
                        this.delegate = delegate;
                        return;
                    }

                    this.delegate = delegate;
                    return;
                }

                this.delegate = delegate;
                return;
            }

            this.delegate = delegate;
            return;
        }

        this.delegate = delegate;
    }

    @Override
    public void onResult(Object result, int code) {
        switch (this.mode) {
            case 1: {
                ResultCallback callback = this.delegate;
                if (code == 1) {
                    callback.onResult(result, 7450);
                }
                else {
                    callback.onResult(null, 7417);
                }

                return;
            }
            case 2: {
                ResultCallback callback = this.delegate;
                if (code == 1) {
                    callback.onResult(result, 7449);
                }
                else {
                    callback.onResult(null, 7417);
                }

                return;
            }
            case 3: {
                ResultCallback callback = this.delegate;
                if (callback != null) {
                    if (code == 1) {
                        // In mode 3 the result is cast to CommunityPost, so code 1 arriving with
                        // any other type throws ClassCastException.
                        callback.onResult(((CommunityPost)result), 7418);
                    }
                    else {
                        callback.onResult(null, 7417);
                    }
                }

                break;
            }
            case 4: {
                ResultCallback callback = this.delegate;
                if (callback != null) {
                    if (code == 1) {
                        callback.onResult(result, 7416);
                    }
                    else {
                        callback.onResult(null, 7417);
                    }
                }

                break;
            }
            default: {
                // Any mode other than 1 to 4 ignores the incoming result and code and reports
                // Boolean.TRUE with 7477.
                this.delegate.onResult(Boolean.TRUE, 7477);
            }
        }
    }

    @Override
    public void onComplete(Task task) {
       ResultCallback callBack = delegate;
       byte[] keyPart = MyApplication.encryptionKeyPartA;
       if(!task.isSuccessful()) {
           try {
               // Printing is wrapped in a try block, so a missing exception cannot stop the
               // delegate from being told.
               task.getException().printStackTrace();
           } catch (Exception e) {
               // ignore
           }
           if (callBack != null){
               callBack.onResult(null, 7325);
           }
           return;
       }
       InstanceIdResult res = (InstanceIdResult) task.getResult();
        if (res == null) {
           if (callBack != null){
               callBack.onResult(null, 7325);
           }
           return;
        }
        String tok = res.getToken();
        if (!StringUtils.isNullOrEmpty(tok)){
            MyApplication.getSharedPrefsInstance().putString("firebase_token", tok);
            if (callBack != null) {
                callBack.onResult(tok, 7326);
            }
        } else {
            if (callBack != null){
                callBack.onResult(null, 7325);
            }
        }
    }

}
