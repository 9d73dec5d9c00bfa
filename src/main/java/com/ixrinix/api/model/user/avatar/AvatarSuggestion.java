/*
 * An empty class whose instances hold no state of their own.
 */
package com.ixrinix.api.model.user.avatar;

public class AvatarSuggestion {
}
