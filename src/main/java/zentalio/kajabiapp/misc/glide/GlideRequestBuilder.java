package zentalio.kajabiapp.misc.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;

import java.util.ArrayList;

import o3.d_2;

import w2.f_2;

import y2.e_2;

public class GlideRequestBuilder<TranscodeType> extends g_2 {
	public GlideRequestBuilder(c_2 glide, h_2 requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public o3.a_2 A(w2.b_2 key) {
		return (GlideRequestBuilder) super.A(key);
	}

	@Override
	public o3.a_2 B(float sizeMultiplier) {
		return (GlideRequestBuilder) super.B(sizeMultiplier);
	}

	@Override
	public o3.a_2 C(boolean enabled) {
		return (GlideRequestBuilder) super.C(enabled);
	}

	@Override
	public o3.a_2 F(f_2 transformation) {
		// Calls G with true instead of super.F, then casts the result like the other overrides.
		return (GlideRequestBuilder) G(transformation, true);
	}

	@Override
	public o3.a_2 H(boolean enabled) {
		return (GlideRequestBuilder) super.H(enabled);
	}

	@Override
	public g_2 I(d_2 listener) {
		// A null listener is ignored. Otherwise N is created on first use and each listener is
		// appended, so adding the same listener twice stores it twice.
		if (listener != null) {
			if (N == null) {
				N = new ArrayList<>();
			}
			N.add(listener);
		}
		return this;
	}

	@Override
	public g_2 J_2(o3.a_2 options) {
		return (GlideRequestBuilder) super.J_2(options);
	}

	@Override
	public g_2 P(Uri uri) {
		// P, Q and loadFromString each overwrite M and set P to true, so the last of them called
		// wins.
		M = uri;
		P = true;
		return this;
	}

	@Override
	public g_2 Q(Object model) {
		M = model;
		P = true;
		return this;
	}

	@Override
	public g_2 S(float sizeMultiplier) {
		// The superclass result is discarded and this is returned, so the chain always continues
		// on this same builder.
		super.S(sizeMultiplier);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// Covariant override, so callers get a GlideRequestBuilder without a cast.
		return (GlideRequestBuilder) super.clone();
	}

	/**
	 * Loads a model given as a string
	 *
	 * @param string The model, e.g. a url
	 * @return A request builder with the string loaded
	 */
	public GlideRequestBuilder<TranscodeType> loadFromString(String string) {
		M = string;
		P = true;
		return this;
	}

	@Override
	public o3.a_2 a(o3.a_2 options) {
		return (GlideRequestBuilder) super.J_2(options);
	}

	@Override
	public o3.a_2 h_5() {
		// Returns the covariant clone above rather than calling super.h_5, so both copy paths go
		// through super.clone().
		return clone();
	}

	@Override
	public o3.a_2 i(Class resourceClass) {
		return (GlideRequestBuilder) super.i(resourceClass);
	}

	@Override
	public o3.a_2 j(e_2 strategy) {
		return (GlideRequestBuilder) super.j(strategy);
	}

	@Override
	public o3.a_2 k(com.bumptech.glide.load.resource.bitmap.c_2 downsampleStrategy) {
		return (GlideRequestBuilder) super.k(downsampleStrategy);
	}

	@Override
	public o3.a_2 m(int resourceId) {
		return (GlideRequestBuilder) super.m(resourceId);
	}

	@Override
	public o3.a_2 r() {
		return (GlideRequestBuilder) super.r();
	}

	@Override
	public o3.a_2 s() {
		return (GlideRequestBuilder) super.s();
	}

	@Override
	public o3.a_2 t() {
		return (GlideRequestBuilder) super.t();
	}

	@Override
	public o3.a_2 v(int width, int height) {
		return (GlideRequestBuilder) super.v(width, height);
	}

	@Override
	public o3.a_2 w(int resourceId) {
		return (GlideRequestBuilder) super.w(resourceId);
	}

	@Override
	public o3.a_2 x(com.bumptech.glide.f_2 priority) {
		return (GlideRequestBuilder) super.x(priority);
	}

	@Override
	public o3.a_2 z(w2.c_2 option, Object value) {
		return (GlideRequestBuilder) super.z(option, value);
	}
}
