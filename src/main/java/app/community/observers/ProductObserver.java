/*
 * Delivers product responses into ProductViewModel: mode 0 feeds the products list, and any other
 * mode feeds the single product field. For a non-null response it tags the caller's sequence. On
 * ERROR or SUCCESS it also logs the time since the matching start time and detaches its source.
 * Every non-null response, whatever its status, then sets the response code and is published. A
 * null emission only detaches the source.
 */
package app.community.observers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.resource.Resource;
import app.util.ToastUtils;

public final class ProductObserver implements Observer<Resource> {

    // 0 handles the product list request, any other value the single product request.
    public final int mode;
    public final ProductViewModel viewModel;
    /**
     * The source this observer was added for, passed back to removeSource so only this request's
     * source is detached.
     */
    public final LiveData observable;
    /**
     * Copied onto each non-null response so consumers can tell which call produced it.
     */
    public final int sequence;

    public ProductObserver(ProductViewModel viewModel, LiveData observable, int sequence, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.observable = observable;
        this.sequence = sequence;
    }

    @Override
    public final void onChanged(@Nullable Resource response) {
        switch (this.mode) {
            case 0:
                // A null response is never published; detaching here stops further emissions from
                // this source.
                if (response == null) {
                    this.viewModel.products.removeSource(this.observable);
                } else {
                    response.sequence = this.sequence;

                    // Timing example: with productsStartTime at 2,000 and completion at 2,450, the
                    // log shows 450 milliseconds. Statuses other than ERROR and SUCCESS keep the
                    // source attached, so the final response still arrives.
                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.productsStartTime;

                        ToastUtils.logIfThrowable("getProducts: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.products.removeSource(this.observable);
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.productsStartTime;

                        ToastUtils.logIfThrowable("getProducts: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.products.removeSource(this.observable);
                    }

                    // The code is set before setValue, so a consumer reacting to products already
                    // sees this response's code.
                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.products.setValue(response);
                }
                break;
            // The single-product branch times against productStartTime and, having no cancel flag,
            // publishes every non-null response.
            default:
                if (response == null) {
                    this.viewModel.product.removeSource(this.observable);
                } else {
                    response.sequence = this.sequence;

                    if (response.status == Resource.Status.ERROR) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.productStartTime;

                        ToastUtils.logIfThrowable("getProduct: REQUEST TIME: " + responseTime + " milliseconds.");
                        this.viewModel.product.removeSource(this.observable);
                    } else if (response.status == Resource.Status.SUCCESS) {
                        long responseTime = System.currentTimeMillis() - this.viewModel.productStartTime;

                        ToastUtils.logIfThrowable("getProduct: REQUEST TIME: " + responseTime + " milliseconds.");

                        this.viewModel.product.removeSource(this.observable);
                    }

                    this.viewModel.setResponseCode(response.code);
                    this.viewModel.product.setValue(response);
                }
                break;
        }
    }
}
