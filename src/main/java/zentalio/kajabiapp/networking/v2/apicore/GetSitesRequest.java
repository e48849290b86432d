/*
 * Loads the sites available to the signed-in member and keeps the local site table in step with
 * them. loadFromCache observes all stored sites. shouldFetch judges staleness from the first
 * cached site unless skipCache is set. fetchFromNetwork calls /sites under the v2 mobile path with
 * the bearer token. saveResult marks each non-null site, copies the constructor's bearer token
 * onto it, also copies the member email when it is non-null, and writes the list with
 * insertOrIgnoreSites followed by updateDetails for each site reported as -1.
 */
package zentalio.kajabiapp.networking.v2.apicore;

import androidx.lifecycle.LiveData;

import java.util.List;

import analytics.ErrorReporter;
import http.HttpResponse;
import zentalio.kajabiapp.customutils.ZentalioUtilities;
import zentalio.kajabiapp.datamodels.dbmodels.Site;
import zentalio.kajabiapp.misc.AppExecutors;
import zentalio.kajabiapp.misc.MyApplication;
import app.resource.NetworkBoundResource;
import app.resource.Result;
import urls.ApiPathBuilder;
import app.util.GeneralUtils;

public class GetSitesRequest extends NetworkBoundResource<List<Site>, List<Site>> {

    public final CoreRepository repository;
    public final String bearerToken;
    public final String memberEmail;
    public final boolean skipCache;

    /**
     * memberEmail comes before bearerToken here, the reverse of the field order. Both are Strings,
     * so swapping them still compiles.
     */
    public GetSitesRequest(
            CoreRepository repository,
            AppExecutors appExecutors,
            String memberEmail,
            String bearerToken,
            boolean skipCache
    ) {
        super(appExecutors);
        this.repository = repository;
        this.memberEmail = memberEmail;
        this.bearerToken = bearerToken;
        this.skipCache = skipCache;
    }

    @Override
    public LiveData<Result<List<Site>>> fetchFromNetwork() {
        StringBuilder builder = new StringBuilder();
        ApiPathBuilder.appendAll(builder, repository.apiUrl, "api", "/mobile", "/v2");
        return repository.apiService.getSites(
                builder.append("/sites").toString(),
                bearerToken,
                MyApplication.getSecretInfo(repository.clientIdKey),
                "ANDROID",
                MyApplication.getSecretInfo(repository.clientSecretKey)
        );
    }

    @Override
    public LiveData<List<Site>> loadFromCache() {
        return repository.siteDao.observeAllSites();
    }

    @Override
    public void saveResult(
            int responseCode,
            List<Site> parsedResponse,
            HttpResponse httpResponse,
            String responseBodyString
    ) {
        if (parsedResponse != null && !GeneralUtils.isListEmpty(parsedResponse)) {
            for (int index = 0; index < parsedResponse.size(); index++) {
                Site loggedInMemberSite = parsedResponse.get(index);
                if (loggedInMemberSite == null) continue;
                // The helper's result, not the original entry, is what gets flagged below and
                // written back at the same index.
                loggedInMemberSite = ZentalioUtilities.ensureSiteUrlTrailingSlash(loggedInMemberSite);
                loggedInMemberSite.setAvailable(true);
                loggedInMemberSite.setSelected(false);
                loggedInMemberSite.setUnselected(true);
                // A null memberEmail leaves whatever email the server sent on the site.
                // bearerToken, by contrast, is written even when it is null.
                if (memberEmail != null) {
                    loggedInMemberSite.setMemberEmail(memberEmail);
                }
                loggedInMemberSite.setBearerToken(bearerToken);
                // Creation and update times are both set to now. The update time is the value
                // shouldFetch later reads from the first cached site.
                loggedInMemberSite.setDateCreated(System.currentTimeMillis());
                loggedInMemberSite.setDateUpdated(System.currentTimeMillis());
                parsedResponse.set(index, loggedInMemberSite);
            }
            // The array has the list's size, so toArray fills it in order and insertResults[i]
            // matches array[i]. siteRow walks both in step.
            Site[] array = new Site[parsedResponse.size()];
            long[] insertResults = repository.siteDao.insertOrIgnoreSites(parsedResponse.toArray(array));
            int siteRow = 0;
            // -1 marks a site that failed to insert; update that row instead
            for (long data : insertResults) {
                if (data == -1) {
                    try {
                        Site failedInsertSite = array[siteRow];
                        // Only these fields and the current time are passed for the existing row.
                        // The available and selection flags set above are not part of this update.
                        repository.siteDao.updateDetails(
                                failedInsertSite.getId(),
                                failedInsertSite.getMemberEmail(),
                                failedInsertSite.getTitle(),
                                failedInsertSite.getSettings(),
                                failedInsertSite.getImageUrl(),
                                failedInsertSite.getSiteUrl(),
                                failedInsertSite.getBearerToken(),
                                failedInsertSite.getCookie(),
                                System.currentTimeMillis()
                        );
                    } catch (Exception e) {
                        ErrorReporter.log(ErrorReporter.LogLevel.WARN, "Exception while inserting to local DB for table Sites", e, null);
                    }
                }
                siteRow++;
            }
        }
    }

    @Override
    public boolean shouldFetch(List<Site> sites) {

        // Only the first cached site is consulted. skipCache, an empty or null list, or a null
        // first entry all lead to a fetch.
        if (!skipCache && !GeneralUtils.isListEmpty(sites)) {
            Site desiredSite = sites.get(0);
            if (desiredSite != null) {
                long timeUpdated = desiredSite.getDateUpdated();
                // The cache check decides from the cache duration, that time and the last call time recorded
                // under getRequestName.
                return (repository.cacheDurationMillis < System.currentTimeMillis() - Math.max(timeUpdated,
                        CoreRepository.getLastApiCallTime(repository, getRequestName())
                ));
            }
        }

        return true;
    }

    @Override
    public String getRequestName() {
        return "getSites";
    }
}
