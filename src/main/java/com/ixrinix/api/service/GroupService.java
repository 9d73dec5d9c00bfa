/*
 * No methods are declared, so this type carries no requests.
 */
package com.ixrinix.api.service;

public interface GroupService {
}
