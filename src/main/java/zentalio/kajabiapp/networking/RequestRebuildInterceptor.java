package zentalio.kajabiapp.networking;

import eh.g_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import wf.l_2;

import zg.d0_2;
import zg.g0_2;
import zg.h0_2;
import zg.w_2;
import zg.x_2;
import zg.y_2;

public class RequestRebuildInterceptor implements y_2 {

	public final ApiClient client;

	public RequestRebuildInterceptor(ApiClient client) {
		this.client = client;
	}

	@Override
	public h0_2 a(y_2.a_2 chain) throws IOException {
		// Assumes the chain is a g_2 and throws ClassCastException for any other chain.
		g_2 realChain = (g_2) chain;
		d0_2 oldRequest = realChain.f;

		// Rebuild the request from its url, method, headers, body and tags, then proceed with it
		x_2 url = oldRequest.b;
		String method = oldRequest.c;
		g0_2 body = oldRequest.e;
		Map tags;
		// Tags are copied into a fresh map, so the new request never shares the old request's map.
		if (oldRequest.f_4.isEmpty()) {
			tags = new LinkedHashMap<>();
		} else {
			tags = new LinkedHashMap<>(oldRequest.f_4);
		}
		w_2.a_2 headersBuilder = oldRequest.d.l();

		// Throws NullPointerException if the interceptor was built with a null client.
		Objects.requireNonNull(client);

		if (url == null) {
			throw new IllegalStateException("url == null");
		}
		w_2 headers = headersBuilder.d();
		Map immutableTags;
		// Empty tags reuse the shared l_2.h instead of allocating a new map.
		if (tags.isEmpty()) {
			immutableTags = l_2.h;
		} else {
			immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
		}

		// The response is returned unchanged.
		h0_2 response = realChain.c(new d0_2(url, method, headers, body, immutableTags));

		Objects.requireNonNull(client);

		return response;
	}
}
