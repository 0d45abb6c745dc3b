/*
 * Adapts a list of Pixmap images to a grid, showing each item's bitmap and a lock icon that is
 * hidden when the category reports that position as free. The adapter keeps its own copy of the
 * list. changeContent replaces that copy along with the category, then tells the grid to refresh,
 * and disposal empties it. Item views are inflated from the given layout or reused, and the image
 * and lock views are looked up by id in each. The second constructor also forces one fixed size on
 * every image view.
 */
package com.zenlerix.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.graphics.Pixmap;

import java.util.ArrayList;
import java.util.List;

public class DecorationGridViewAdapter extends MakeBaseAdapter {

    protected final int imageViewID;
    protected final int itemLayoutID;
    protected final int lockID;
    protected final LayoutInflater mInflater;
    private List<Pixmap> pixmaps;
    protected InAppBilling.Category mCategory;
    protected boolean isGiveLayoutparams = false;
    protected RelativeLayout.LayoutParams imageLayoutParams;

    public DecorationGridViewAdapter(Context context, List<Pixmap> pixmaps,
            InAppBilling.Category category, int itemLayoutID, int imageViewID, int lockID) {
        // Copies the caller's list, so later changes to that list don't reach the grid until
        // changeContent is called.
        this.pixmaps = new ArrayList<Pixmap>();
        this.pixmaps.addAll(pixmaps);
        this.itemLayoutID = itemLayoutID;
        this.imageViewID = imageViewID;
        mCategory = category;
        this.lockID = lockID;
        mInflater = LayoutInflater.from(context);
        this.isGiveLayoutparams = false;
    }

    public DecorationGridViewAdapter(Context context, InAppBilling.Category category,
            int itemLayoutID, int imageViewID, int lockID, int itemWidht, int itemHeight) {
        this.imageLayoutParams = new RelativeLayout.LayoutParams(itemWidht, itemHeight);
        // The list starts empty here, because adding the field's own empty list adds nothing;
        // content arrives through changeContent.
        this.pixmaps = new ArrayList<Pixmap>();
        this.pixmaps.addAll(pixmaps);
        this.itemLayoutID = itemLayoutID;
        this.imageViewID = imageViewID;
        mCategory = category;
        this.lockID = lockID;
        mInflater = LayoutInflater.from(context);
        this.isGiveLayoutparams = true;
    }

    public void changeContent(List<Pixmap> pixmaps, InAppBilling.Category category) {
        this.pixmaps.clear();
        this.pixmaps.addAll(pixmaps);
        this.mCategory = category;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pixmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Pixmap.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if (convertView == null) {

            view = mInflater.inflate(itemLayoutID, parent, false);
        } else {
            view = convertView;
        }

        ImageView iv_photo = (ImageView) view.findViewById(imageViewID);

        ImageView iv_locker = (ImageView) view.findViewById(lockID);
        iv_photo.setImageBitmap(pixmaps.get(position).getBitmap());
        if (isGiveLayoutparams)
            iv_photo.setLayoutParams(imageLayoutParams);
        // The locked state is looked up by the same position used to index pixmaps, so the
        // category and the list must share one order.
        if (mCategory.isFree(position)) {
            iv_locker.setVisibility(View.GONE);
        } else {
            iv_locker.setVisibility(View.VISIBLE);
        }
        return view;
    }

	@Override
	public void disposal() {
		pixmaps.clear();
	}

}
