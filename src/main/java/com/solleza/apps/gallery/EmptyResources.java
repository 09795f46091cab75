/*
 * Declares a final class with no members and no methods.
 */
package com.solleza.apps.gallery;

public final class EmptyResources {
}
