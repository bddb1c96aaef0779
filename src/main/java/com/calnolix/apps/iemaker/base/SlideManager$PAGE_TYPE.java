package com.calnolix.apps.iemaker.base;

/**
 * Kinds of slide page a course can hold.
 */
public enum SlideManager$PAGE_TYPE {
    PDF_IMAGE, IMAGE, WHITEBOARD, VIDEO,
};
