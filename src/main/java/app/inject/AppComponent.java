/*
 * Wires a dependency graph in three layers of provider objects. AppComponent builds
 * application-wide providers from an AppModule and a Context. ThemedComponent builds the
 * per-screen graph from an ActivityModule, a theme wrapper and a style id, and reads several
 * AppComponent fields. ServiceComponent extends a finished ThemedComponent with a ServiceModule.
 * Each constructor only connects factories to the provider objects they depend on. Two cycles in
 * ThemedComponent, through lazyHolder and sessionHolder, are closed by handing out an empty holder
 * first and setting its target once the dependent providers exist.
 */
package app.inject;

import android.content.Context;
import android.renderscript.RenderScript;
import android.view.ContextThemeWrapper;

import app.state.ActivityModule;
import app.state.AppModule;
import app.state.BucketList;
import app.state.CacheSourceProvider;
import app.state.ContentSourceProvider;
import app.state.EntryProvider;
import app.state.ExtraProvider;
import app.state.FragmentModule;
import app.state.IndexedProvider;
import app.state.LabelProvider;
import app.state.ModuleKeyProvider;
import app.state.ModuleSettingsProvider;
import app.state.MonitorEnabledProvider;
import app.state.PagerProvider;
import app.state.PluginListProvider;
import app.state.RecordProvider;
import app.state.SFieldProvider;
import app.state.ServiceProvider;
import app.state.StoreKeyProvider;
import app.state.ThemeOverrideProvider;
import app.state.ValidatedOwnerProvider;
import app.state.ValueFieldProvider;
import app.state.ZFieldProvider;

import app.wiring.Service;
import app.wiring.ServiceFactory;

import bindings.ModuleBinding;

import blur.BlurEngine;

import core.ConfigStore;
import core.DefaultsFactory;
import core.ErrorHandler;
import core.EventSource;
import core.EventSourceFactory;
import core.HandlerFactory;
import core.InputSource;
import core.InputSourceFactory;
import core.InputState;
import core.InputStateFactory;
import core.KeyRegistry;
import core.KeyRegistryFactory;
import core.LoaderFactory;
import core.ManagerFactory;
import core.ModeState;
import core.ModeStateFactory;
import core.ServiceModule;
import core.Session;
import core.SessionFactory;
import core.SessionManager;
import core.StoreFactory;
import core.StylistSourceFactory;
import core.TaskQueue;
import core.TaskQueueFactory;

import dispatch.Dispatcher;
import dispatch.DispatcherFactory;

import effects.EffectFactory;
import effects.EffectPoolFactory;
import effects.FilterFactory;

import events.EventBus;
import events.EventBusFactory;
import events.EventRouter;
import events.EventRouterFactory;

import extras.ExtraBinding;

import feature.ChartFeatureFactory;
import feature.FeatureHost;
import feature.FeatureHostFactory;
import feature.FeatureRegistry;
import feature.FeatureRegistryFactory;
import feature.HeaderFeature;
import feature.ImageFeature;
import feature.InputFeature;
import feature.InputFeatureFactory;
import feature.LinkFeatureFactory;
import feature.ListFeature;
import feature.ListFeatureFactory;
import feature.MediaFeature;
import feature.RegistryView;
import feature.Repository;
import feature.RepositoryFactory;
import feature.SelectFeature;
import feature.SelectFeatureFactory;
import feature.TableFeature;
import feature.TableFeatureFactory;
import feature.TextFeature;
import feature.TextFeatureFactory;

import forms.FormFeature;
import forms.FormFeatureFactory;

import images.ImageCache;
import images.ImageCacheFactory;
import images.ImageLoader;
import images.ImageLoaderFactory;

import input.InputController;
import input.InputControllerFactory;

import layout.LayoutCache;
import layout.LayoutCacheFactory;
import layout.LayoutManager;
import layout.LayoutManagerFactory;

import monitor.Monitor;
import monitor.MonitorCache;

import navigation.Navigator;
import navigation.NavigatorFactory;

import panels.PanelHost;
import panels.PanelHostFactory;
import panels.PanelStack;
import panels.PanelState;
import panels.PanelStateFactory;

import plugins.PluginSet;

import render.Renderer;
import render.RendererFactory;

import settings.Settings;

import store.SessionStore;

/**
 * Fields are public because ThemedComponent reads them directly. All of them are assigned in the
 * constructor, so a ThemedComponent must only be created from a fully constructed AppComponent.
 */
public final class AppComponent {
    public final AppComponent self = this;
    /**
     * Also passed to BlurEngineFactory by every ThemedComponent, together with settingsProvider
     * and dispatcherProvider.
     */
    public ModuleBinding contextModule;
    /**
     * Read by ThemedComponent as the second argument of the HandlerFactory that produces its
     * ErrorHandler.
     */
    public ModuleKeyProvider moduleA;
    public final AppModule module;
    /**
     * The MonitorCache source that ThemedComponent hands to ConditionalProvider; its value ends up
     * stored only in an ActiveMonitor.
     */
    public ad.a_2<MonitorCache> cacheProvider;

    /**
     * Shared by the startup task built in the constructor and by BlurEngineFactory in each
     * ThemedComponent.
     */
    public ad.a_2<Dispatcher> dispatcherProvider;

    /**
     * Backing store for RepositoryFactory in each ThemedComponent.
     */
    public ad.a_2<SessionStore> sessionProvider;

    /**
     * Given to the startup task and to every ThemedComponent's BlurEngineFactory.
     */
    public ad.a_2<Settings> settingsProvider;

    /**
     * Assignment order matters. contextModule, settingsProvider, dispatcherProvider and moduleA
     * must be set before the startup task factory receives them, and cacheSource must exist before
     * cacheProvider wraps it.
     */
    public AppComponent(AppModule module, Context context) {
        this.module = module;
        // The Context is wrapped with cc.d_2.a before it reaches SessionStoreFactory; the
        // unwrapped value is not kept.
        cc.d_2 contextInstance = cc.d_2.a(context);
        // This ServiceProvider is local and feeds only the session store.
        ServiceProvider serviceProvider = new ServiceProvider(1, module);
        this.sessionProvider = cc.b_2.a(new SessionStoreFactory(contextInstance, serviceProvider));
        this.settingsProvider = cc.b_2.a(new ModuleSettingsProvider(1, module));
        this.contextModule = new ModuleBinding(1, module);

        // Assigned to both the field and a local, so the same wrapped dispatcher goes to the
        // startup task here and to BlurEngineFactory later.
        ad.a_2 dispatcher = this.dispatcherProvider = cc.b_2.a(DispatcherFactory.InstanceHolder.INSTANCE);
        ModuleKeyProvider keyProvider = this.moduleA = new ModuleKeyProvider(1, module);
        // Built for its side effects; the provider itself is not kept.
        cc.b_2.a(new StartupTaskFactory(this.contextModule, this.settingsProvider, dispatcher, keyProvider));
        // cacheSource is not stored; it is reachable only through the SortedLongList that
        // cacheProvider wraps.
        ad.a_2 cacheSource = cc.b_2.a(new CacheSourceProvider(module));
        this.cacheProvider = cc.b_2.a(new SortedLongList(0, cacheSource));
    }
    /**
     * Service-level graph layered on a ThemedComponent. The constructor reads wrapperInstance,
     * entryModule, pluginsProvider, sessionHolder, zFieldProvider, imageLoaderProvider and
     * moduleBinding from it. zFieldProvider is the last field ThemedComponent assigns, so this
     * must only be built after that constructor returns.
     */
    public static final class ServiceComponent implements ServiceGraph {
        public final ThemedComponent themedComponent;

        /**
         * Wrapped ServiceModule shared by the input controller, panel host, handler and panel
         * state factories.
         */
        public cc.d_2 serviceModuleInstance;

        public ad.a_2<InputState> inputStateProvider;

        public ad.a_2<InputSource> inputSourceProvider;
        public ad.a_2<PanelHost> panelHostProvider;

        public ad.a_2<PanelStack> panelStackProvider;
        public ad.a_2<PanelState> panelStateProvider;

        public ad.a_2<InputController> inputControllerProvider;
        public ad.a_2<TaskQueue> queueProvider;

        public ad.a_2<ImageCache> imageCacheProvider;

        /**
         * Locals that are also stored (inputSource, moduleInstance, queue) are created before the
         * factories that take them, so each factory sees an assigned provider rather than null.
         */
        public ServiceComponent(ThemedComponent themedComponent, ServiceModule serviceModule) {
            this.themedComponent = themedComponent;
            ad.a_2 inputSource = this.inputSourceProvider = cc.b_2.a(InputSourceFactory.InstanceHolder.INSTANCE);
            cc.d_2 wrapper = themedComponent.wrapperInstance;
            this.inputStateProvider = cc.b_2.a(new InputStateFactory(wrapper, inputSource));
            cc.d_2 moduleInstance = this.serviceModuleInstance = cc.d_2.a(serviceModule);
            this.inputControllerProvider = cc.b_2.a(new InputControllerFactory(moduleInstance, themedComponent.entryModule, themedComponent.pluginsProvider));

            // The panel host and the local handler both take the themed sessionHolder, which
            // ThemedComponent has already bound to its session provider.
            this.panelHostProvider = cc.b_2.a(new PanelHostFactory(serviceModuleInstance, themedComponent.sessionHolder));
            // The handler is not stored; it reaches callers only through panelStackProvider.
            ad.a_2 handler = cc.b_2.a(new HandlerFactory(this.serviceModuleInstance, themedComponent.sessionHolder, 1));
            // This uses FeatureSwitchFactory with selector 0 for the panel stack; ThemedComponent
            // uses the same factory class with 1 for its media feature.
            this.panelStackProvider = cc.b_2.a(new FeatureSwitchFactory(themedComponent.zFieldProvider, panelHostProvider, handler, 0));
            this.panelStateProvider = cc.b_2.a(new PanelStateFactory(serviceModuleInstance));

            ad.a_2 queue = this.queueProvider = cc.b_2.a(TaskQueueFactory.InstanceHolder.INSTANCE);

            // Combines the themed image loader and module binding with this component's own task
            // queue.
            this.imageCacheProvider = cc.b_2.a(new ImageCacheFactory(themedComponent.imageLoaderProvider, themedComponent.moduleBinding, queue));
        }
    }
    /**
     * Per-screen graph built from an ActivityModule. Most fields hold providers wrapped by
     * cc.b_2.a. Some plain instances are stored without that wrapper: keyProvider, multiProvider,
     * serviceProvider, bucketList, linkFeatureFactory, extraBinding, chartFeatureFactory and
     * zFieldProvider.
     */
    public static final class ThemedComponent implements ThemedGraph {
        public final ThemedComponent self = this;
        public final AppComponent appComponent;
        public final ActivityModule activityModule;
        public final FragmentModule fragmentModule;

        /**
         * Wrapped ContextThemeWrapper. It feeds contextProvider, renderScriptProvider and the
         * input state in ServiceComponent.
         */
        public cc.d_2 wrapperInstance;
        /**
         * A ThemeProvider in mode 0. It yields a ThemeOverrideWrapper or a plain
         * ContextThemeWrapper around the given wrapper and style id, chosen by the
         * ThemeOverrideProvider flag.
         */
        public ad.a_2<Context> contextProvider;

        /**
         * Supplies the boolean that makes ConditionalProvider choose ActiveMonitor over
         * NoOpMonitor.
         */
        public MonitorEnabledProvider sessionModule;


        public ad.a_2<SessionManager> sessionManagerProvider;
        public ad.a_2<ModeState> modeStateProvider;

        /**
         * Yields a Monitor, either active or no-op, and is shared by the session manager and the
         * wiring service.
         */
        public ad.a_2<Monitor> configProvider;
        /**
         * An InstanceProvider with type 2 takes its default branch and returns the
         * ActivityModule's stylist, so this field supplies a Stylist.
         */
        public InstanceProvider keyProvider;

        /**
         * Empty when created, and handed in that state to NavigatorFactory and EventRouterFactory.
         * The constructor sets its b field near the end, so the target is only present after the
         * constructor returns.
         */
        public cc.a_2 lazyHolder;



        public ad.a_2<Repository> repoProvider;

        public RecordProvider recordProvider;

        public ModuleKeyProvider moduleA;

        public ServiceProvider serviceProvider;

        /**
         * A MultiProvider with type 2 takes its default branch and returns the ActivityModule's
         * pageState; the navigator receives it.
         */
        public MultiProvider multiProvider;

        public ad.a_2<ConfigStore> configStoreProvider;

        public ad.a_2<KeyRegistry> keyRegistryProvider;
        public ad.a_2<EventSource> eventSourceProvider;

        public EntryProvider entryModule;

        public PluginListProvider pluginListModule;
        public ad.a_2<Navigator> navigatorProvider;
        public ad.a_2<PluginSet> pluginsProvider;
        public ValueFieldProvider valueFieldProvider;
        public ad.a_2<FeatureRegistry> registryProvider;
        public ad.a_2<RegistryView> registryViewProvider;
        public ad.a_2<FeatureHost> hostProvider;
        public ContentSourceProvider contentSourceModule;
        public ad.a_2<ListFeature> listFeatureProvider;
        public ad.a_2<EventBus> eventBusProvider;
        public ad.a_2<EventRouter> eventRouterProvider;

        /**
         * Same deferred pattern as lazyHolder. It is passed to the text, input, form, select and
         * table features and to ServiceComponent, then bound to the SessionFactory provider, which
         * itself depends on those features.
         */
        public cc.a_2 sessionHolder;

        public ad.a_2<ImageLoader> imageLoaderProvider;
        public ad.a_2<TextFeature> textFeatureProvider;
        public ad.a_2<ImageFeature> imageFeatureProvider;
        public ad.a_2<ErrorHandler> errorHandlerProvider;
        public ad.a_2<MediaFeature> mediaFeatureProvider;
        public ad.a_2<HeaderFeature> headerFeatureProvider;
        public ad.a_2<InputFeature> inputFeatureProvider;
        public ad.a_2<FormFeature> formFeatureProvider;
        public ad.a_2<SelectFeature> selectFeatureProvider;


        public ad.a_2<Service> wiringServiceProvider;

        /**
         * Shared by the table feature and the layout manager.
         */
        public BucketList bucketList;

        /**
         * The same LayoutCache provider goes to both the table feature and the layout manager.
         */
        public ad.a_2<LayoutCache> layoutCacheProvider;

        public ad.a_2<TableFeature> tableFeatureProvider;

        /**
         * Stored unwrapped and passed as-is to SessionFactory, like extraBinding and
         * chartFeatureFactory.
         */
        public LinkFeatureFactory linkFeatureFactory;

        public ExtraBinding extraBinding;
        public ad.a_2<Renderer> rendererProvider;

        public ModuleBinding moduleBinding;
        public ChartFeatureFactory chartFeatureFactory;

        public ad.a_2<LayoutManager> layoutManagerProvider;
        public ad.a_2<BlurEngine> blurEngineProvider;
        /**
         * InstanceProvider type 0: creates a RenderScript from the Context that wrapperInstance
         * yields.
         */
        public ad.a_2<RenderScript> renderScriptProvider;

        /**
         * Assigned last in the constructor; ServiceComponent reads it for its panel stack.
         */
        public ZFieldProvider zFieldProvider;

        /**
         * Reads through the holder bound in the constructor and casts the result to Session.
         */
        public final Session getSession() {
            return (Session) sessionHolder.get();
        }

        public final LayoutManager getLayoutManager() {
            return layoutManagerProvider.get();
        }

        public final ConfigStore getConfigStore() {
            return configStoreProvider.get();
        }

        /**
         * Statement order is load-bearing. Every provider is created before the first factory that
         * takes it. The exceptions are the targets of lazyHolder and sessionHolder, which are set
         * once the providers depending on them exist.
         */
        public ThemedComponent(AppComponent appComponent, ActivityModule activityMod, ContextThemeWrapper wrapper, Integer styleId, FragmentModule fragmentMod) {
            this.fragmentModule = fragmentMod;
            this.activityModule = activityMod;
            this.appComponent = appComponent;
            this.wrapperInstance = cc.d_2.a(wrapper);
            cc.d_2 styleInstance = cc.d_2.a(styleId);
            ThemeOverrideProvider themeOverride = new ThemeOverrideProvider(activityMod);
            // Example: if the override flag yields true, a call returns new
            // ThemeOverrideWrapper(wrapper, styleId); if it yields false, a call returns new
            // ContextThemeWrapper(wrapper, styleId).
            this.contextProvider = cc.b_2.a(new ThemeProvider(this.wrapperInstance, styleInstance, themeOverride, 0));

            this.sessionModule = new MonitorEnabledProvider(activityMod);
            // monitorFlag decides whether a MonitorClient is built at all. It is separate from
            // sessionModule, so ActiveMonitor receives a null client when sessionModule yields
            // true and monitorFlag yields false.
            SortedLongList monitorFlag = new SortedLongList(2, activityMod);
            ValidatedOwnerProvider ownerProvider = new ValidatedOwnerProvider(activityMod);
            ad.a_2 client = cc.b_2.a(new NullableProvider(monitorFlag, ownerProvider));
            // ConditionalProvider reads the flag, the client and appComponent.cacheProvider on
            // every call, then builds an ActiveMonitor or a NoOpMonitor.
            this.configProvider = cc.b_2.a(new ConditionalProvider(this.sessionModule, client, appComponent.cacheProvider));

            ad.a_2 modeState = this.modeStateProvider = cc.b_2.a(ModeStateFactory.InstanceHolder.INSTANCE);
            // The session manager draws on the themed context, the monitor and the mode state.
            this.sessionManagerProvider = cc.b_2.a(new ManagerFactory(this.contextProvider, this.configProvider, modeState, 0));

            this.keyProvider = new InstanceProvider(2, activityMod);
            this.lazyHolder = new cc.a_2<>();
            this.multiProvider = new MultiProvider(2, activityMod);
            this.serviceProvider = new ServiceProvider(0, activityMod);

            this.recordProvider = new RecordProvider(activityMod);
            this.moduleA = new ModuleKeyProvider(0, activityMod);
            IndexedProvider indexed = new IndexedProvider(0, activityMod);
            StoreKeyProvider storeKey = new StoreKeyProvider(activityMod);
            // The repository uses the app-level session store together with two providers derived
            // from the ActivityModule.
            ad.a_2 repository = this.repoProvider = cc.b_2.a(new RepositoryFactory(appComponent.sessionProvider, indexed, storeKey));

            // The loader is local and reaches callers only through configStoreProvider, which
            // pairs it with the DefaultsFactory instance.
            ad.a_2 loader = cc.b_2.a(new LoaderFactory(serviceProvider, recordProvider, moduleA, repository));
            this.configStoreProvider = cc.b_2.a(new StoreFactory(DefaultsFactory.InstanceHolder.INSTANCE, loader, 1));

            ad.a_2 stylistSource = cc.b_2.a(new StylistSourceFactory(keyProvider));
            EntryProvider entry = this.entryModule = new EntryProvider(activityMod);
            PluginListProvider pluginList = this.pluginListModule = new PluginListProvider(activityMod);
            ad.a_2 eventSource = this.eventSourceProvider = cc.b_2.a(new EventSourceFactory(stylistSource, entry, pluginList));
            // lazyHolder is still unbound here; it receives its target at the end of the
            // constructor.
            this.navigatorProvider = cc.b_2.a(new NavigatorFactory(this.lazyHolder, this.multiProvider, this.configStoreProvider, eventSource));
            // InstanceProvider type 1 wraps the list from pluginListModule in a new PluginSet on
            // each call to its get.
            this.pluginsProvider = cc.b_2.a(new InstanceProvider(1, this.pluginListModule));


            ExtraProvider extra = new ExtraProvider(activityMod);
            SFieldProvider sField = new SFieldProvider(activityMod);
            ValueFieldProvider valueField = this.valueFieldProvider = new ValueFieldProvider(activityMod);
            // The registry pulls from moduleA, serviceProvider and repoProvider, so those must be
            // assigned above. MultiProvider type 1 then wraps its result in a RegistryView.
            ad.a_2 registry = this.registryProvider = cc.b_2.a(new FeatureRegistryFactory(this.moduleA, serviceProvider, repoProvider, extra, sField, valueField));
            this.registryViewProvider = cc.b_2.a(new MultiProvider(1, registry));

            ad.a_2 valueList = cc.b_2.a(new SortedLongList(1, this.valueFieldProvider));
            // hostProvider is a dependency of nearly every feature built below, so it must come
            // before them.
            this.hostProvider = cc.b_2.a(new FeatureHostFactory(keyProvider, navigatorProvider, pluginsProvider, registryViewProvider, valueList));

            ContentSourceProvider contentSource = this.contentSourceModule = new ContentSourceProvider(activityMod);
            LabelProvider label = new LabelProvider(activityMod);
            ad.a_2 keyRegistry = this.keyRegistryProvider = cc.b_2.a(new KeyRegistryFactory(contentSource, label));

            // An ExtraBinding with selector 0 over the ActivityModule, distinct from the
            // selector-1 extraBinding over hostProvider further down.
            ExtraBinding listBinding = new ExtraBinding(0, activityMod);
            this.listFeatureProvider = cc.b_2.a(new ListFeatureFactory(hostProvider, keyRegistry, keyProvider, listBinding));


            ad.a_2 eventBus = this.eventBusProvider = cc.b_2.a(EventBusFactory.InstanceHolder.INSTANCE);

            this.eventRouterProvider = cc.b_2.a(new EventRouterFactory(eventBus, this.lazyHolder));

            // Created here, after the navigator and event router and before the first feature that
            // takes it.
            this.sessionHolder = new cc.a_2<>();

            ad.a_2 imageLoader = this.imageLoaderProvider = cc.b_2.a(ImageLoaderFactory.InstanceHolder.INSTANCE);
            // Takes sessionHolder before it is bound, along with the event router and bus created
            // just above.
            this.textFeatureProvider = cc.b_2.a(new TextFeatureFactory(hostProvider, sessionManagerProvider, eventRouterProvider, eventBusProvider, this.sessionHolder, imageLoader));

            this.imageFeatureProvider = cc.b_2.a(new IndexedProvider(1, hostProvider));
            ModuleSettingsProvider handlerSettings = new ModuleSettingsProvider(0, activityMod);
            // The error handler combines a provider derived from the ActivityModule with the
            // app-level moduleA.
            ad.a_2 errorHandler = this.errorHandlerProvider = cc.b_2.a(new HandlerFactory(handlerSettings, appComponent.moduleA, 0));


            this.mediaFeatureProvider = cc.b_2.a(new FeatureSwitchFactory(hostProvider, keyProvider, errorHandler, 1));


            // ThemeProvider with count 1 takes its non-zero branch. It reads hostProvider as a
            // FeatureHost, keyProvider as a Stylist and errorHandlerProvider as an ErrorHandler,
            // and builds a HeaderFeature.
            this.headerFeatureProvider = cc.b_2.a(new ThemeProvider(hostProvider, keyProvider, errorHandlerProvider, 1));


            this.inputFeatureProvider = cc.b_2.a(new InputFeatureFactory(hostProvider, eventRouterProvider, eventBusProvider, this.sessionHolder));
            this.formFeatureProvider = cc.b_2.a(new FormFeatureFactory(hostProvider, sessionManagerProvider, this.sessionHolder, eventBusProvider));
            this.selectFeatureProvider = cc.b_2.a(new SelectFeatureFactory(hostProvider, sessionManagerProvider, this.sessionHolder, eventBusProvider, registryProvider));

            // MultiProvider type 0 builds a ContentPresenter from the ContentSource that
            // contentSourceModule yields.
            ad.a_2 contentPresenter = cc.b_2.a(new MultiProvider(0, contentSourceModule));
            // The wiring service gathers nine providers. All of them must be assigned above,
            // including configProvider and contextProvider from the top of the constructor.
            this.wiringServiceProvider = cc.b_2.a(new ServiceFactory(hostProvider, sessionManagerProvider, this.configProvider, contentPresenter, registryProvider, serviceProvider, configStoreProvider, eventBusProvider, this.contextProvider));
            this.bucketList = new BucketList(activityMod);
            ad.a_2 layoutCache = this.layoutCacheProvider = cc.b_2.a(LayoutCacheFactory.InstanceHolder.INSTANCE);
            // The table feature shares sessionHolder, still unbound at this point, with the other
            // features.
            this.tableFeatureProvider = cc.b_2.a(new TableFeatureFactory(hostProvider, sessionManagerProvider, this.sessionHolder, this.bucketList, layoutCache, this.registryProvider, this.serviceProvider, this.configStoreProvider, this.imageLoaderProvider));


            PagerProvider pager = new PagerProvider(activityMod);
            // Kept unwrapped; it takes the PagerProvider, entryModule and pluginsProvider.
            this.linkFeatureFactory = new LinkFeatureFactory(hostProvider, pager, entryModule, pluginsProvider);
            this.extraBinding = new ExtraBinding(1, hostProvider);


            // effectPool reaches the graph only through the renderer, and effects only through
            // chartFeatureFactory.
            ad.a_2 effectPool = cc.b_2.a(EffectPoolFactory.InstanceHolder.INSTANCE);
            ad.a_2 renderer = this.rendererProvider = cc.b_2.a(new RendererFactory(effectPool, moduleA, imageLoaderProvider));
            ad.a_2 effects = cc.b_2.a(new EffectFactory(imageLoaderProvider, renderer));

            ModuleBinding binding = this.moduleBinding = new ModuleBinding(0, activityMod);
            this.chartFeatureFactory = new ChartFeatureFactory(hostProvider, serviceProvider, contentSourceModule, effects, imageLoaderProvider, binding);
            ad.a_2 filters = cc.b_2.a(new FilterFactory(imageLoaderProvider, this.rendererProvider));
            // filters feeds only chartManager, which in turn feeds only SessionFactory.
            ad.a_2 chartManager = cc.b_2.a(new ManagerFactory(hostProvider, keyRegistryProvider, filters, 1));
            // SessionFactory takes every feature provider, and several of those features take
            // sessionHolder. The session graph is therefore cyclic, and it can only be closed by
            // binding the holder afterwards.
            ad.a_2 session = cc.b_2.a(new SessionFactory(modeStateProvider, listFeatureProvider, textFeatureProvider, imageFeatureProvider, mediaFeatureProvider, headerFeatureProvider, inputFeatureProvider, formFeatureProvider, selectFeatureProvider, wiringServiceProvider, tableFeatureProvider, linkFeatureFactory, extraBinding, chartFeatureFactory, chartManager, pluginsProvider));
            // A delegate may only be bound once.
            if (this.sessionHolder.b != null) {
                throw new IllegalStateException();
            }
            this.sessionHolder.b = session;

            // Bound after sessionHolder, because this StoreFactory takes sessionHolder and the
            // session manager. It becomes lazyHolder's target for the navigator and event router.
            ad.a_2 lazyTarget = cc.b_2.a(new StoreFactory(sessionManagerProvider, this.sessionHolder, 0));
            if (this.lazyHolder.b != null) {
                throw new IllegalStateException();
            }
            this.lazyHolder.b = lazyTarget;

            // Uses the same bucketList and layoutCacheProvider as the table feature.
            this.layoutManagerProvider = cc.b_2.a(new LayoutManagerFactory(this.bucketList, this.layoutCacheProvider));

            // Built only from app-level providers, so it depends on nothing else in this
            // component.
            this.blurEngineProvider = cc.b_2.a(new BlurEngineFactory(appComponent.contextModule, appComponent.settingsProvider, appComponent.dispatcherProvider));

            this.renderScriptProvider = cc.b_2.a(new InstanceProvider(0, this.wrapperInstance));

            // ServiceComponent reads this field after construction; before this assignment the
            // field is null.
            this.zFieldProvider = new ZFieldProvider(activityMod);

        }

    }


}
