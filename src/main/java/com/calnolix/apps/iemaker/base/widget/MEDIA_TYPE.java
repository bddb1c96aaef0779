/*
 * Selector for the media dialog, with no fields or behaviour beyond its two constants.
 */
package com.calnolix.apps.iemaker.base.widget;

/**
 * What the media dialog plays.
 */
enum MEDIA_TYPE {
    VIDEO, AUDIO
}
