/*
 * An empty final class; Java supplies it a public no-argument constructor.
 */
package com.calnolix.apps.lib.resource;

public final class LibResources {
}
