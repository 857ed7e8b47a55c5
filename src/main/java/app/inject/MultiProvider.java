/*
 * Dispatches on an integer type across several roles. As a provider, get builds a ContentPresenter
 * or a RegistryView, or reads an ActivityModule's pageState. The other interface methods cast the
 * same delegate field to whatever each call needs. The constructor's type and delegate must match
 * the method that will be called, since every method casts delegate without checking it.
 */
package app.inject;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zze;

import feature.FeatureRegistry;
import feature.RegistryView;

import java.util.Collections;

import app.state.ActivityModule;
import app.state.PageState;

import callbacks.Callback;

import q5.eh1;
import q5.ff1;
import q5.fm0;
import q5.gm0;
import q5.hj1;
import q5.lj1;
import q5.m11;
import q5.mf_2;
import q5.no2;
import q5.oh1;
import q5.p20;
import q5.p70;
import q5.pq1;
import q5.qk0;
import q5.tj0;
import q5.uj0;
import q5.vh0;
import q5.xg_2;
import q5.yi1;

import sources.ContentSource;

import views.ContentPresenter;

public final class MultiProvider implements cc.c_2, uj0, p70, gm0, ff1, pq1 {

    /**
     * Fixed at construction; it selects the branch in get and in a_6.
     */
    public final int type;
    public Object delegate;

    @Override
    public Object get() {
        Object store;

        // Types 0 and 1 treat delegate as a provider and wrap its value in a new object on each
        // call. Every other type casts delegate to ActivityModule.
        switch (type) {
            case 0:
                store = delegate;

                ContentSource source = (ContentSource) ((ad.a_2) store).get();

                return new ContentPresenter(source);

            case 1:
                store = delegate;
                FeatureRegistry registry = (FeatureRegistry) ((ad.a_2) store).get();
                return new RegistryView(registry);
            default:
                PageState pageState = ((ActivityModule) this.delegate).pageState;
                b0.g.c(pageState);
                return pageState;
        }
    }

    @Override
    public Object s_4() {
        Object result = new no2((Context) delegate);
        return result;
    }
    /**
     * The no-argument form sets type 0 with an empty list as the delegate.
     */
    public MultiProvider() {
        this.type = 0;

        this.delegate = Collections.emptyList();
    }

    @Override
    public void s() {
        ((p20) delegate).d();
    }

    /**
     * The Callback form uses type 9, which in a_6 falls through to the yi1 branch.
     */
    public MultiProvider(Callback callback) {
        this.type = 9;
        this.delegate = callback;
    }

    /**
     * A failure from r3 is wrapped in eh1, caught by the next handler, and rethrown as fm0
     * carrying the original throwable as its cause. The outer catch then passes fm0, or anything
     * else thrown, on unchanged through sneakyThrow.
     */
    @Override
    public void c(boolean enabled, Context context, vh0 listener) {
        try {
            m11 holder = (m11) delegate;
            try {
                ((oh1) holder.b).b(enabled);

                oh1 oh1 = (oh1) holder.b;
                try {
                    oh1.a.r3(new o5.b_2<>(context));
                    return;
                } catch (Throwable e) {
                    throw new eh1(e);
                }

            } catch (eh1 e) {
                throw new fm0(e.getCause());
            }
        } catch (Throwable undeclared) {
            // The throw keyword only satisfies the compiler's flow analysis; sneakyThrow never
            // returns.
            throw sneakyThrow(undeclared);
        }

    }


    public MultiProvider(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * Types 2, 3 and 6 cast both the listener and delegate, then pass delegate straight to a
     * listener method. Every other type treats delegate as a yi1 and forwards its b and c fields
     * to the listener's c method.
     */
    @Override
    public void a_6(Object listener) {
        try {
            Object delegate;
            switch (this.type) {
                case 2:
                    delegate = this.delegate;
                    ((tj0) listener).D((xg_2) delegate);
                    return;
                case 3:
                    delegate = this.delegate;
                    ((qk0) listener).R((String) delegate);
                    return;
                case 6:
                    delegate = this.delegate;
                    ((mf_2) listener).Y((zze) delegate);
                    return;
            }

            yi1 pair = (yi1) this.delegate;

            delegate = pair.b;
            lj1 target = (lj1) listener;

            target.c((hj1) delegate, pair.c);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call and the cast is erased at runtime, so
        // the original throwable is thrown as it is.
        throw (T) thrown;
    }

}
