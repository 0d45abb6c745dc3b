/*
 * Adapts an array of drawable resource ids to image views, setting each one by resource id. Like
 * the bitmap adapter, it has two modes chosen by the constructor. Given a layout id, items are
 * inflated and the image is found by itemID; otherwise, wrap-content ImageViews are built from the
 * context. The array is kept as passed, and disposal releases nothing.
 */
package com.zenlerix.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

public class ShopActivityAdapter extends MakeBaseAdapter{  
	   private Context mContext;  
	  private int[] imageIDs; 
	  
	  private int itemLayoutID;
	  private int itemID;
	  private LayoutInflater mInflater;
	  
	  public ShopActivityAdapter(Context context, int[] imageIDs,int itemLayoutID,int itemID){
	       // The caller's array is used directly, so edits to it show the next time items are
	       // drawn.
	       this.imageIDs = imageIDs;  
	       this.itemLayoutID=itemLayoutID;
	       this.itemID=itemID;
	       
	       mInflater = LayoutInflater.from(context);
	  }
	  
	  public ShopActivityAdapter(Context context,int[] imageIDs){
	       mContext = context;  
	       this.imageIDs = imageIDs;  
	    }  
	    @Override  
	    public int getCount() {  
	        return imageIDs.length;   
	    }  
	    @Override  
	    public Object getItem(int position) {  
	        return null;   
	    }  
	    @Override  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        return mInflater == null ? createImageViewDefault(position,convertView):
	        	createImageViewByXML(position,convertView,parent);  
	    }  

	   /**
	    * A reused view is cast to ImageView, matching what this mode creates.
	    */
	   private View createImageViewDefault(int position, View convertView){
		   ImageView imageView;        
		        if (convertView == null) {  
		            imageView = new ImageView(mContext);  
		            imageView.setLayoutParams(new AbsListView.LayoutParams(  
		                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));  
		             
		        } else {  
		            imageView = (ImageView) convertView;  
		        }  
		        
		        imageView.setImageResource(imageIDs[position]);
		        return imageView;
	   }
	   
	   private View createImageViewByXML(int position, View convertView, ViewGroup parent){
		   View view = null; 
		   if (convertView == null) { 
			    view = mInflater.inflate(itemLayoutID, parent, false); 
		    }else{
		    	view=convertView;
		    }
			   ImageView imageView=(ImageView) view.findViewById(itemID);
			   imageView.setImageResource(imageIDs[position]);
			return view;   
		   
	   }
	   
		/**
		 * There is nothing to release, because items are only resource ids that each ImageView
		 * loads itself.
		 */
		@Override
		public void disposal() {
		}
}
