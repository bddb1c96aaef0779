/*
 * Shows a titled single-choice list in a dialog, with the row at a given index checked at the
 * start. The constructor keeps the caller's title, list, index and listener, and onCreate applies
 * them once the content layout exists. The cancel and confirm buttons get CancelClickListener and
 * ConfirmClickListener. The confirm listener reads the package-visible listener, listView and
 * items fields to report the checked row, and both listeners close the dialog.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.apps.res.Ids;
import com.calnolix.apps.res.Layouts;
import com.calnolix.apps.res.Styles;

import java.util.ArrayList;

public class PageChoiceDialog extends Dialog
{
    private Context context = null;

    /**
     * Read by ConfirmClickListener. When it is null, confirm only closes the dialog.
     */
    PageChoiceListener listener = null; 
    private View cancelButton = null;    
    private View confirmButton = null;
    ListView listView = null; 
    
    private String title = null;
    private int selectedIndex = 0;
    
    /**
     * A raw list of row labels; ConfirmClickListener casts the chosen entry to String.
     */
    ArrayList items = null;
    public PageChoiceDialog(Context ctx, String title, ArrayList data, int index, PageChoiceListener pageChoiceListener)
    {
        super(ctx, Styles.Theme_PageDialog);
        context = ctx;
        this.title = title;
        items = data;
        selectedIndex = index;
        listener = pageChoiceListener;
    }
    
    private void setupViews()
    {
        cancelButton = (View) findViewById(Ids.cancel_btn);
        confirmButton = (View) findViewById(Ids.confirm_btn);
        listView = (ListView) findViewById(Ids.listview);
        TextView titleView = (TextView) findViewById(Ids.title);
        
        titleView.setText(title);
        
        // With a null or empty list, no adapter is set and no row is checked, so confirm reports
        // nothing.
        if (listView != null && items != null && items.size() > 0) {
            listView.setAdapter(new ArrayAdapter(context, Layouts.single_choice_item,  items));
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selectedIndex, true);
        }
        
        // Each button is optional in the layout, and a missing one gets no listener.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(PageChoiceDialog.this));
        }      
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ConfirmClickListener(PageChoiceDialog.this));
        }
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because findViewById searches it.
        setContentView(Layouts.singlechoice_view);
        
        setupViews();
    }
}
