/*
 * Acts as an image button that, on click, asks the ShareController for its clients and shows a
 * PageChoiceDialog listing each client's connection name, with an enabled client preselected. The
 * dialog reports back through a SmartHubChoiceListener built with this view. When the controller
 * returns no clients, the button switches to its gray, disabled look. Without a controller set
 * through setShareManager, a click does nothing.
 */
package com.calnolix.apps.iemaker.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calnolix.apps.iemaker.base.share.ShareClient;
import com.calnolix.apps.iemaker.base.share.ShareController;
import com.calnolix.apps.res.Drawables;
import com.calnolix.apps.res.Strings;

import java.util.ArrayList;

public class SmartHub extends ImageView implements View.OnClickListener
{

    private Context context = null;

    SmartHubItemListener choiceCallback = null;

    ArrayList shareItems = null;

    private ShareController shareManager = null;

    PageChoiceDialog dialog = null;

    private PageChoiceListener dialogCallback = new SmartHubChoiceListener(this);

    public SmartHub(Context context)
    {
        this(context, null);
    }

    public SmartHub(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setImageResource(Drawables.sharebox);
        setOnClickListener(this);
        enable();
    }

    private void showShareDialog()
    {
        if (shareManager != null)
        {
            shareItems = shareManager.getClients();
            if (shareItems != null && shareItems.size() > 0)
            {
                ArrayList choiceList = new ArrayList();
                // If several clients are enabled, the last one wins, and with none enabled index 0
                // is used. Example: clients disabled, enabled, enabled give 2.
                int enabledChoice = 0;
                for (int i = 0; i < shareItems.size(); i++)
                {
                    ShareClient sc = (ShareClient) shareItems.get(i);
                    if (sc.isEnabled())
                    {
                        enabledChoice = i;
                    }
                    choiceList.add(sc.connection.getName());
                }
                
                // Any dialog still showing is closed first, so only one list is on screen at a
                // time.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                dialog = new PageChoiceDialog(context, 
                        context.getString(Strings.smart_hub),
                        choiceList, 
                        enabledChoice, dialogCallback);
                // A tap outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
            else
            {
                // A disabled view does not fire its click listener, so the button stays inert
                // until enable is called again.
                disable();
            }
        }
    }

    public void enable()
    {
        setEnabled(true);
        setImageResource(Drawables.sharebox);
    }

    public void disable()
    {
        setEnabled(false);
        setImageResource(Drawables.sharebox_gray);
    }

    @Override
    public void onClick(View v)
    {
        showShareDialog();
    }

    public void setChoiceCallback(SmartHubItemListener c)
    {
        choiceCallback = c;
    }

    public void setShareManager(ShareController m)
    {
        shareManager = m;
    }

}
