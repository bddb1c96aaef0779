/*
 * A grid of up to six picked images, held in the images list that ImageGridAdapter shows. An entry
 * with index -1 is an add placeholder. setIsSend and clearImages put one into an empty list while
 * sending, addImage inserts a real image just before the last entry, and removeImage adds a
 * placeholder back when the last entry left is real. Each change ends in refreshGrid, which sets
 * the adapter on the grid again. Clicks, long clicks and the cancel button are handled by listener
 * objects that are given this view.
 */
package com.calnolix.apps.kuke.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lqwawa.apps.weike.mobile.R;
import com.calnolix.apps.library.imageloader.ImageLoader;
import com.mitaro.apps.data.Image;

import java.util.ArrayList;

public class ImageGridView extends RelativeLayout {
	 
	private ImageGridAdapter adapter;
	
	TextView cancelButton;
	
	boolean editing;
	
	boolean uploading;
	
	Context context;
	boolean sub;
    ArrayList<Image> images = new ArrayList<Image>();
    private boolean sending;
    private ViewGroup root;
    private GridView gridView;
    
    int imageSize;

    ImageLoader imageLoader;

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.image_grid, this, true);
        initViews();
        
      imageSize = (int) getResources().getDimension(R.dimen.message_image_size);
      // The loader makes square images of the message_image_size dimension, and the cast requires
      // an Activity context.
      imageLoader = new ImageLoader((Activity) context, imageSize, imageSize, 0);
	}
	
	 // returns the index of the last real image with the same local path, or -1
	 private int indexOfImage(Image imagePanel) {
		 int index = -1;

		 if (imagePanel != null && this.images != null && this.images.size() > 0) {
			 int count = this.images.size();
			 for (int i = 0; i < count; i++) {
				 Image image = (Image) this.images
						 .get(i);
				 // Placeholders and entries without a local path never match, and with no break
				 // the last match wins.
				 if(image.getIndex() >= 0 && !TextUtils.isEmpty(image.getLocalPath()) 
						 && !TextUtils.isEmpty(imagePanel.getLocalPath())
						 && image.getLocalPath().equals(imagePanel.getLocalPath())) {
					 index = i;
				 }
			 }
		 }

		 return index;
	 }

	private void initViews() {
		gridView = (GridView) root.findViewById(R.id.image_gridview);
		adapter = new ImageGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		gridView.setOnItemLongClickListener(new ImageGridItemLongClickListener(this));
		cancelButton = (TextView) root.findViewById(R.id.image_cancel_btn);
		cancelButton.setOnClickListener(new ImageGridEditExitListener(this));
	}
	
	final void refreshGrid() {
    	if(adapter == null) {
    		adapter = new ImageGridAdapter(this);
    		gridView.setAdapter(adapter);
    	} else {
    		gridView.setAdapter(adapter);
    	}
	}
	
	final void showImagePicker() {
		ImagePickerDialog picker = new ImagePickerDialog(context);
		picker.show();
	}
	 
	public void clearImages() {
		if (images != null) {
			images.clear();
		}

		// While sending, an emptied grid still keeps its add placeholder.
		if (sending && images.size() == 0) {
			Image imagePanel = new Image();
			imagePanel.setIndex(-1);
			images.add(imagePanel);
		}

		refreshGrid();
	}

	public void removeImage(int index) {

		if (index >= 0) {
			// The index must be below images.size(), or ArrayList.remove throws.
			images.remove(index);
			 
			// When 1 to 5 entries remain and the last is a real image, an add entry (index -1) is
			// appended. Example: removing one of 6 real images leaves 5 plus the appended entry.
			if (images.size() < 6 && images.size() > 0) {
				Image imagePanel = (Image) images
						.get(images.size() - 1);
				if (imagePanel != null && imagePanel.getIndex() >= 0) {
					 Image adderImagePanel = new Image();
					 adderImagePanel.setIndex(-1);
					 images.add(adderImagePanel);
				}
			}
		}

		refreshGrid();
		
		if (images != null && images.size() > 0) {
			Image imagePanel = (Image) images.get(0);
			// When only the placeholder is left, edit mode ends.
			if (imagePanel != null && imagePanel.getIndex() < 0 && images.size()==1) {
				setIsEdit(false);
			}
		}
	}
	
	public void removeImageItem(Image image) {
		int index = indexOfImage(image);
		if(index >= 0) {
			removeImage(index);
		}
	}

	public void addImage(Image image, boolean add) {
		if(add) {
			if (images != null) {
				int size = images.size();
				
				if(size > 0) {
					// Inserting at size - 1 keeps the last entry last. Example: [A, placeholder]
					// becomes [A, B, placeholder].
					images.add(size - 1, image);
				} else {
					images.add(0, image);
				}

             // Past six entries the last one is dropped. Example: 5 images plus the placeholder,
             // then a new image, gives 7 entries, and the placeholder goes, leaving 6 images.
             if (images.size() > 6) {
                 images
                         .remove(images.size() - 1);
				 }
			 }

			 refreshGrid();
		} else {
			// With add false, the matching entry takes the url and cached flag from the given
			// image and loses its local path.
			int index = indexOfImage(image);
			 if(index >= 0) {
				 ((Image)images.get(index)).setLocalPath(null);
				((Image)images.get(index)).setUrl(image.getUrl());
               ((Image) images
                       .get(index)).setCached(image.isCached());
				 refreshGrid();
			 }
		}
	}
	 
	public void setImages(ArrayList imagePanels) {
		if (images != null && imagePanels != null)
		{
			images.clear();
			// The list's contents are replaced by the given entries; the objects themselves are
			// shared, not copied.
			images.addAll(imagePanels);
			refreshGrid();
		}
	}
	
	public ArrayList getImages() {
		return images;
	}
	
	public void setIsEdit(boolean isEdit) {
		editing = isEdit;
		if(images != null && images.size() > 0) {
			for(Image image : (ArrayList<Image>) images) {
              // Null entries and placeholders are skipped, so only real images lose their
              // selection.
              if (image == null || image.getIndex() < 0) {
              	continue;
              }
              
              image.setSelected(false);
			}
			
			refreshGrid();
		}
		
		// Leaving edit mode hides the cancel button; entering it does not show the button here.
		if(!isEdit) {
		  cancelButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setIsSend(boolean isSend) {
		sending = isSend;
		
		// The placeholder is added only when the list is empty, so a second call adds no second
		// one.
		if(isSend && images.size() == 0) {
      Image imagePanel = new Image();
      imagePanel.setIndex(-1);
      images.add(imagePanel);
			refreshGrid();
    }
	}
	
	public void setIsSub(boolean isSub) {
		sub = isSub;
	}
	
	public void setIsUpload(boolean isUpload){
		uploading = isUpload;
	}
}
