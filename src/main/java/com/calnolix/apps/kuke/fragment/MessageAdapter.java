/*
 * Binds Message objects to message_list_item rows for MessageListFragment, reading the fragment's
 * detailMode, editMode, currentUser, imageLoader and imageSize on every call. Each getView lets
 * the base adapter supply the row view, then builds a fresh MessageViewHolder, tags it onto the
 * view, and fills each sub-view only if the layout contains it. Detail mode shows wrapped text and
 * an image strip, list mode shows an unread badge and total count, and edit mode shows the
 * selection indicator. MessageListFragment.onListItemClick reads the tagged holder back to find
 * the tapped Message.
 */
package com.calnolix.apps.kuke.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.kuke.widget.CircleImageView;
import com.calnolix.apps.kuke.widget.BadgeView;
import com.mitaro.apps.data.Image;
import com.mitaro.apps.data.Message;
import com.mitaro.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter {
	final MessageListFragment fragment;
	
	public MessageAdapter(MessageListFragment fragment, Context context, List items, int filer) {
		super(context, items, filer);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row; this method only binds data onto it.
		View view = super.getView(position, convertView, parent);
    	Message item = (Message)getItem(position);
    	
    	if (getCount() > 0 && item != null) {
    	    // A new holder is made on every call instead of reading the old tag, so imageItems
    	    // always starts empty for this row.
    	    MessageViewHolder holder = new MessageViewHolder();
    	    holder.item = item;
    	    holder.imageItems = new ArrayList<Image>();
    	    // The tag is what lets onListItemClick map a tapped view back to its Message.
    	    view.setTag(holder);
    	    LinearLayout layout = (LinearLayout)view.findViewById(R.id.message_user_icon_layout);
    	    if (layout != null) {
    	    	holder.iconLayout = layout;
    	    }
    	    if (!fragment.detailMode) {
    	    	// The badge is built over holder.iconLayout, and only outside detail mode.
    	    	BadgeView badgeView = new BadgeView(getContext(), holder.iconLayout);
    		    badgeView.setBadgeBackgroundColor(Color.RED);
    		    if (!item.isRead()) {
    		       badgeView.show();
    		       // Type 2 rows show their unread message count in white, and with a count of
    		       // zero the badge is hidden even though the item is unread. Other unread rows
    		       // get the text "0" in the same red as the badge background, so only a red mark
    		       // shows.
    		       if (item.getType() == 2) {
    		    	  badgeView.setTextColor(Color.WHITE);
    		    	  if (item.getMessageCount() > 0) {
    		    	      badgeView.setText(String.valueOf(item.getMessageCount()));
    		    	  } else {
    		    		  badgeView.hide();
    		    	  }
    		       } else {
    		    	   badgeView.setTextColor(Color.RED);
    		    	   badgeView.setText("0");
    		       }
    		    }
    		    else {
    			   badgeView.hide();
    		    }
    	    }
    	    CircleImageView icon = (CircleImageView)view.findViewById(R.id.message_user_icon);
    	    if (icon != null) {
    	    	holder.iconView = icon;
    	    	// An empty thumbnail URL falls back to the built-in toolbar_user_hl icon.
    	    	if (!TextUtils.isEmpty(item.getThumbnail()))
    	    	    fragment.imageLoader.displayImage(item.getThumbnail(), holder.iconView);
    	    	else
    	    		holder.iconView.setImageResource(R.drawable.toolbar_user_hl);
    	    }
    	    LinearLayout contentLayout = (LinearLayout)view.findViewById(R.id.message_content_layout);
    	    if (contentLayout != null) {
    	    	holder.contentLayout = contentLayout;
    	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
    	    	// Detail rows pin the content to the top; list rows centre it vertically.
    	    	if (fragment.detailMode)
    	    		params.gravity = Gravity.TOP;
    	    	else
    	    		params.gravity = Gravity.CENTER_VERTICAL;
    	    	contentLayout.setLayoutParams(params);
    
    	    }
    	    TextView nameView = (TextView)view.findViewById(R.id.message_name);
    	    if (nameView != null) {
    	    	holder.nameView = nameView;
    	    	// Type 1 shows the item's title. For other types, when the current user's name
    	    	// equals the creator name the text is you_say_to_other with the recipient name,
    	    	// otherwise other_say_to_you with the creator name, each followed by the update
    	    	// content. Without a current user name the text is not set here.
    	    	if (item.getType() == 1) {
    	    	    nameView.setText(item.getTitle());
    	    	} else {
    	    		if (fragment.currentUser != null && !TextUtils.isEmpty(fragment.currentUser.getName())) {
    	    			if (!TextUtils.isEmpty(item.getCreateName()) && item.getCreateName().equals(fragment.currentUser.getName())) {
    	    				String title = fragment.getString(R.string.you_say_to_other, item.getToName());
    	    				nameView.setText(title + item.getUpdateContent()); 
    	    			} else {
    	    				String title = fragment.getString(R.string.other_say_to_you, item.getCreateName());
    	    				nameView.setText(title + item.getUpdateContent()); 
    	    			}
    	    		}
    	    	}
    	    	// Detail mode lets the full text wrap; list mode keeps one line and ends it with
    	    	// an ellipsis.
    	    	if (fragment.detailMode) {
    	    		holder.nameView.setSingleLine(false);
    	    	}
    	    	else {
    	    	    holder.nameView.setSingleLine(true);
    	    	    holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
    	    	}
    	    	if (fragment.detailMode)
    	    		holder.nameView.setSingleLine(false);
    	    	else
    	    		holder.nameView.setSingleLine(true);
    	    }
    	    TextView infoView = (TextView)view.findViewById(R.id.message_info);
    	    if (infoView != null) {
    	    	holder.infoView = infoView;
    	        infoView.setText(item.getCreateTime());
    	    }
    	    TextView indicatorView = (TextView)view.findViewById(R.id.message_indicator);
    	    if (indicatorView != null) {
    	    	holder.indicatorView = indicatorView;
    	    	// The indicator shows only in edit mode, and its selected state mirrors
    	    	// Message.isSelected, which onListItemClick toggles.
    	    	if (fragment.editMode) {
    	    		holder.indicatorView.setVisibility(View.VISIBLE);
    	    	    holder.indicatorView.setSelected(item.isSelected());
    	    	} else {
    	    		holder.indicatorView.setVisibility(View.GONE);
    	    	}
    	    }
    	    TextView countView = (TextView)view.findViewById(R.id.message_count);
    	    if (countView != null) {
    	    	holder.countView = countView;
    	    	// The total count shows only for non-type-1 rows in plain list mode (neither edit
    	    	// nor detail), formatted through n_total_count.
    	    	if (item.getType() == 1)
    	    	    countView.setVisibility(View.GONE);
    	    	else {
    	    		if (fragment.editMode) {
    	    			countView.setVisibility(View.GONE);
    	    		}
    	    		else if (fragment.detailMode) {
    	    			countView.setVisibility(View.GONE);
    	    		}
    	    		else {
    	    			countView.setVisibility(View.VISIBLE);
    	    		    countView.setText(fragment.getString(R.string.n_total_count, String.valueOf(item.getTotalCount())));
    	    		}
    	    	}
    	    }
    	    LinearLayout imagesLayout = (LinearLayout)view.findViewById(R.id.message_images_layout);
    	    if (imagesLayout != null) {
    	    	 holder.imagesLayout = imagesLayout;
    	    	 // Only detail mode builds an image strip; a message with no image URLs hides the
    	    	 // strip.
    	    	 if (fragment.detailMode) {
    	    		 imagesLayout.setVisibility(View.VISIBLE);
    	    		 List<String> images = ((Message) holder.item).getImages();
    		    	 if (images != null && images.size() > 0) {
    		    		 // Old thumbnails and image items are cleared first, because the row view
    		    		 // may have been used for another position.
    		    		 imagesLayout.removeAllViews();
    		    		 holder.imageItems.clear();
    		    		 for (int i = 0; i < images.size(); i++) {
    		    			 String image = images.get(i);
    		    			 final Image sourceImage = new Image();
    		    			 sourceImage.setIndex(0);
    		    			 sourceImage.setUrl(image);
    		    			 holder.imageItems.add(sourceImage);
    		    			 ImageView imageView = new ImageView(getContext());
    		    			 imageView.setTag(Integer.valueOf(i));
    		    			 // Each thumbnail is a center-cropped square of fragment.imageSize,
    		    			 // the dimension read in MessageListFragment.onAttach, with 5 px
    		    			 // margins on each side.
    		    			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.imageSize, fragment.imageSize);
    		    	         params.leftMargin = 5;
    		    	         params.rightMargin = 5;
    		    	         imageView.setLayoutParams(params);
    		    	         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		    	         // A blank URL still gets an ImageView and an Image entry, which keeps
    		    	         // thumbnail positions aligned with imageItems.
    		    	         if (!TextUtils.isEmpty(image)) {
    		    	             fragment.imageLoader.displayImage(image, imageView);
    		    	         }
    		    	         // The listener shares this holder's imageItems, so tapping the third
    		    	         // thumbnail opens the browser at index 2 over all of the row's
    		    	         // images.
    		    	         imageView.setOnClickListener(new ImageClickListener(fragment, holder, i));
    		    		     imagesLayout.addView(imageView);
    		    		 }
    		    	 } else {
    		    		 imagesLayout.setVisibility(View.GONE);
    		    	 }
    	    	 } else {
    	    		 imagesLayout.setVisibility(View.GONE);
    	    	 }
    	    }	
    	}
    	return view; 
	}
}
