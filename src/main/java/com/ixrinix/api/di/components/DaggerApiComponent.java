/*
 * Wires one ApiModule into the repository builders: initialize turns the module's provide methods
 * into Provider objects, and each inject call hands a repository builder to a MembersInjector that
 * fills it from those providers. Data moves in one direction. Configuration and ObjectMapper feed
 * a ServiceGenerator, the ServiceGenerator feeds all seventeen service providers, and the services
 * together with the ObjectMapper feed the eighteen injectors. Thirteen of the twenty providers are
 * wrapped in DoubleCheck, which gives one shared instance per component, and the other seven are
 * stored bare. A component can be created only through Builder, and Builder requires a module
 * before build.
 */
package com.ixrinix.api.di.components;

import com.ixrinix.api.Configuration;
import com.ixrinix.api.ServiceGenerator;
import com.ixrinix.api.di.modules.ApiModule;
import com.ixrinix.api.di.modules.ApiModule_ProvideAbilityServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideActivityServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideBubbleServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideCommentServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideConfigurationFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideContentServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideCreationServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideCustomStyleServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideGalleryServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideGroupServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideLandingUrlsServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideNotificationServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideOAuthServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideObjectMapperFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvidePartnerApplicationServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideReportServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideSchoolServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideServiceGeneratorFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideUploadServiceFactory;
import com.ixrinix.api.di.modules.ApiModule_ProvideUserServiceFactory;
import com.ixrinix.api.repository.AbilityRepositoryBuilder;
import com.ixrinix.api.repository.AbilityRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.ActivityRepositoryBuilder;
import com.ixrinix.api.repository.ActivityRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.AvatarRepositoryBuilder;
import com.ixrinix.api.repository.AvatarRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.BubbleRepositoryBuilder;
import com.ixrinix.api.repository.BubbleRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.CommentRepositoryBuilder;
import com.ixrinix.api.repository.CommentRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.ContentRepositoryBuilder;
import com.ixrinix.api.repository.ContentRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.CreationRepositoryBuilder;
import com.ixrinix.api.repository.CreationRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.CustomStyleRepositoryBuilder;
import com.ixrinix.api.repository.CustomStyleRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.GalleryRepositoryBuilder;
import com.ixrinix.api.repository.GalleryRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.GroupRepositoryBuilder;
import com.ixrinix.api.repository.GroupRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.LandingUrlsRepositoryBuilder;
import com.ixrinix.api.repository.LandingUrlsRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.NotificationRepositoryBuilder;
import com.ixrinix.api.repository.NotificationRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.OAuthRepositoryBuilder;
import com.ixrinix.api.repository.OAuthRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.PartnerApplicationRepositoryBuilder;
import com.ixrinix.api.repository.PartnerApplicationRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.ReportRepositoryBuilder;
import com.ixrinix.api.repository.ReportRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.SchoolRepositoryBuilder;
import com.ixrinix.api.repository.SchoolRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.UserFollowingRepositoryBuilder;
import com.ixrinix.api.repository.UserFollowingRepositoryBuilder_MembersInjector;
import com.ixrinix.api.repository.UserRepositoryBuilder;
import com.ixrinix.api.repository.UserRepositoryBuilder_MembersInjector;
import com.ixrinix.api.service.AbilityService;
import com.ixrinix.api.service.ActivityService;
import com.ixrinix.api.service.BubbleService;
import com.ixrinix.api.service.CommentService;
import com.ixrinix.api.service.ContentService;
import com.ixrinix.api.service.CreationService;
import com.ixrinix.api.service.CustomStyleService;
import com.ixrinix.api.service.GalleryService;
import com.ixrinix.api.service.GroupService;
import com.ixrinix.api.service.LandingUrlsService;
import com.ixrinix.api.service.NotificationService;
import com.ixrinix.api.service.OAuthService;
import com.ixrinix.api.service.PartnerApplicationService;
import com.ixrinix.api.service.ReportService;
import com.ixrinix.api.service.SchoolService;
import com.ixrinix.api.service.UploadService;
import com.ixrinix.api.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every provider and injector field is assigned once, in initialize, and never again. As a result,
 * all inject calls on one instance draw on the same provider objects.
 */
public final class DaggerApiComponent implements ApiComponent {
  /**
   * These fields are declared in a different order from the one in which initialize assigns them.
   * Only the assignment order matters: each provider must be set before initialize passes it to
   * another factory.
   */
  private Provider<ActivityService> provideActivityServiceProvider;

  private Provider<AbilityService> provideAbilityServiceProvider;

  private Provider<NotificationService> provideNotificationServiceProvider;

  private Provider<ReportService> provideReportServiceProvider;

  private Provider<CommentService> provideCommentServiceProvider;

  private Provider<GroupService> provideGroupServiceProvider;

  private Provider<UserService> provideUserServiceProvider;

  /**
   * Only two consumers read this provider: the ServiceGenerator factory and the
   * OAuthRepositoryBuilder injector. Because it is wrapped in DoubleCheck, both receive the same
   * Configuration within one component.
   */
  private Provider<Configuration> provideConfigurationProvider;

  private Provider<CreationService> provideCreationServiceProvider;

  private Provider<UploadService> provideUploadServiceProvider;

  private Provider<GalleryService> provideGalleryServiceProvider;

  private Provider<LandingUrlsService> provideLandingUrlsServiceProvider;

  private Provider<CustomStyleService> provideCustomStyleServiceProvider;

  private Provider<SchoolService> provideSchoolServiceProvider;

  private Provider<PartnerApplicationService> providePartnerApplicationServiceProvider;

  /**
   * The ObjectMapper goes into the ServiceGenerator and into each of the eighteen injectors.
   * Because it is wrapped in DoubleCheck, all of them share one mapper per component.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;

  /**
   * All seventeen service factories take this provider, so every service depends on one
   * ServiceGenerator. If this provider is assigned late in initialize, every service factory
   * captures null.
   */
  private Provider<ServiceGenerator> provideServiceGeneratorProvider;

  private Provider<OAuthService> provideOAuthServiceProvider;

  private Provider<BubbleService> provideBubbleServiceProvider;

  private Provider<ContentService> provideContentServiceProvider;

  /**
   * There is one injector per repository builder type, and each is used by exactly one inject
   * overload below. Some injectors share a service provider. For example, the User, UserFollowing
   * and Avatar injectors all take provideUserServiceProvider.
   */
  private MembersInjector<OAuthRepositoryBuilder> oAuthRepositoryBuilderMembersInjector;

  private MembersInjector<CreationRepositoryBuilder> creationRepositoryBuilderMembersInjector;

  private MembersInjector<UserRepositoryBuilder> userRepositoryBuilderMembersInjector;

  private MembersInjector<GalleryRepositoryBuilder> galleryRepositoryBuilderMembersInjector;

  private MembersInjector<LandingUrlsRepositoryBuilder> landingUrlsRepositoryBuilderMembersInjector;

  private MembersInjector<CustomStyleRepositoryBuilder> customStyleRepositoryBuilderMembersInjector;

  private MembersInjector<ActivityRepositoryBuilder> activityRepositoryBuilderMembersInjector;

  private MembersInjector<CommentRepositoryBuilder> commentRepositoryBuilderMembersInjector;

  private MembersInjector<UserFollowingRepositoryBuilder> userFollowingRepositoryBuilderMembersInjector;

  private MembersInjector<GroupRepositoryBuilder> groupRepositoryBuilderMembersInjector;

  private MembersInjector<BubbleRepositoryBuilder> bubbleRepositoryBuilderMembersInjector;

  private MembersInjector<ReportRepositoryBuilder> reportRepositoryBuilderMembersInjector;

  private MembersInjector<AvatarRepositoryBuilder> avatarRepositoryBuilderMembersInjector;

  private MembersInjector<NotificationRepositoryBuilder> notificationRepositoryBuilderMembersInjector;

  private MembersInjector<AbilityRepositoryBuilder> abilityRepositoryBuilderMembersInjector;

  private MembersInjector<PartnerApplicationRepositoryBuilder> partnerApplicationRepositoryBuilderMembersInjector;

  private MembersInjector<ContentRepositoryBuilder> contentRepositoryBuilderMembersInjector;

  private MembersInjector<SchoolRepositoryBuilder> schoolRepositoryBuilderMembersInjector;

  /**
   * The constructor is private, so build is the only way in, and build always passes its own
   * Builder. The assert runs only when the JVM has assertions enabled.
   */
  private DaggerApiComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no module set, so build fails until apiModule is called
   * on that Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statement order matters here. A field read before it is assigned yields null, and that null
   * would be captured inside the factory that receives it. No service is created during this
   * method: a DoubleCheck provider calls its underlying factory only on the first get, so the cost
   * lands on the first injection that needs that service.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Configuration and ObjectMapper must come first because the ServiceGenerator factory just
    // below takes both providers.
    this.provideConfigurationProvider =
        DoubleCheck.provider(ApiModule_ProvideConfigurationFactory.create(builder.apiModule));

    this.provideObjectMapperProvider =
        DoubleCheck.provider(ApiModule_ProvideObjectMapperFactory.create(builder.apiModule));

    // Example: inject(UserRepositoryBuilder) followed by inject(GalleryRepositoryBuilder) on one
    // component both reach this provider through their service providers. The module's
    // ServiceGenerator method is still invoked at most once, because DoubleCheck keeps the first
    // result.
    this.provideServiceGeneratorProvider =
        DoubleCheck.provider(
            ApiModule_ProvideServiceGeneratorFactory.create(
                builder.apiModule,
                provideConfigurationProvider,
                provideObjectMapperProvider));

    // The OAuth injector is assigned right after this provider. It is the only injector that also
    // takes Configuration.
    this.provideOAuthServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideOAuthServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.oAuthRepositoryBuilderMembersInjector =
        OAuthRepositoryBuilder_MembersInjector.create(
            provideOAuthServiceProvider, provideConfigurationProvider, provideObjectMapperProvider);

    // Creation, Upload and Gallery services are all assigned before the creation injector, because
    // that injector needs all three plus the ObjectMapper.
    this.provideCreationServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideCreationServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.provideUploadServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideUploadServiceFactory.create(
                builder.apiModule, provideServiceGeneratorProvider));

    this.provideGalleryServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideGalleryServiceFactory.create(
                builder.apiModule, provideServiceGeneratorProvider));

    // The Gallery service provider passed here is the same object the gallery injector receives
    // further down. A CreationRepositoryBuilder and a GalleryRepositoryBuilder therefore share one
    // GalleryService per component.
    this.creationRepositoryBuilderMembersInjector =
        CreationRepositoryBuilder_MembersInjector.create(
            provideCreationServiceProvider,
            provideObjectMapperProvider,
            provideUploadServiceProvider,
            provideGalleryServiceProvider);

    this.provideUserServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideUserServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    // The User service provider is shared by three injectors: this one, UserFollowing and Avatar.
    // Because the provider is wrapped in DoubleCheck, all three receive the same UserService
    // within one component.
    this.userRepositoryBuilderMembersInjector =
        UserRepositoryBuilder_MembersInjector.create(
            provideUserServiceProvider, provideObjectMapperProvider);

    this.galleryRepositoryBuilderMembersInjector =
        GalleryRepositoryBuilder_MembersInjector.create(
            provideGalleryServiceProvider, provideObjectMapperProvider);

    this.provideLandingUrlsServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideLandingUrlsServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.landingUrlsRepositoryBuilderMembersInjector =
        LandingUrlsRepositoryBuilder_MembersInjector.create(
            provideLandingUrlsServiceProvider, provideObjectMapperProvider);

    this.provideCustomStyleServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideCustomStyleServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.customStyleRepositoryBuilderMembersInjector =
        CustomStyleRepositoryBuilder_MembersInjector.create(
            provideCustomStyleServiceProvider, provideObjectMapperProvider);

    this.provideActivityServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideActivityServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.activityRepositoryBuilderMembersInjector =
        ActivityRepositoryBuilder_MembersInjector.create(
            provideActivityServiceProvider, provideObjectMapperProvider);

    this.provideCommentServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideCommentServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.commentRepositoryBuilderMembersInjector =
        CommentRepositoryBuilder_MembersInjector.create(
            provideCommentServiceProvider, provideObjectMapperProvider);

    // UserFollowing reuses the User service provider instead of a provider of its own, so it must
    // come after that provider's assignment.
    this.userFollowingRepositoryBuilderMembersInjector =
        UserFollowingRepositoryBuilder_MembersInjector.create(
            provideUserServiceProvider, provideObjectMapperProvider);

    // Group is the last service provider wrapped in DoubleCheck. The statements from Bubble onward
    // store their factories bare.
    this.provideGroupServiceProvider =
        DoubleCheck.provider(ApiModule_ProvideGroupServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider));

    this.groupRepositoryBuilderMembersInjector =
        GroupRepositoryBuilder_MembersInjector.create(
            provideGroupServiceProvider, provideObjectMapperProvider);

    // Unlike the providers above, this and the later service factories are stored directly rather
    // than passed through DoubleCheck.provider. Moving a line between the two groups changes which wrapping its
    // provider gets, so keep each line's form when reordering.
    this.provideBubbleServiceProvider =
        ApiModule_ProvideBubbleServiceFactory.create(
                builder.apiModule, provideServiceGeneratorProvider);

    // The Bubble service provider is stored without a DoubleCheck wrapper, so nothing here
    // memoizes it. Whether two BubbleRepositoryBuilder injections see the same BubbleService
    // depends only on the module's own provide method.
    this.bubbleRepositoryBuilderMembersInjector =
        BubbleRepositoryBuilder_MembersInjector.create(
            provideBubbleServiceProvider, provideObjectMapperProvider);

    this.provideReportServiceProvider =
        ApiModule_ProvideReportServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    // The Report service is also unwrapped, so the same per-injection behaviour as Bubble applies
    // to ReportRepositoryBuilder.
    this.reportRepositoryBuilderMembersInjector =
        ReportRepositoryBuilder_MembersInjector.create(
            provideReportServiceProvider, provideObjectMapperProvider);

    // The Avatar injector takes the DoubleCheck-wrapped User service provider, not a separate
    // avatar service. It therefore shares its UserService with the User and UserFollowing
    // injectors.
    this.avatarRepositoryBuilderMembersInjector =
        AvatarRepositoryBuilder_MembersInjector.create(
            provideUserServiceProvider, provideObjectMapperProvider);

    this.provideNotificationServiceProvider =
        ApiModule_ProvideNotificationServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    this.notificationRepositoryBuilderMembersInjector =
        NotificationRepositoryBuilder_MembersInjector.create(
            provideNotificationServiceProvider, provideObjectMapperProvider);

    // The Ability, PartnerApplication, Content and School services follow the same unwrapped
    // pattern. Each injector is assigned immediately after its service provider.
    this.provideAbilityServiceProvider =
        ApiModule_ProvideAbilityServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    this.abilityRepositoryBuilderMembersInjector =
        AbilityRepositoryBuilder_MembersInjector.create(
            provideAbilityServiceProvider, provideObjectMapperProvider);

    this.providePartnerApplicationServiceProvider =
        ApiModule_ProvidePartnerApplicationServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    this.partnerApplicationRepositoryBuilderMembersInjector =
        PartnerApplicationRepositoryBuilder_MembersInjector.create(
            providePartnerApplicationServiceProvider, provideObjectMapperProvider);

    this.provideContentServiceProvider =
        ApiModule_ProvideContentServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    this.contentRepositoryBuilderMembersInjector =
        ContentRepositoryBuilder_MembersInjector.create(
            provideContentServiceProvider, provideObjectMapperProvider);

    // School is the final pair, and no later statement in initialize reads these providers. A new
    // pair can be appended after it as long as every provider it takes is already assigned above.
    this.provideSchoolServiceProvider =
        ApiModule_ProvideSchoolServiceFactory.create(
            builder.apiModule, provideServiceGeneratorProvider);

    this.schoolRepositoryBuilderMembersInjector =
        SchoolRepositoryBuilder_MembersInjector.create(
            provideSchoolServiceProvider, provideObjectMapperProvider);
  }

  /**
   * Each inject overload only delegates to its injector from initialize, and the constructor has
   * already run initialize. Overloads are chosen at compile time by the argument's static type. An
   * object passed as a supertype declared here gets that supertype's injector.
   */
  @Override
  public final void inject(OAuthRepositoryBuilder target) {
    oAuthRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(CreationRepositoryBuilder target) {
    // The creation injector draws on four providers: three of them DoubleCheck-wrapped services,
    // plus the ObjectMapper.
    creationRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(UserRepositoryBuilder target) {
    userRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(GalleryRepositoryBuilder target) {
    galleryRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(LandingUrlsRepositoryBuilder target) {
    landingUrlsRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(CustomStyleRepositoryBuilder target) {
    customStyleRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(ActivityRepositoryBuilder target) {
    activityRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(CommentRepositoryBuilder target) {
    commentRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(UserFollowingRepositoryBuilder target) {
    // This overload and the Avatar overload use injectors backed by the same User service provider
    // as inject(UserRepositoryBuilder).
    userFollowingRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(GroupRepositoryBuilder target) {
    groupRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(BubbleRepositoryBuilder target) {
    // This overload differs from the OAuth through Group overloads above. The service behind it
    // comes from an unwrapped factory, so no memoizing happens in this class.
    bubbleRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(ReportRepositoryBuilder target) {
    reportRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(AvatarRepositoryBuilder target) {
    avatarRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(NotificationRepositoryBuilder target) {
    notificationRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(AbilityRepositoryBuilder target) {
    abilityRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(PartnerApplicationRepositoryBuilder target) {
    partnerApplicationRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(ContentRepositoryBuilder target) {
    contentRepositoryBuilderMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(SchoolRepositoryBuilder target) {
    // This is the last overload. Adding a repository builder means adding a field, an assignment
    // in initialize and an overload like this one.
    schoolRepositoryBuilderMembersInjector.injectMembers(target);
  }

  /**
   * Builder holds only the module. build may be called more than once, and each call creates a
   * separate component with its own DoubleCheck wrappers. For example, two builds from one Builder
   * give two independent ServiceGenerator instances, at most one per component.
   */
  public static final class Builder {
    /**
     * The field stays null until apiModule is called, and build checks exactly that.
     */
    private ApiModule apiModule;

    /**
     * The constructor is private, so a Builder can come only from DaggerApiComponent.builder().
     */
    private Builder() {
    }

    /**
     * The return type is the ApiComponent interface, so callers reach the component only through
     * its declared methods.
     */
    public final ApiComponent build() {
      if (apiModule == null) {
        // The message is the module's canonical class name followed by " must be set". It is
        // thrown before any provider exists, so a failed build leaves nothing half-built.
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      // Passing this Builder lets initialize read the module field directly, which is why it needs
      // no parameter of its own.
      return new DaggerApiComponent(this);
    }

    /**
     * Calling this again replaces the module, so only the last one set before build is used.
     * Components already built keep the module they were made with, because initialize reads this
     * field only once. The value passes through Preconditions.checkNotNull before it is stored.
     */
    public final Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
