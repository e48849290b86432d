package app.community.observers;

import zentalio.kajabiapp.networking.v2.apicore.CoreRepository;

/**
 * Adds no fields or methods to BaseViewModel.
 */
public class RepositoryViewModel extends BaseViewModel {

    public RepositoryViewModel(CoreRepository repository) {
    }
}
