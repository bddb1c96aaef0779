/*
 * Toolbar for the search screen, holding a keyword field and search, clear, back, scan and
 * course-link buttons. bindListeners tags each view with a string and routes its clicks to this
 * fragment's onClick, which picks the action by tag. The keyword field also gets an editor action
 * listener and a text watcher. The getters look up children of the layout inflated in onCreateView
 * and are first used from onActivityCreated.
 */
package com.calnolix.apps.kuke.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.utils.ActivityLauncher;
import com.mitaro.apps.fragment.ToolbarFragment;
import com.mitaro.common.Logger;

public class SearchToolbarFragment extends ToolbarFragment {
    public static final String TAG = SearchToolbarFragment.class.getSimpleName();
    private void bindListeners() {
        EditText keywordEdit = this.getKeywordEdit();
        // Each view is checked for null, so a layout that lacks one simply leaves it unbound.
        if(keywordEdit != null) {
            keywordEdit.setTag("keyword");
            keywordEdit.setOnClickListener(this);
            keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
        }

        View searchButton = this.getSearchButton();
        if(searchButton != null) {
            searchButton.setTag("search");
            searchButton.setOnClickListener(this);
        }

        View clearButton = this.getClearButton();
        if(clearButton != null) {
            clearButton.setTag("clear");
            clearButton.setOnClickListener(this);
        }

        View backButton = this.getBackButton();
        if(backButton != null) {
            backButton.setTag("back");
            backButton.setOnClickListener(this);
        }

        View qrCodeButton = this.getQrCodeButton();
        if(qrCodeButton != null) {
            qrCodeButton.setTag("qr_code");
            qrCodeButton.setOnClickListener(this);
        }

        View courseLinkButton = this.getCourseLinkButton();
        if(courseLinkButton != null) {
            courseLinkButton.setTag("course_link");
            courseLinkButton.setOnClickListener(this);
        }

    }

    public EditText getKeywordEdit() {
        // getView returns null before onCreateView has run, so none of these getters may be called
        // earlier.
        return (EditText)this.getView().findViewById(R.id.keyword_text);
    }

    public ImageView getSearchButton() {
        return (ImageView)this.getView().findViewById(R.id.search_btn);
    }

    public ImageView getClearButton() {
        return (ImageView)this.getView().findViewById(R.id.clear_btn);
    }

    public ImageView getBackButton() {
        return (ImageView)this.getView().findViewById(R.id.back_btn);
    }

    public ImageView getQrCodeButton() {
        return (ImageView)this.getView().findViewById(R.id.qr_code_btn);
    }

    public ImageView getCourseLinkButton() {
        return (ImageView)this.getView().findViewById(R.id.course_link_btn);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.bindListeners();
    }

    public void onClick(View view) {
        if("search".equals(view.getTag())) {
            // An empty keyword returns early, so the base class never receives a search with
            // nothing typed. The text is not trimmed, so spaces count as a keyword.
            if(TextUtils.isEmpty(this.getKeywordEdit().getText().toString())) {
                return;
            }
        } else if("clear".equals(view.getTag())) {
            // Setting null makes the EditText show empty text.
            this.getKeywordEdit().setText((CharSequence) null);
        } else if(!"back".equals(view.getTag())) {
            if("qr_code".equals(view.getTag())) {
                // The scanner opens first, and the base class still receives the click afterwards.
                ActivityLauncher.openScanner(this.getActivity());
            }
        }

        // Every tap except an empty search reaches the base class handler.
        super.onClick(view);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo(TAG, "#### onCreateView");
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        return inflater.inflate(R.layout.search_toolbar, container, false);
    }
}
