/*
 * A toolbar with a grade button (type 1) and a subject button (type 2). It records the chosen
 * Category for each type and shows that category's title on the matching button. The constructor
 * inflates the layout into the inherited container, tags both buttons, routes their clicks to
 * ToolbarView.onClick, clears their selected state and tints both icons. selectCategory and
 * deselectCategory switch the selected state of one type's label and indicator.
 * getIndicatorLocation gives an x position at the left of one type's button and a y position at
 * the toolbar's bottom.
 */
package com.calnolix.apps.kuke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.HomeActivity;
import com.mitaro.apps.data.Category;
import com.mitaro.apps.widget.ToolbarView;

import java.util.HashMap;
import java.util.Map;

public class CategoryView extends ToolbarView {

	/**
	 * Keys are the category type ints, boxed; a type that was never set maps to nothing.
	 */
	private Map categories = new HashMap();
	
	/**
	 * The field still holds false when initViews runs inside the constructor, so the category
	 * layout starts GONE until setCategoryVisible(true).
	 */
	private boolean categoryVisible;
	
	public CategoryView(Context context) {
		this(context, null);
	}
	
	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toolbar_category, this, true);
		initViews();
	}
	
    private void initViews() {
    	View gradeButton = getGradeCategoryLayout();
    	if(gradeButton != null) {
    		// onClick compares against these tag strings.
    		gradeButton.setTag("grade_category");
    		gradeButton.setOnClickListener(this);
    	}
    	
    	View subjectButton = getSubjectCategoryLayout();
    	if(subjectButton != null) {
    		subjectButton.setTag("subject_category");
    		subjectButton.setOnClickListener(this);
    	}
    	
    	View gradeCategoryView = getGradeCategoryView();
    	if(gradeCategoryView != null) {
    		gradeCategoryView.setSelected(false);
    	}
    	
    	View gradeCategoryIndicatorView = getGradeCategoryIndicatorView();
    	if(gradeCategoryIndicatorView != null) {
    		gradeCategoryIndicatorView.setSelected(false);
    	}
    	
    	View subjectCategoryView = getSubjectCategoryView();
    	if(subjectCategoryView != null) {
    		subjectCategoryView.setSelected(false);
    	}
    	
    	View subjectCategoryIndicatorView = getSubjectCategoryIndicatorView();
    	if(subjectCategoryIndicatorView != null) {
    		subjectCategoryIndicatorView.setSelected(false);
    	}
    	
    	View categoryLayout = getCategoryLayout();
    	if(categoryLayout != null) {
    		categoryLayout.setVisibility(categoryVisible ? View.VISIBLE : View.GONE);
    	}
    	
    	HolographicImageView gradeCategoryIconView = getGradeCategoryIconView();
    	if(gradeCategoryIconView != null) {
    		gradeCategoryIconView.setDefaultColor(getResources().getColor(R.color.dark_green));
    		gradeCategoryIconView.setHighlightColor(getResources().getColor(R.color.dark_green));
    	}
    	
    	HolographicImageView subjectCategoryIconView = getSubjectCategoryIconView();
    	if(subjectCategoryIconView != null) {
    		subjectCategoryIconView.setDefaultColor(getResources().getColor(R.color.dark_green));
    		subjectCategoryIconView.setHighlightColor(getResources().getColor(R.color.dark_green));
    	}
	}
    
    /**
     * Stores the category under any type, but only types 1 and 2 update a label; for those two
     * types category must not be null.
     */
    public void setCategory(int categoryType, Category category) {
    	this.categories.put(categoryType, category);
    	
    	TextView gradeCategoryView = getGradeCategoryView();
		if(categoryType == 1) {
			gradeCategoryView.setText(category.getTitle());
		} 
		
		TextView subjectCategoryView = getSubjectCategoryView();
		if (categoryType == 1) {
			// an unset grade resets the subject to its default
			if (category.isUnset()) {
				// The default subject is stored under its own getConfigType() rather than the
				// literal 2, so getCategory(2) finds it only if those match.
				Category subject = Category.createOfType(context, 2);
				categories.put(subject.getConfigType(), subject);
				subjectCategoryView.setText(subject.getTitle());
			}
		} else if(categoryType == 2) {
			subjectCategoryView.setText(category.getTitle());
		}
		
		getGradeCategoryIndicatorView();
		getSubjectCategoryIndicatorView();
    }
    
    public void setCategoryVisible(boolean visible) {
    	categoryVisible = visible;
    	
    	View categoryLayout = getCategoryLayout();
    	if(categoryLayout != null) {
    		categoryLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    }
    
    /**
     * Starts from the toolbar's window position and adds the button layout's left, then the
     * category layout's left. Example: toolbar at x 0, grade layout left 40, category layout left
     * 10 gives x 50 for type 1. For any other type only the category layout offset is added.
     */
    public int[] getIndicatorLocation(int type) {
    	int[] location = new int[2];
    	getLocationInWindow(location);
      HomeActivity activity = (HomeActivity)context;
      if(type == 1) {
        location[0] += getGradeCategoryLayout().getLeft();
      } else if(type == 2) {
        location[0] += getSubjectCategoryLayout().getLeft();
      }
      location[0] += getCategoryLayout().getLeft();
      // The y value is replaced by getBottom(), the toolbar's bottom edge in its parent's
      // coordinates, not a window value.
      location[1] = getBottom();
    	return location;
    }
    
    public Category getCategory(int type) {
    	// Returns null for a type that setCategory never stored.
    	return (Category) categories.get(type);
    }
    
    /**
     * Only the given type is changed; selecting one type does not clear the other, and any type
     * other than 1 or 2 is ignored.
     */
    public void selectCategory(int type) {
    	if(type == 1) {
    		getGradeCategoryView().setSelected(true);
    		getGradeCategoryIndicatorView().setSelected(true);
    	} else if(type == 2) {
    		getSubjectCategoryView().setSelected(true);
    		getSubjectCategoryIndicatorView().setSelected(true);
    	}
    }
    
    public void deselectCategory(int type) {
    	if(type == 1) {
    		getGradeCategoryView().setSelected(false);
    		getGradeCategoryIndicatorView().setSelected(false);
    	} else if(type == 2) {
    		getSubjectCategoryView().setSelected(false);
    		getSubjectCategoryIndicatorView().setSelected(false);
    	}
    }
    
	/**
	 * Each getter looks its view up by id in container on every call and returns null when the
	 * layout lacks that id.
	 */
	protected ViewGroup getCategoryLayout() {
		return (ViewGroup) container.findViewById(R.id.toolbar_category_layout);
	}
	
	protected HolographicImageView getGradeCategoryIconView() {
		return (HolographicImageView) container.findViewById(R.id.grade_category_icon);
	}
	
	protected TextView getGradeCategoryIndicatorView() {
		return (TextView) container.findViewById(R.id.grade_category_indicator);
	}
	
	protected ViewGroup getGradeCategoryLayout() {
		return (ViewGroup) container.findViewById(R.id.grade_category_layout);
	}
	
	public TextView getGradeCategoryView() {
		return (TextView) container.findViewById(R.id.grade_category_btn);
	}
	
	protected HolographicImageView getSubjectCategoryIconView() {
		return (HolographicImageView) container.findViewById(R.id.subject_category_icon);
	}
	
	protected TextView getSubjectCategoryIndicatorView() {
		return (TextView) container.findViewById(R.id.subject_category_indicator);
	}
	
	protected ViewGroup getSubjectCategoryLayout() {
		return (ViewGroup) container.findViewById(R.id.subject_category_layout);
	}
	
	public TextView getSubjectCategoryView() {
		return (TextView) container.findViewById(R.id.subject_category_btn);
	}
	
	@Override
	public void onClick(View view) {
		if("grade_category".equals(view.getTag())) {
		} else if("subject_category".equals(view.getTag())) {
		}
		
		// Every click, whatever its tag, goes on to ToolbarView.onClick.
		super.onClick(view);
	}
	
}
