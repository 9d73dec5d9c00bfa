/*
 * Declares one inject method per repository builder. The component built from ApiModule implements
 * them, filling each builder from what that module provides. A builder type with no method here
 * cannot be injected, so a new repository builder needs its own overload. The builders get shared
 * instances of the module's singleton-scoped services and fresh objects for the unscoped ones.
 */
package com.ixrinix.api.di.components;

import com.ixrinix.api.repository.AbilityRepositoryBuilder;
import com.ixrinix.api.repository.ActivityRepositoryBuilder;
import com.ixrinix.api.repository.AvatarRepositoryBuilder;
import com.ixrinix.api.repository.BubbleRepositoryBuilder;
import com.ixrinix.api.repository.CommentRepositoryBuilder;
import com.ixrinix.api.repository.ContentRepositoryBuilder;
import com.ixrinix.api.repository.CreationRepositoryBuilder;
import com.ixrinix.api.repository.CustomStyleRepositoryBuilder;
import com.ixrinix.api.repository.GalleryRepositoryBuilder;
import com.ixrinix.api.repository.GroupRepositoryBuilder;
import com.ixrinix.api.repository.LandingUrlsRepositoryBuilder;
import com.ixrinix.api.repository.NotificationRepositoryBuilder;
import com.ixrinix.api.repository.OAuthRepositoryBuilder;
import com.ixrinix.api.repository.PartnerApplicationRepositoryBuilder;
import com.ixrinix.api.repository.ReportRepositoryBuilder;
import com.ixrinix.api.repository.SchoolRepositoryBuilder;
import com.ixrinix.api.repository.UserRepositoryBuilder;
import com.ixrinix.api.repository.UserFollowingRepositoryBuilder;

/**
 * Fills each repository builder with its services and the object mapper.
 */
public interface ApiComponent {
  /**
   * Overloads are chosen by the argument's static type, so a builder must be passed as its own
   * class, not a supertype.
   */
  void inject(OAuthRepositoryBuilder builder);

  void inject(CreationRepositoryBuilder builder);

  void inject(UserRepositoryBuilder builder);

  void inject(GalleryRepositoryBuilder builder);

  void inject(LandingUrlsRepositoryBuilder builder);

  void inject(CustomStyleRepositoryBuilder builder);

  void inject(ActivityRepositoryBuilder builder);

  void inject(CommentRepositoryBuilder builder);

  void inject(UserFollowingRepositoryBuilder builder);

  void inject(GroupRepositoryBuilder builder);

  void inject(BubbleRepositoryBuilder builder);

  void inject(ReportRepositoryBuilder builder);

  void inject(AvatarRepositoryBuilder builder);

  void inject(NotificationRepositoryBuilder builder);

  void inject(AbilityRepositoryBuilder builder);

  void inject(PartnerApplicationRepositoryBuilder builder);

  void inject(ContentRepositoryBuilder builder);

  void inject(SchoolRepositoryBuilder builder);
}
