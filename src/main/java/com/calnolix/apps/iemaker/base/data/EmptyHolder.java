/*
 * A class with no fields and no methods, so it carries no state.
 */
package com.calnolix.apps.iemaker.base.data;

public class EmptyHolder {

}
