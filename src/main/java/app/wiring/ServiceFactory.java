/*
 * Builds a new AppService each time get is called, using nine providers given at construction.
 * Each call reads every provider once, in the order of AppService's constructor parameters, and
 * passes the results positionally. The factory stores nothing but the provider references. Whether
 * the dependencies are shared or fresh depends on each provider.
 */
package app.wiring;

import android.content.Context;

import app.core.CoreConfig;
import app.data.LocalStore;
import app.data.Repository;
import app.domain.Interactor;
import app.domain.UseCase;
import app.platform.DeviceInfo;
import app.preferences.PreferenceStore;
import app.session.SessionManager;

public final class ServiceFactory implements cc.c_2 {

    public final ad.a_2<Repository> repositoryProvider;
    public final ad.a_2<Interactor> interactorProvider;
    public final ad.a_2<PreferenceStore> preferenceStoreProvider;
    public final ad.a_2<CoreConfig> coreConfigProvider;
    public final ad.a_2<LocalStore> localStoreProvider;
    public final ad.a_2<SessionManager> sessionManagerProvider;
    public final ad.a_2<UseCase> useCaseProvider;
    public final ad.a_2<DeviceInfo> deviceInfoProvider;
    public final ad.a_2<Context> contextProvider;

    /**
     * Providers are stored without checks; a null provider only fails later, when get calls it.
     */
    public ServiceFactory(ad.a_2<Repository> repositoryProvider, ad.a_2<Interactor> interactorProvider, ad.a_2<PreferenceStore> preferenceStoreProvider, ad.a_2<CoreConfig> coreConfigProvider, ad.a_2<LocalStore> localStoreProvider, ad.a_2<SessionManager> sessionManagerProvider, ad.a_2<UseCase> useCaseProvider, ad.a_2<DeviceInfo> deviceInfoProvider, ad.a_2<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.interactorProvider = interactorProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.coreConfigProvider = coreConfigProvider;
        this.localStoreProvider = localStoreProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.useCaseProvider = useCaseProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved on every call rather than once in the constructor, so later
        // changes in what a provider returns reach each new AppService.
        Repository repository = repositoryProvider.get();
        Interactor interactor = interactorProvider.get();
        PreferenceStore preferenceStore = preferenceStoreProvider.get();
        CoreConfig coreConfig = coreConfigProvider.get();
        LocalStore localStore = localStoreProvider.get();
        SessionManager sessionManager = sessionManagerProvider.get();
        UseCase useCase = useCaseProvider.get();
        DeviceInfo deviceInfo = deviceInfoProvider.get();
        Context context = contextProvider.get();
        // Two calls produce two distinct AppService objects, even if they share dependencies. Each
        // parameter has a distinct type, so the compiler rejects arguments passed in the wrong
        // order.
        return new AppService(repository, interactor, preferenceStore, coreConfig, localStore, sessionManager, useCase, deviceInfo, context);
    }
}
