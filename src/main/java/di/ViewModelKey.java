/*
 * Annotation whose single class value becomes the map key for each view model binding; RUNTIME
 * retention and the METHOD target let it sit on the binding methods.
 */
package di;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import dagger.MapKey;

/** The key of a view model in the map that AppViewModelFactory creates view models from. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@MapKey
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
