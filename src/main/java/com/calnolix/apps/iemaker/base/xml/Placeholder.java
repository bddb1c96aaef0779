/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calnolix.apps.iemaker.base.xml;

class Placeholder
{

}
