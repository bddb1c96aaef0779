/*
 * Builds a dialog whose content view is a library container layout that subclasses fill through
 * getContainer. The container is inflated in onCreate, so getContainer returns null until the
 * dialog is first created.
 */
package com.mitaro.apps.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnolix.apps.lib.resource.LibLayouts;
import com.calnolix.apps.lib.resource.LibStyles;

public class ContainerDialog extends Dialog {
    protected ViewGroup container;

    protected ViewGroup getContainer() {
        return container;
    }

    public ContainerDialog(Context context, int theme) {
        // A theme of zero or below selects the library default dialog theme, so callers can pass 0
        // for the default.
        super(context, theme <= 0 ? getDefaultTheme() : theme);
    }

    public static int getDefaultTheme() {
        return LibStyles.LibTheme_Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(LibLayouts.lib_dialog_container, null, false);
        setContentView(container);
        setCanceledOnTouchOutside(true);
    }
}
