/*
 * Frame controller for the entry screen. On first use, createView builds one EntryView, finds its
 * link, switch and close images by their ID constants and registers itself as their click
 * listener, then returns that same view on later calls. onClick dispatches on the view ID: both
 * account buttons start BindingAccountViewController and differ only in the "from" argument (1 for
 * link, 2 for switch), while the close icon calls goBack.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.ViewFrame;

public class MainViewController extends ViewFrame implements View.OnClickListener {

    private ImageView linkAccountButton, switchAccountButton, closeButton;

    private final String tag = "MainViewContainer";
    private EntryView entryView;

    @Override
    public View createView(Context context, ResourceManager resourceManager) {
        // Because the view is cached, the lookups and listener registration happen only once,
        // however often createView is called.
        if (entryView == null) {
            entryView = new EntryView(context, resourceManager);
            // The cast depends on EntryView having put an ImageView under this ID; an absent ID
            // returns null, and the next line would then fail.
            linkAccountButton = (ImageView) entryView
                    .findViewById(EntryView.ID_LINK_ACCOUNT);
            linkAccountButton.setOnClickListener(this);

            switchAccountButton = (ImageView) entryView
                    .findViewById(EntryView.ID_SWITCH_ACCOUNT);
            switchAccountButton.setOnClickListener(this);

            closeButton = (ImageView) entryView
                    .findViewById(EntryView.ID_CLOSE);
            closeButton.setOnClickListener(this);

        }
        return entryView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case EntryView.ID_LINK_ACCOUNT:
                setAnimations(null, null);
                Bundle linkArguments = new Bundle();
                linkArguments.putInt("from", 1);
                startFrame(BindingAccountViewController.class, linkArguments);
                break;
            case EntryView.ID_SWITCH_ACCOUNT:
                setAnimations(null, null);
                Bundle switchArguments = new Bundle();
                switchArguments.putInt("from", 2);
                startFrame(BindingAccountViewController.class, switchArguments);
                break;
            case EntryView.ID_CLOSE:
                goBack();
                break;
        }
    }
}
