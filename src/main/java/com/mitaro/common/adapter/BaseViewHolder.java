/*
 * A plain holder with one public field; subclasses can add the views of their row.
 */
package com.mitaro.common.adapter;

/**
 * Row tag; item is the object the row shows.
 */
public class BaseViewHolder {
    public Object item;
}
