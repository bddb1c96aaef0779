package com.calnolix.apps.iemaker.base;

/**
 * Orders a course list can be sorted in.
 */
public enum BaseUtils$SORT_TYPE {
    DATE, NAME,
};
