/*
 * Builds the app's object graph. A singleton component wires RepositoryModule's network,
 * preference, Room and database helpers into one Repository, which is injected into App and passed
 * to the four Hilt view models. Child components form a chain from singleton to activity-retained,
 * activity, fragment and view, with service and view-model branches off it. Each child builder
 * takes its parent components plus one required Android object, and build() refuses to run without
 * that object. Every child keeps references to its ancestors, so lookups reach up to
 * SingletonCImpl, whose providers are set up before any child can be created.
 */
package com.bradania.engineer;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.bradania.engineer.DI.RepositoryModule;
import com.bradania.engineer.DI.RepositoryModule_ProvideApiHelperFactory;
import com.bradania.engineer.DI.RepositoryModule_ProvideDataStoreFactory;
import com.bradania.engineer.DI.RepositoryModule_ProvideDbHelperFactory;
import com.bradania.engineer.DI.RepositoryModule_ProvideDefaultGsonFactory;
import com.bradania.engineer.DI.RepositoryModule_ProvideNetHelperFactory;
import com.bradania.engineer.DI.RepositoryModule_ProvideRoomDbFactory;
import com.bradania.engineer.ViewModels.DriveTestScenarioViewModel;
import com.bradania.engineer.ViewModels.DriveTestScenarioViewModel_Factory;
import com.bradania.engineer.ViewModels.DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel_Factory;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bradania.engineer.ViewModels.LoginViewModel;
import com.bradania.engineer.ViewModels.LoginViewModel_Factory;
import com.bradania.engineer.ViewModels.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bradania.engineer.ViewModels.SettingsFragmentViewModel;
import com.bradania.engineer.ViewModels.SettingsFragmentViewModel_Factory;
import com.bradania.engineer.ViewModels.SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bradania.engineer.data.Local.AppDatabase;
import com.bradania.engineer.data.Local.IDbHelper;
import com.bradania.engineer.data.Local.IPrefStorage;
import com.bradania.engineer.data.Repository;
import com.bradania.engineer.data.Repository_Factory;
import com.bradania.engineer.data.remote.IApiHelper;
import com.bradania.engineer.data.remote.Net.INet;
import com.bradania.engineer.views.activities.LoginActivity;
import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.fragments.DriveTest.DriveTestScenariosFragment;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

/**
 * Dagger's implementation of the component tree declared in App_HiltComponents. Hilt_App builds
 * the root with builder(); every child component is created through the Builder interfaces, so the
 * Hilt component managers never name these classes.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApp_HiltComponents_SingletonC {
  // The class is never instantiated; builder() is its only entry point.
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder, so each build() makes a separate SingletonCImpl with its
  // own set of singleton instances.
  public static Builder builder() {
    return new Builder();
  }

  // Only applicationContextModule is required. The RepositoryModule bindings are reached through
  // static factory create() calls, which need no module instance.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Null is rejected here at once with a NullPointerException, not later at build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op. For more, see https://dagger.dev/unused-modules.
     */
    @Deprecated
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // The module is dropped, but null is still rejected.
      Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule() was never called, so a root
      // without an application context cannot exist.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Needs no input beyond the singleton, so every retained component it builds shares the same
  // SingletonCImpl and therefore the same Repository.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // activity() must be called before build(). ActivityCImpl checks the activity but does not keep
  // it, so this builder holds the only reference until build().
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
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // fragment() must be called before build(). The fragment is required but not stored by
  // FragmentCImpl.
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

  // Requires view() and carries all four ancestors, so a view inside a fragment sees the fragment,
  // activity, retained and singleton scopes.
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

  // Same as the fragment-bound view builder, but without a fragment parent, for views attached
  // directly to an activity.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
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

  // savedStateHandle() is mandatory before build(). The handle goes to ViewModelCImpl's initialize
  // step.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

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
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Services hang directly off the singleton and skip the activity chain, so they share only
  // singleton-scoped objects.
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

  // Holds only its ancestor chain and exposes no bindings or builders of its own.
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

  // Fragment-level component. It has no view-model factory of its own: it uses the activity's, so
  // a fragment and its host activity route the same set of Hilt view-model keys.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Lets viewWithFragmentComponentBuilder pass this component as the parent of the views it
     * creates.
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
    public void injectDriveTestScenariosFragment(
        DriveTestScenariosFragment driveTestScenariosFragment) {
      // DriveTestScenariosFragment has no @Inject members; its view models come from the Hilt factory.
    }

    /**
     * Delegating keeps the fragment's factory identical to the activity's: the same application,
     * the same key set and a view-model builder tied to the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder is made on each call; it passes every ancestor so the view component can
      // reach all enclosing scopes.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views attached straight to an activity. It keeps references to its ancestors and
  // adds no bindings.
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

  // Activity-level component. It creates the view-model factory, names the Hilt view-model
  // classes, and hands out fragment and view builders that carry it as their parent.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      // LoginActivity has no @Inject members; its view models come from the Hilt factory.
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // MainActivity has no @Inject members; its view models come from the Hilt factory.
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on every call from three parts: the Application taken from the
      // module, the key set from getViewModelKeys, and a new ViewModelCBuilder bound to this
      // activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Names of the @HiltViewModel classes. HiltViewModelFactory builds only these through the
     * view-model component; any other view model goes to the default factory.
     */
    @Override
    public Set<String> getViewModelKeys() {
      // The capacity of 4 matches the four view models. A class must appear both here and, under
      // the same name, in getHiltViewModelMap for HiltViewModelFactory to build it.
      return SetBuilder.<String>newSetBuilder(4).add(DriveTestScenarioViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HistoryDriveTestViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder, and each build() on it yields a separate ViewModelCImpl
      // with fresh providers.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder receives this activity as its parent, so fragments reach the
      // activity's view-model factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Used for views without a fragment; the fragment-bound path goes through FragmentCImpl
      // instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // One instance per view-model creation request. It turns singleton providers into view-model
  // providers and hands them to Hilt as a map.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are unscoped, so every get() constructs a new view model.
     */
    private Provider<DriveTestScenarioViewModel> driveTestScenarioViewModelProvider;

    private Provider<HistoryDriveTestViewModel> historyDriveTestViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<SettingsFragmentViewModel> settingsFragmentViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs after singletonCImpl is assigned, because initialize reads that component's
      // repositoryProvider and provideContextProvider.
      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Each view model gets its own unscoped Gson factory, so Gson instances are not shared,
      // while the Repository passed in is the one singleton instance.
      this.driveTestScenarioViewModelProvider = DriveTestScenarioViewModel_Factory.create(singletonCImpl.repositoryProvider, RepositoryModule_ProvideDefaultGsonFactory.create());
      // Only the history view model also takes a Context; provideContextProvider always supplies
      // the application context, never an activity.
      this.historyDriveTestViewModelProvider = HistoryDriveTestViewModel_Factory.create(singletonCImpl.provideContextProvider, singletonCImpl.repositoryProvider, RepositoryModule_ProvideDefaultGsonFactory.create());
      this.loginViewModelProvider = LoginViewModel_Factory.create(singletonCImpl.repositoryProvider, RepositoryModule_ProvideDefaultGsonFactory.create());
      // The settings view model receives only the Repository, with no Gson.
      this.settingsFragmentViewModelProvider = SettingsFragmentViewModel_Factory.create(singletonCImpl.repositoryProvider);
    }

    /**
     * Keyed by fully qualified class name, the same strings as getViewModelKeys(). Each get() on a
     * provider builds a new view model; the ViewModelStore keeps it.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw casts let each typed provider fit the Map<String, Provider<ViewModel>> type. A
      // class name found in the key set is looked up here, so both string lists must match
      // character for character.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(4).put("com.bradania.engineer.ViewModels.DriveTestScenarioViewModel", ((Provider) driveTestScenarioViewModelProvider)).put("com.bradania.engineer.ViewModels.HistoryDriveTestViewModel", ((Provider) historyDriveTestViewModelProvider)).put("com.bradania.engineer.ViewModels.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.bradania.engineer.ViewModels.SettingsFragmentViewModel", ((Provider) settingsFragmentViewModelProvider)).build();
    }
  }

  // Survives configuration changes within an activity's lifetime. Activities created through it
  // share this parent and its single lifecycle object.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Declared raw, so the object returned by get() must be cast in getActivityRetainedLifecycle.
     */
    @SuppressWarnings("rawtypes")
    private Provider lifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck makes the lifecycle a single instance per retained component, so every call to
      // getActivityRetainedLifecycle returns the same object.
      this.lifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_Lifecycle_Factory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast is needed because lifecycleProvider is raw; it always holds the lifecycle
      // factory's output.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }
  }

  // Service component that keeps only the singleton. The service passed to its builder is checked
  // for null and then not kept.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Root component, created once by Builder.build(). Its provider fields are assigned only in
  // initialize and are then read by child components and by injectApp2.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<INet> provideNetHelperProvider;

    private Provider<Context> provideContextProvider;

    private Provider<IPrefStorage> provideDataStoreProvider;

    private Provider<IApiHelper> provideApiHelperProvider;

    private Provider<AppDatabase> provideRoomDbProvider;

    private Provider<IDbHelper> provideDbHelperProvider;

    private Provider<Repository> repositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must run inside the constructor, before any builder is handed out, because child
      // components read these provider fields directly and would otherwise see null.
      initialize(applicationContextModuleParam);

    }

    /**
     * The @Singleton bindings of RepositoryModule and Repository are wrapped in DoubleCheck, so each
     * is created once per component; Gson is unscoped and built anew for every consumer. Every
     * Context requested here is the application context.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Order matters: each provider is assigned after the providers passed into it. For example,
      // provideApiHelperProvider needs provideNetHelperProvider and provideDataStoreProvider
      // already set. Moving a line above its inputs would pass null into the factory.
      this.provideNetHelperProvider = DoubleCheck.provider(RepositoryModule_ProvideNetHelperFactory.create());
      // Not wrapped in DoubleCheck: each get() asks the module again, which returns the
      // application context.
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      // The preference store is built from the application context once, on first get(), and the
      // same instance then goes to the API helper, the database helper and Repository.
      this.provideDataStoreProvider = DoubleCheck.provider(RepositoryModule_ProvideDataStoreFactory.create(provideContextProvider));
      this.provideApiHelperProvider = DoubleCheck.provider(RepositoryModule_ProvideApiHelperFactory.create(provideNetHelperProvider, provideDataStoreProvider));
      // The AppDatabase object is created once, on first demand, and shared by every consumer of
      // provideDbHelperProvider.
      this.provideRoomDbProvider = DoubleCheck.provider(RepositoryModule_ProvideRoomDbFactory.create(provideContextProvider));
      // The database helper shares its IPrefStorage with the API helper, because both receive the
      // one DoubleCheck provider. Its Gson comes from an unscoped factory and is its own.
      this.provideDbHelperProvider = DoubleCheck.provider(RepositoryModule_ProvideDbHelperFactory.create(provideRoomDbProvider, RepositoryModule_ProvideDefaultGsonFactory.create(), provideDataStoreProvider));
      // Repository is built on the first get(), which in turn builds its three inputs. The same
      // instance then goes to App and to every view model.
      this.repositoryProvider = DoubleCheck.provider(Repository_Factory.create(provideApiHelperProvider, provideDataStoreProvider, provideDbHelperProvider));
    }

    @Override
    public void injectApp(App app) {
      // Delegates to injectApp2, which returns the App instance; this override returns nothing.
      injectApp2(app);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    private App injectApp2(App instance) {
      // This get() forces the whole repository graph to be built while App is injected: network
      // helper, preferences, AppDatabase object and database helper.
      App_MembersInjector.injectRepository(instance, repositoryProvider.get());
      return instance;
    }
  }
}
