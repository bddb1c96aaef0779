/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.calnolix.apps.library.upgrade;

class ReservedStub {}
