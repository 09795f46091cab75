/*
 * Empty final class with no members and no behavior.
 */
package com.solleza.AR1.engine;

public final class Placeholder {
}
