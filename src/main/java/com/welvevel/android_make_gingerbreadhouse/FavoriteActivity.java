/*
 * Shows saved pictures in a grid and lets the user open, delete, share or save one to the album,
 * with most of the work done by inherited base-class methods. Taps and long-presses both store the
 * touched position in mtouchItemIndex before acting, so the later dialog, share, delete and album
 * calls all work on that picture. initNecessaryInfo hands the base class the layout and view ids
 * for the picture dialog, whose buttons come back through onClick. The pause and resume hooks
 * pause and restart the shared background music kept in HouseApplication.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zenlerix.framework.app.base.BaseFavoriteActivity;

/**
 * 项目说明：Favorite功能列表
 */
public class FavoriteActivity extends BaseFavoriteActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = "FavoriteActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		mGridView = (GridView) findViewById(R.id.favorite_gridView);
		mGridView.setOnItemClickListener(this);
		// Long-pressing a grid cell opens the context menu handled by onContextItemSelected.
		registerForContextMenu(mGridView);
		initLockScreenReceiver(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite_dialog_imagebtn_album:
			album();
			break;
		case R.id.favorite_dialog_imagebtn_share:
			sharePicture(getString(R.string.email_subject), getString(R.string.email_content));
			break;
		case R.id.favorite_dialog_Imagebtn_close:
			dismissDialog(DIALOG_PICTURE);
			break;
		default:
			break;
		}
	}

	@Override
	public void initNecessaryInfo() {
		// These ids must match the cases in onClick, or the dialog buttons fall through to default
		// and do nothing.
		mPictureDialogContentID = R.layout.activity_favorite_dialog_picture;
		mImageButton_shareID = R.id.favorite_dialog_imagebtn_share;
		mImageButton_albumID = R.id.favorite_dialog_imagebtn_album;
		mImageButton_closeID = R.id.favorite_dialog_Imagebtn_close;
		mImageView_pictureID = R.id.favorite_dialog_imageview_picture;
	}

	/**
	 * ContextMenu
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The position is stored before the switch so delete, share and album all target the
		// long-pressed picture.
		mtouchItemIndex = menuInfo.position;
		switch (item.getItemId()) {
		case R.id.menu_item_delete:
			// The dialog text is set before showDialog so it shows the delete-favorite title and
			// message.
			getDeleteVerifyDialog(getString(R.string.delete_fav_title), getString(R.string.delete_fav_content));
			showDialog(DIALOG_DELETE_VERIFY);
			break;
		case R.id.menu_item_share:
			sharePicture(getString(R.string.email_subject), getString(R.string.email_content));
			break;
		case R.id.menu_item_album:
			album();
			break;
		default:
			// Returning false passes unknown menu items on to the framework.
			result = false;
			break;
		}
		return result;
	}

	/**
	 * GridView
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mtouchItemIndex = position;
		// Storing the index here lets the dialog's share and album buttons act on the picture just
		// opened.
		loadSpecificBitmap(position);
	}

	private void album() {
		if (addToAlbum()) {
			Toast.makeText(getApplicationContext(), getString(R.string.favorite_add_album_ok), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.favorite_add_album_failed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Music Control
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (HouseApplication.backgroundMusic != null)
			if (HouseApplication.backgroundMusic.isPlaying())
				HouseApplication.backgroundMusic.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts only when isUnlock is false and a track is loaded; with music muted the
		// field is null and nothing plays.
		if (!isUnlock && HouseApplication.backgroundMusic != null) {
			HouseApplication.backgroundMusic.setLooping(true);
			HouseApplication.backgroundMusic.pause();
			HouseApplication.backgroundMusic.play();
		}
	}

}
