/*
 * Wires the dependency graph for the web app screen as a tree of components. The singleton builds
 * activity-retained and service components. The retained one builds activity components.
 * Activities build fragment, view and view-model components, and fragments build
 * view-with-fragment components. Each child builder and impl is given references to its ancestor
 * impls, which is how the singleton's providers reach a view model. The only view model wired here
 * is WebAppViewModel, created through an assisted factory. Each builder needs its required
 * instance set before build.
 */
package tv.powr;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import tv.powr.core.ApplicationConfig;
import tv.powr.core.data.accessibility.NoOpAccessibilityServiceImpl_Factory;
import tv.powr.core.data.ad.GoogleAdConfigProvider;
import tv.powr.core.data.ad.GoogleAdConfigProvider_Factory;
import tv.powr.core.data.billing.repository.GoogleBillingRepository;
import tv.powr.core.data.billing.repository.GoogleBillingRepository_Factory;
import tv.powr.core.data.platform.Platform;
import tv.powr.core.data.platform.Platform_Factory;
import tv.powr.core.data.webApp.WebAppUrlProvider;
import tv.powr.core.data.webApp.WebAppUrlProvider_Factory;
import tv.powr.core.di.AdsModule_ProvideApplicationAdvertisingIdFactory;
import tv.powr.core.di.ConfigModule_ProvideApplicationConfigFactory;
import tv.powr.core.di.SerializationModule_ProvideJsonFactory;
import tv.powr.core.ui.WebAppActivity;
import tv.powr.core.ui.webView.WebAppViewModel;
import tv.powr.core.ui.webView.WebAppViewModel_DetailViewModelFactory_Impl;
import tv.powr.core.ui.webView.WebAppViewModel_Factory;
import tv.powr.core.ui.webView.WebAppViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * The component that App_HiltComponents declares, in Dagger's generated form: a builder for the
 * singleton component, and for each subcomponent a builder and an implementation. Scoped bindings
 * (the advertising id, Json, the retained lifecycle) are held in DoubleCheck; the rest are built
 * anew on each request.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class DaggerApp_HiltComponents_SingletonC {
  // The constructor is private, so the component is reached only through builder().
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Each call gives a new, empty Builder; nothing is shared between builders.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * This module supplies the Application to the whole graph, and build refuses to run without
     * it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is rejected here, at the setter, rather than later at build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call creates a new SingletonCImpl. Two builds therefore give two independent graphs,
     * each with its own scoped advertising id and Json.
     */
    public App_HiltComponents.SingletonC build() {
      // Throws if applicationContextModule was never set.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for the activity-retained component, obtained from
  // SingletonCImpl.retainedComponentBuilder; it needs a SavedStateHandleHolder.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Without the holder, build throws instead of creating the retained component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builder for an activity component. It carries the singleton and retained impls so the new
  // ActivityCImpl can reach their providers and pass them on to its own children.
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Building without an activity throws.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder obtained from ActivityCImpl.fragmentComponentBuilder. Each fragment's component
  // therefore shares the same singleton, retained and activity impls as its activity.
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builder for views inside a fragment, obtained from FragmentCImpl; it threads all four ancestor
  // impls through to the view's component.
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for views attached directly to an activity, obtained from ActivityCImpl; no fragment
  // impl takes part.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for view-model components. It takes only the singleton and retained impls, so a view
  // model's component has no activity or fragment impl, whether the request comes from an activity
  // or a fragment.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both the saved-state handle and the view-model lifecycle must be set; a missing one throws
      // here.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for service components, which hang off the singleton alone.
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a view inside a fragment; it keeps its ancestor impls and declares no providers
  // of its own.
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  // Fragment component: it serves view-model factories and builds components for the fragment's
  // views.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Handed to ViewWithFragmentCBuilder as the fragment's impl for each view built under this
     * fragment.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new factory with the activity's key set and a fresh ViewModelCBuilder.
      // View models asked for from a fragment therefore resolve through the same keys as those
      // asked for from its activity.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(activityCImpl.getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a view attached directly to an activity; it keeps its ancestor impls and
  // declares no providers of its own.
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  // Activity component: it injects the activity, serves view-model factories and builds fragment,
  // view and view-model components.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * WebAppActivity has no @Inject members, so there is nothing to inject.
     */
    @Override
    public void injectWebAppActivity(WebAppActivity webAppActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A fresh factory on each call, pairing this activity's view-model keys with a new
      // ViewModelCBuilder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The names of the view models that Hilt creates; KeyModule in ActivityRetainedC adds
     * WebAppViewModel's.
     */
    @Override
    public Set<String> getViewModelKeys() {
      // A one-element set, built anew on each call.
      return Collections.<String>singleton(WebAppViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a fresh builder; the caller must supply the handle and the lifecycle
      // before build.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // One instance per view model, created with that view model's SavedStateHandle and lifecycle.
  // Its factory fields are built in initialize from the singleton's providers.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private WebAppViewModel_Factory webAppViewModelProvider;

    private Provider<WebAppViewModel.DetailViewModelFactory> detailViewModelFactoryProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs after the ancestor fields are assigned, because initialize reads the providers of
      // singletonCImpl.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The bound types resolve to their implementations: GoogleAdConfigProvider,
      // GoogleBillingRepository and NoOpAccessibilityServiceImpl.
      this.webAppViewModelProvider = WebAppViewModel_Factory.create(singletonCImpl.provideApplicationProvider, (Provider) singletonCImpl.googleAdConfigProvider, singletonCImpl.webAppUrlProvider, singletonCImpl.provideApplicationConfigProvider, singletonCImpl.platformProvider, (Provider) singletonCImpl.googleBillingRepositoryProvider, (Provider) NoOpAccessibilityServiceImpl_Factory.create(), singletonCImpl.provideJsonProvider);
      // Wraps the WebAppViewModel factory in its assisted-factory implementation. The view model
      // is then built from the arguments given at creation together with the injected providers.
      this.detailViewModelFactoryProvider = WebAppViewModel_DetailViewModelFactory_Impl.create(webAppViewModelProvider);
    }

    /**
     * No view model is created without arguments, so the plain map is empty.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // An empty, immutable map, the same on every call.
      return Collections.<String, javax.inject.Provider<ViewModel>>emptyMap();
    }

    /**
     * WebAppViewModel is created through its assisted factory, keyed by its class name.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Each call returns a map holding the assisted factory from detailViewModelFactoryProvider.
      // The key is WebAppViewModel's fully qualified class name.
      return Collections.<String, Object>singletonMap("tv.powr.core.ui.webView.WebAppViewModel", detailViewModelFactoryProvider.get());
    }
  }

  // Component that lives across an activity's configuration changes; it holds the scoped retained
  // lifecycle and builds activity components.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wrapped in DoubleCheck, so every get on this component returns the same lifecycle
      // instance.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A fresh builder per activity, always bound to this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Scoped, so the lifecycle whose onCleared the retained component manager dispatches is the
     * one every request receives.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  // Service component: it keeps the singleton impl and declares no providers of its own.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Root of the graph. It holds the app-wide providers, which every child impl reaches through its
  // singletonCImpl field.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<Application> provideApplicationProvider;

    private Provider<String> provideApplicationAdvertisingIdProvider;

    private Provider<GoogleAdConfigProvider> googleAdConfigProvider;

    private Provider<ApplicationConfig> provideApplicationConfigProvider;

    private Provider<WebAppUrlProvider> webAppUrlProvider;

    private Provider<Platform> platformProvider;

    private Provider<GoogleBillingRepository> googleBillingRepositoryProvider;

    private Provider<Json> provideJsonProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The providers are wired once, here. Unscoped ones still build a new object on every get.
      initialize(applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Order matters, because each factory takes providers assigned on earlier lines. For
      // example, webAppUrlProvider takes provideApplicationConfigProvider, so moving a line above
      // its inputs would pass it a null provider.
      this.provideApplicationProvider = ApplicationContextModule_ProvideApplicationFactory.create(applicationContextModuleParam);
      // Scoped with DoubleCheck, so the advertising id is produced at most once per component and
      // shared by every GoogleAdConfigProvider.
      this.provideApplicationAdvertisingIdProvider = DoubleCheck.provider(AdsModule_ProvideApplicationAdvertisingIdFactory.create(provideApplicationProvider));
      // Unscoped, so each get builds a new GoogleAdConfigProvider, though all of them read the one
      // scoped advertising id.
      this.googleAdConfigProvider = GoogleAdConfigProvider_Factory.create(provideApplicationProvider, provideApplicationAdvertisingIdProvider);
      this.provideApplicationConfigProvider = ConfigModule_ProvideApplicationConfigFactory.create(provideApplicationProvider);
      this.webAppUrlProvider = WebAppUrlProvider_Factory.create(provideApplicationConfigProvider);
      this.platformProvider = Platform_Factory.create(provideApplicationProvider);
      this.googleBillingRepositoryProvider = GoogleBillingRepository_Factory.create(provideApplicationProvider);
      // Scoped with DoubleCheck, so the whole graph shares one Json instance.
      this.provideJsonProvider = DoubleCheck.provider(SerializationModule_ProvideJsonFactory.create());
    }

    /**
     * App has no @Inject members, so there is nothing to inject.
     */
    @Override
    public void injectApp(App app) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module contributes a value to this set, so it is empty.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A fresh builder on each request, tied to this singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A fresh builder per service, tied to this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
