/*
 * Runs a manual test screen for the app's API calls: a spinner lists call names, a button hands
 * clicks to a ViewClickHandler, and results come back through LiveData observers registered on six
 * view models. onCreate must run before anything else here, since it builds the view models
 * through the injected factory, binds the log view that appendLog writes into and registers every
 * observer. The listeners and observers are each given this activity, so they can reach its public
 * fields such as selectedIndex, the id fields and the log buffer. RequestTags turns the integer
 * tags passed to the log helpers into readable names for the log lines.
 */
package zentalio.kajabiapp.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.kj119039.app.R;

import dagger.android.support.DaggerAppCompatActivity;

import di.AppViewModelFactory;

import api.ApiCallDispatcherCallbacks;

import app.community.observers.AppConfigViewModel;
import app.community.observers.AuthViewModel;
import app.community.observers.PostViewModel;
import app.community.observers.ProductViewModel;
import app.community.observers.SiteViewModel;
import app.community.observers.UpdatesViewModel;
import app.listeners.AppBarOffsetListener;
import app.listeners.SpinnerSelectionListener;
import app.listeners.TestActivityListObserver;
import app.listeners.TestActivityObserver;
import app.listeners.ViewClickHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import zentalio.kajabiapp.misc.MyApplication;

public class TestActivity extends DaggerAppCompatActivity {

    @Inject
    public AppViewModelFactory viewModelFactory;

    @Inject
    public ApiCallDispatcherCallbacks fetchHelper;
    public String loginEmail, lastMessage;
    public int requestCode = 123, selectedIndex = 0;
    /**
     * Created on demand by appendLog and replaced by clearLog; its whole text is what logView
     * shows.
     */
    public StringBuilder logBuilder;

    public AppConfigViewModel sessionViewModel;
    public UpdatesViewModel postsViewModel;
    public AuthViewModel commentsViewModel;
    public SiteViewModel siteViewModel;
    public ProductViewModel announcementsViewModel;
    public PostViewModel productsViewModel;

    public List<String> apiNames;
    public ArrayAdapter<String> apiAdapter;
    public Spinner apiSpinner;
    public Button sendButton;
    public TextView logView;
    public Gson gson = new Gson();

    /**
     * All four start at -1 in onCreate.
     */
    public long commentId, postId, productId, siteId;

    public AppBarLayout appBar;
    public Toolbar toolbar;

    /**
     * Evaluates to "TestActivity".
     */
    public static final String ACTIVITY_NAME_TAG = TestActivity.class.getSimpleName();

    /**
     * Drops the buffer and empties the view together, so the next appendLog starts from a blank
     * log; logView must already be bound, which is why onCreate calls this only after
     * findViewById.
     */
    public final void clearLog() {
        logBuilder = new StringBuilder();
        logView.setText("");
    }
    /**
     * The three log helpers differ only in their prefix; the tag goes through
     * RequestTags.parseType, so logSuccess(5) appends "SUCCESS HIT VIA getProducts" and a tag
     * outside 0 to 13 is logged as unknown.
     */
    public final void logError(int tag) {
        appendLog("Error HIT VIA " + RequestTags.parseType(tag).toString());
    }
    public final void logSuccess(int tag) {
        appendLog("SUCCESS HIT VIA " + RequestTags.parseType(tag).toString());
    }
    public final void logFailure(int tag) {
        appendLog("FAIL HIT VIA " + RequestTags.parseType(tag).toString());
    }
    /**
     * Each entry is wrapped in its own newlines, so appending "A" then "B" gives "\nA\n\nB\n", a
     * blank line between entries; the whole buffer is pushed to logView on every call.
     */
    public final void appendLog(String log) {
        // Covers a call made before clearLog has ever run.
        if(logBuilder == null) {
            logBuilder = new StringBuilder();
        }
        logBuilder.append("\n" + log + "\n");
        logView.setText(logBuilder.toString());
    }

    /**
     * Pairs each request name with the integer the log helpers receive; that number lives in tag,
     * not in the enum's ordinal.
     */
    public enum RequestTags {
        getVersion(0),
        getMagicLink(1),
        authMagicLink(2),
        //Sites
        getSites(3), getSite(4),
        //Products
        getProducts(5), getProduct(6),
        //Announcements
        getAnnouncements(7),
        //Posts
        getPosts(8), getPost(9), searchPosts(10),
        //Comments
        getComment(11), getComments(12),
        insertOneItemTest(13),
        unknown(-2);

        public int tag;
        RequestTags(int tag) {
            this.tag = tag;
        }

        /**
         * Maps by an explicit switch rather than by ordinal, so -2 and every value not listed fall
         * to default: parseType(10) is searchPosts, parseType(14) is unknown.
         */
        public static RequestTags parseType(int tag) {
            switch (tag) {
                case 0: return RequestTags.getVersion;
                case 1: return RequestTags.getMagicLink;
                case 2: return RequestTags.authMagicLink;

                case 3: return RequestTags.getSites;
                case 4: return RequestTags.getSite;

                case 5: return RequestTags.getProducts;
                case 6: return RequestTags.getProduct;

                case 7: return RequestTags.getAnnouncements;

                case 8: return RequestTags.getPosts;
                case 9: return RequestTags.getPost;
                case 10: return RequestTags.searchPosts;

                case 11: return RequestTags.getComment;
                case 12: return RequestTags.getComments;

                case 13: return RequestTags.insertOneItemTest;
                default: return RequestTags.unknown;

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DaggerAppCompatActivity injects the @Inject fields inside super.onCreate, so
        // viewModelFactory can only be used after this call.
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.test_activity);
        MyApplication.getInstance();
        loginEmail = "elpmaxe.liam@retset";
        commentId = postId = productId = siteId = -1;

        // ViewModel
        sessionViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(AppConfigViewModel.class);
        // Each provider is scoped to this activity, so a ViewModel class is created once and the
        // same instance comes back after a configuration change.
        postsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(UpdatesViewModel.class);
        commentsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(AuthViewModel.class);
        siteViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(SiteViewModel.class);
        announcementsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ProductViewModel.class);
        productsViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(PostViewModel.class);

        // A spinner position is an index into this list; its order differs from the RequestTags
        // numbering, so position and tag agree only for positions 0 to 6.
        apiNames = new ArrayList<>();
        apiNames.add("get_version");
        apiNames.add("get_magiclink");
        apiNames.add("auth_magiclink");
        apiNames.add("get_sites");
        apiNames.add("get_site");
        apiNames.add("get_products");
        apiNames.add("get_product");
        apiNames.add("get_posts");
        apiNames.add("get_post");
        apiNames.add("get_comments");
        apiNames.add("get_comment");
        apiNames.add("get_announcements");
        apiNames.add("insertOneItemTest");

        apiAdapter = new ArrayAdapter<>(TestActivity.this,
                android.R.layout.simple_list_item_1, apiNames);

        final TextView tv = findViewById(R.id.tv);
        apiSpinner = findViewById(R.id.spinner);
        sendButton = findViewById(R.id.button);
        logView = findViewById(R.id.tv_main);

        appBar = findViewById(R.id.app_bar_test);
        CollapsingToolbarLayout collapsingLayout = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.collapsible_toolbar);
        ImageView backButtonView = findViewById(R.id.app_bar_back_button);
        TextView titleView = findViewById(R.id.app_bar_title);
        ImageView rightImageView = findViewById(R.id.app_bar_right_iv_placeholder);

        sendButton.setOnClickListener(new ViewClickHandler(this));
        setSupportActionBar(toolbar);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        clearLog();
        apiSpinner.setAdapter(apiAdapter);
        apiSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        // Starts on the first entry, get_version.
        apiSpinner.setSelection(0);

        // With this activity as lifecycle owner, values arrive only while it is at least started
        // and the observers are removed on destroy; the number is the value each observer is built
        // with, and several sources share one, such as versionLiveData and posts both passing 0.
        sessionViewModel.versionLiveData.observe(this, new TestActivityObserver(this, 0));
        postsViewModel.announcement.observe(this, new TestActivityObserver(this, 2));
        postsViewModel.updates.observe(this, new TestActivityListObserver(this, 2));
        commentsViewModel.emailCheckResult.observe(this, new TestActivityObserver(this, 3));
        commentsViewModel.loginResult.observe(this, new TestActivityListObserver(this, 3));
        siteViewModel.siteLiveData.observe(this, new TestActivityObserver(this, 4));
        siteViewModel.sitesLiveData.observe(this, new TestActivityListObserver(this, 4));
        announcementsViewModel.product.observe(this, new TestActivityObserver(this, 5));
        announcementsViewModel.products.observe(this, new TestActivityListObserver(this, 5));
        productsViewModel.post.observe(this, new TestActivityObserver(this, 6));
        productsViewModel.posts.observe(this, new TestActivityListObserver(this, 0));
        productsViewModel.comment.observe(this, new TestActivityObserver(this, 1));
        productsViewModel.comments.observe(this, new TestActivityListObserver(this, 1));
    }

    /** The signed-in member's token for the requests, and the one to go back to. */
    public String bearerToken;
    public String originalBearerToken;

}
