package com.calnolix.apps.res;

/**
 * Declares no members and holds no state.
 */
public final class ResourceBase {
}
