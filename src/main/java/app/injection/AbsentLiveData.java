/*
 * postValue defers the null to the main thread, so observers that attach right after construction
 * still receive it.
 */
package app.injection;

import androidx.lifecycle.LiveData;

/**
 * A LiveData that holds nothing: it posts one null value, so an observer is told once that there
 * is no data.
 */
public class AbsentLiveData<T> extends LiveData<T> {
    public AbsentLiveData() {
        postValue(null);
    }
}
