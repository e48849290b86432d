package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.Multibinds;

/**
 * The view models AppViewModelFactory can create. Add one with
 * {@code @Binds @IntoMap @ViewModelKey(XViewModel.class) abstract ViewModel bindX(XViewModel viewModel);}
 * where XViewModel has an {@code @Inject} constructor (its dependencies, e.g. CoreRepository, come from
 * the other modules).
 */
@Module
public abstract class ViewModelModule {

    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(AppViewModelFactory factory);
}
