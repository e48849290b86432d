/*
 * Looks up a provider for the requested class in the map Dagger fills from ViewModelModule, falls
 * back to a bound subtype, and asks that provider for the view model.
 */
package di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Creates the app's view models with their dependencies, from the view models bound in
 * ViewModelModule (or a subclass of one of them).
 */
@Singleton
public class AppViewModelFactory implements ViewModelProvider.Factory {

    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public AppViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // An exact match is tried first.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            // Asking for a base class that is not bound itself returns the first bound class
            // extending it that the map's iteration yields; when there are several, that order
            // decides which one wins.
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) {
            // A class with no binding and no bound subtype fails at once with this exception.
            throw new IllegalArgumentException("unknown view model class " + modelClass);
        }
        return (T) creator.get();
    }
}
