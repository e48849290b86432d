/*
 * Extends e_2 so that option-building calls come back as GlideRequestOptions. Most overrides
 * delegate to the superclass and cast its result, which throws ClassCastException if a different
 * type comes back. applyOptions and a both merge another options object through super.a, while
 * clone and h_5 both copy through super.h_5. o differs from the rest: it only sets the inherited
 * flag A and returns this, without calling the superclass.
 */
package zentalio.kajabiapp.misc.glide;

import com.bumptech.glide.load.resource.bitmap.c_2;

import o3.e_2;

import w2.f_2;

public final class GlideRequestOptions extends e_2 {
    @Override
    public o3.a_2 A(w2.b_2 key) {
        return (GlideRequestOptions) super.A(key);
    }

    @Override
    public o3.a_2 B(float sizeMultiplier) {
        return (GlideRequestOptions) super.B(sizeMultiplier);
    }

    @Override
    public o3.a_2 C(boolean enabled) {
        return (GlideRequestOptions) super.C(enabled);
    }

    @Override
    public o3.a_2 F(f_2 transformation) {
        // Calls G with true rather than super.F, then casts like the other overrides.
        return (GlideRequestOptions) G(transformation, true);
    }

    @Override
    public o3.a_2 H(boolean enabled) {
        return (GlideRequestOptions) super.H(enabled);
    }

    /**
     * Does the same work as a, but is declared to return GlideRequestOptions, so callers need no
     * cast at the call site.
     */
    public GlideRequestOptions applyOptions(o3.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public o3.a_2 a(o3.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public o3.a_2 c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies through super.h_5 rather than Object.clone. CloneNotSupportedException is
        // declared, but this body does not throw it directly.
        return (GlideRequestOptions) super.h_5();
    }

    @Override
    public o3.a_2 e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public o3.a_2 h_5() {
        return (GlideRequestOptions) super.h_5();
    }

    @Override
    public o3.a_2 i(Class resourceClass) {
        return (GlideRequestOptions) super.i(resourceClass);
    }

    @Override
    public o3.a_2 j(y2.e_2 strategy) {
        return (GlideRequestOptions) super.j(strategy);
    }

    @Override
    public o3.a_2 k(c_2 downsampleStrategy) {
        return (GlideRequestOptions) super.k(downsampleStrategy);
    }

    @Override
    public o3.a_2 m(int resourceId) {
        return (GlideRequestOptions) super.m(resourceId);
    }

    @Override
    public o3.a_2 o() {
        // Only sets A and returns this. No part of the superclass version of o runs.
        A = true;
        return this;
    }

    @Override
    public o3.a_2 r() {
        return (GlideRequestOptions) super.r();
    }

    @Override
    public o3.a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    public o3.a_2 t() {
        return (GlideRequestOptions) super.t();
    }

    @Override
    public o3.a_2 v(int width, int height) {
        return (GlideRequestOptions) super.v(width, height);
    }

    @Override
    public o3.a_2 w(int resourceId) {
        return (GlideRequestOptions) super.w(resourceId);
    }

    @Override
    public o3.a_2 x(com.bumptech.glide.f_2 priority) {
        return (GlideRequestOptions) super.x(priority);
    }

    @Override
    public o3.a_2 z(w2.c_2 option, Object value) {
        return (GlideRequestOptions) super.z(option, value);
    }
}
