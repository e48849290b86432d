/*
 * Holds the fields that the screens and observers share with every view model; it starts no
 * requests of its own.
 */
package app.community.observers;

import androidx.lifecycle.ViewModel;

/**
 * The base of the app's view models. The screens hand each view model their host (the activity,
 * or the fragment's dispatch host); the observers report the code of every resource they publish.
 */
public class BaseViewModel extends ViewModel {

    /** Set by the activities (ParentActivity and its subclasses) to themselves. */
    public Object host;

    /** Set by the fragments to their dispatch host. */
    public Object callback;

    /** The code of the last resource an observer published through this view model. */
    public int responseCode;

    /**
     * Overwrites the value with no checks; before the first call responseCode reads 0, the Java
     * default.
     */
    public void setResponseCode(int code) {
        this.responseCode = code;
    }
}
