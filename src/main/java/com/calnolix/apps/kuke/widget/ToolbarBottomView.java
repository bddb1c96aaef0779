/*
 * A bottom tab bar with home, mine and more tabs, inflated into the inherited container. Each tab
 * layout is tagged with its name and sends its clicks to ToolbarView.onClick. setSelected marks
 * the named tab's label and icon as selected and clears those of the other tabs. It remembers the
 * name, so a repeated call with the same tab does nothing.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.mitaro.apps.data.UserInfo;
import com.mitaro.apps.widget.ToolbarView;

public class ToolbarBottomView extends ToolbarView {
	
	/**
	 * No tab is selected at first, so the first setSelected marks its tab.
	 */
	private String selectedTab = "";
	
	public ToolbarBottomView(Context context) {
		this(context, null);
	}
	
	public ToolbarBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toolbar_bottom, this, true);
		bindClickListeners();
	}
	
	private void bindClickListeners() {
    	View homeButton = getHomeLayout();
    	if(homeButton != null) {
    		// These tag strings are the same names setSelected compares with.
    		homeButton.setTag("home");
    		homeButton.setOnClickListener(this);
    	}
    	
    	View mineButton = getMineLayout();
    	if(mineButton != null) {
    		mineButton.setTag("mine");
    		mineButton.setOnClickListener(this);
    	}
    	
    	View moreButton = getMoreLayout();
    	if(moreButton != null) {
    		moreButton.setTag("more");
    		moreButton.setOnClickListener(this);
    	}
	}
	
	public void setUserInfo(UserInfo userInfo) {
	}
	
	/**
	 * Each getter looks its view up by id on every call and returns null when the layout lacks it.
	 */
	public ImageView getHomeIconView() {
		return (ImageView) container.findViewById(R.id.home_icon);
	}
	
	public LinearLayout getHomeLayout() {
		return (LinearLayout) container.findViewById(R.id.home_layout);
	}
	
	public TextView getHomeView() {
		return (TextView) container.findViewById(R.id.home_btn);
	}
	
	public ImageView getMineIconView() {
		return (ImageView) container.findViewById(R.id.mine_icon);
	}
	
	public LinearLayout getMineLayout() {
		return (LinearLayout) container.findViewById(R.id.mine_layout);
	}
	
	public TextView getMineView() {
		return (TextView) container.findViewById(R.id.mine_btn);
	}
	
	public ImageView getMoreIconView() {
		return (ImageView) container.findViewById(R.id.more_icon);
	}
	
	public TextView getMoreView() {
		return (TextView) container.findViewById(R.id.more_btn);
	}
	
	public LinearLayout getMoreLayout(){
		return (LinearLayout) container.findViewById(R.id.more_layout);
	}
	
	public void setSelected(String tabName) {
		// tabName must not be null. A name that matches no tab clears all six views.
		if(!selectedTab.equals(tabName)) {
	    	View homeView = getHomeView();
	    	if(homeView != null) {
	    		homeView.setSelected(tabName.equals("home"));
	    	}
	    	
	    	View homeIconView = getHomeIconView();
	    	if(homeIconView != null) {
	    		homeIconView.setSelected(tabName.equals("home"));
	    	}
	    	
	    	View mineView = getMineView();
	    	if(mineView != null) {
	    		mineView.setSelected(tabName.equals("mine"));
	    	}
	    	
	    	View mineIconView = getMineIconView();
	    	if(mineIconView != null) {
	    		mineIconView.setSelected(tabName.equals("mine"));
	    	}
	    	
	    	View moreView = getMoreView();
	    	if(moreView != null) {
	    		moreView.setSelected(tabName.equals("more"));
	    	}
	    	
	    	View moreIconView = getMoreIconView();
	    	if(moreIconView != null) {
	    		moreIconView.setSelected(tabName.equals("more"));
	    	}
	    	
	    	// Recorded only after the views are updated, so a call with the same name again
	    	// returns at once.
	    	selectedTab = tabName;
		}
	}
}
