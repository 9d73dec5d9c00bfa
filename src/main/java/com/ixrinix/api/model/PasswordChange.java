/*
 * Declares no fields or methods; instances carry no data of their own.
 */
package com.ixrinix.api.model;

public class PasswordChange {
}
