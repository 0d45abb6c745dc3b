/*
 * Adapts a list of Bitmaps to image views. The constructor used decides how items are built. Given
 * a layout id, mInflater is set, and each item is inflated from that layout with its image found
 * by itemID. Without one, mInflater stays null, and plain wrap-content ImageViews are created from
 * the stored context. disposal empties the bitmap list.
 */
package com.zenlerix.framework.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivityAdapter extends MakeBaseAdapter {

	   private Context mContext;  
	  private List<Bitmap> bitmaps; 
	  
	  private int itemLayoutID;
	  private int itemID;
	  private LayoutInflater mInflater;
	  
	  public FavoriteActivityAdapter(Context context, List<Bitmap> bitmaps,int itemLayoutID,int itemID){
		  // Copies the list, so disposal clears only this copy.
		  this.bitmaps = new ArrayList<Bitmap>();
		  this.bitmaps.addAll(bitmaps);   
		  
		  this.itemLayoutID=itemLayoutID;
		  this.itemID=itemID;
		  
		  mInflater = LayoutInflater.from(context);
	  }
	  
	  public FavoriteActivityAdapter(Context context,List<Bitmap> bitmaps){
	       mContext = context;  
	       // Keeps the caller's list itself, so disposal here clears the caller's list too.
	       this.bitmaps = bitmaps;  
	    }  
	    @Override  
	    public int getCount() {  
	        return bitmaps.size();   
	    }  
	    @Override  
	    public Object getItem(int position) {  
	        // No item object is exposed; every position gives null.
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
		@Override
		public void disposal() {
			bitmaps.clear();
		}
		
		   /**
		    * A reused view is cast straight to ImageView, which holds because this mode only ever
		    * hands out ImageViews.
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
			        
			        imageView.setImageBitmap(bitmaps.get(position));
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
				   imageView.setImageBitmap(bitmaps.get(position));
				return view;   
			   
		   }
}
