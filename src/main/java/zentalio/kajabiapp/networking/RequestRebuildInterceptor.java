package zentalio.kajabiapp.networking;

import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestRebuildInterceptor implements Interceptor {

	public final ApiClient client;

	public RequestRebuildInterceptor(ApiClient client) {
		this.client = client;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// Assumes the chain is a RealInterceptorChain and throws ClassCastException for any other chain.
		RealInterceptorChain realChain = (RealInterceptorChain) chain;
		Request oldRequest = realChain.request();

		// Rebuild the request from its url, method, headers, body and tags, then proceed with it
		HttpUrl url = oldRequest.url();
		String method = oldRequest.method();
		RequestBody body = oldRequest.body();
		Map tags;
		// Tags are copied into a fresh map, so the new request never shares the old request's map.
		if (oldRequest.getTags$okhttp().isEmpty()) {
			tags = new LinkedHashMap<>();
		} else {
			tags = new LinkedHashMap<>(oldRequest.getTags$okhttp());
		}
		Headers.Builder headersBuilder = oldRequest.headers().newBuilder();

		// Throws NullPointerException if the interceptor was built with a null client.
		Objects.requireNonNull(client);

		if (url == null) {
			throw new IllegalStateException("url == null");
		}
		Headers headers = headersBuilder.build();
		Map immutableTags;
		// Empty tags reuse the shared empty map instead of allocating a new map.
		if (tags.isEmpty()) {
			immutableTags = Collections.emptyMap();
		} else {
			immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
		}

		// The response is returned unchanged.
		Response response = realChain.proceed(new Request(url, method, headers, body, immutableTags));

		Objects.requireNonNull(client);

		return response;
	}
}
