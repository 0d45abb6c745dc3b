/*
 * Shows the user's favorite pictures as a grid of thumbnails and lets them view one full size,
 * delete it, copy it to the app's external folder or share it. On each resume, a queued task's
 * progress callback runs scanThumbnail, which fills mFavoirteFileNames and mFavoriteBitmaps as two
 * index-aligned lists. Its result callback then builds the grid adapter over those lists. Viewing
 * one picture works the same way: loadSpecificBitmap stores the path in favFullName and queues a
 * task with this activity as both callbacks, which decode the picture into mPicture and then show
 * it in the full-screen dialog. Every path is built in the shared Cache_StringBuilder, which is
 * cleared before each use.
 */
package com.zenlerix.framework.app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenlerix.framework.R;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.widget.adapter.FavoriteActivityAdapter;
import com.zenlerix.framework.widget.adapter.MakeBaseAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的收藏界面基类。
 */
public abstract class BaseFavoriteActivity extends BaseActivity implements InjectNecessaryInfo,View.OnClickListener,AsyncTaskFactory.IProgressCallback,AsyncTaskFactory.IResultCallback{
	
	/**
	 * Dialog ids passed to showDialog and mapped to the cached dialogs in onCreateDialog.
	 */
	protected static final int DIALOG_PICTURE=1;//图片全屏显示的弹出框。
	protected static final int DIALOG_DELETE_VERIFY=2;//从收藏中删除时相应的确认弹出框。
	
	protected GridView mGridView;//缩略图列表
	
	protected ArrayList<Bitmap> mFavoriteBitmaps;
	/**
	 * Bare names, without folder or suffix, in the same order as mFavoriteBitmaps, so one grid
	 * position indexes both lists.
	 */
	protected ArrayList<String> mFavoirteFileNames;
	/**
	 * Ends with a separator so a name and suffix can be appended directly.
	 */
	private static final String FAVORITE_FILE_PATH=BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH+File.separator;
	
	protected MakeBaseAdapter mGridViewAdapter;
	/**
	 * Grid position the user last acted on; addToAlbum, sharePicture and the delete dialog all
	 * read it when they run.
	 */
	protected int mtouchItemIndex;
	
	private Dialog mPictureDialog;//从收藏中选择某张缩略图时，查看大图的弹框。
	private Dialog mDeleteVerifyDialog;//删除确认弹出框。
	
	/**
	 * initNecessaryInfo must set these ids before onCreate builds the dialog, because
	 * getFullScreenDialog inflates mPictureDialogContentID and the lookups below search only that
	 * layout.
	 */
	protected int mPictureDialogContentID;//弹出框的layout ID
	protected int mImageView_pictureID;//上述layout中显示大图imageView
	protected int mImageButton_shareID;//上述layout中分享按钮ID。
	protected int mImageButton_albumID;//同上，加入相册。
	protected int	mImageButton_closeID;//同上，关闭按钮。
	
	
	protected ImageView mPictureImageView;//弹出框大图
	protected ImageButton mImageButton_share;//分享
	protected ImageButton mImageButton_album;//加入相册
	protected ImageButton mImageButton_close;//关闭
	
	protected Bitmap mPicture;
	private String favFullName;//大图文件的绝对路径。
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化必要信息，通过implements InjectNecessaryInfo的方法。
		initNecessaryInfo();
		
		//初始化上述弹出框中的各种view。
		mPictureDialog=getFullScreenDialog();
		// Views are looked up once on the dialog's own content, so the button ids must exist in
		// that layout or setOnClickListener is called on null.
		mPictureImageView=(ImageView)mPictureDialog.findViewById(mImageView_pictureID);
		
		mImageButton_share=(ImageButton)mPictureDialog.findViewById(mImageButton_shareID);
		mImageButton_share.setOnClickListener(this);
		
		mImageButton_album=(ImageButton)mPictureDialog.findViewById(mImageButton_albumID);
		mImageButton_album.setOnClickListener(this);
		
		mImageButton_close=(ImageButton)mPictureDialog.findViewById(mImageButton_closeID);
		mImageButton_close.setOnClickListener(this);
		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//获取缩略图。
		AsyncTaskFactory.getNewInstance().addSyncTask(scanProgressCallback,scanResultCallback);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		// DIALOG_DELETE_VERIFY yields null until getDeleteVerifyDialog has been called once, so
		// callers build that dialog before showing it.
		switch(id){
		
			
			//全屏显示大图。
			case DIALOG_PICTURE:
				dialog=mPictureDialog;
				break;
				
			//删除图片确认。
			case DIALOG_DELETE_VERIFY:
				dialog=mDeleteVerifyDialog;
				break;
		}
		
		return dialog;
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// mGridViewAdapter is assigned only in scanResultCallback, so it is still null when the
		// activity closes before the scan delivers.
		if (mGridViewAdapter != null)
			mGridViewAdapter.disposal();//释放
	}
	
	/**
	 * 从文件路径中读取bitmap缩略图
	 */
	protected AsyncTaskFactory.IProgressCallback scanProgressCallback=new AsyncTaskFactory.IProgressCallback() {

		@Override
		public void progressCallback(AsyncTaskFactory.AsyncResult asyncResult) {

			// Runs inside the task's progress step, before resultCallback wraps the filled lists
			// in an adapter.
			scanThumbnail();
		}
	};
	
	
	protected AsyncTaskFactory.IResultCallback scanResultCallback=new AsyncTaskFactory.IResultCallback() {

		@Override
		public void resultCallback(AsyncTaskFactory.AsyncResult asyncResult) {

			// The adapter receives the same list object, so removals made later in
			// deleteMyFavorite appear after notifyDataSetChanged.
			mGridViewAdapter=new FavoriteActivityAdapter(getApplicationContext(), mFavoriteBitmaps);
			mGridView.setAdapter(mGridViewAdapter);
		}
	};
	
	
	protected void scanThumbnail(){
		
		// Both lists are cleared and reused rather than replaced on each scan.
		if (mFavoriteBitmaps==null){
			
			mFavoriteBitmaps=new ArrayList<Bitmap>();
		}else{
			mFavoriteBitmaps.clear();
		}
		
		if (mFavoirteFileNames==null){
			mFavoirteFileNames=new ArrayList<String>();
		}else{
			mFavoirteFileNames.clear();
		}
		
		String filepath,fileName;
		try {
			File folder = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH);
			File[] files = folder.listFiles();
			
			if(files!=null){
				// Listing order does not matter here, because favorImgSort reorders the names
				// afterwards.
				for ( int i=files.length-1;i>=0;i--) {
					File file= files[i];
					filepath = file.getAbsolutePath();
					cleanStringCache();
					Cache_StringBuilder.append(filepath);
					
					
					if(filepath.endsWith(BaseApplication.FAVORITE_THUMBNAIL_SUFFIX)){
						// Takes the text between the last separator and the first occurrence of
						// the suffix; for "/x/thumbs/123" followed by the suffix this gives "123".
						fileName = Cache_StringBuilder.substring(Cache_StringBuilder.lastIndexOf(File.separator)+1, Cache_StringBuilder.indexOf(BaseApplication.FAVORITE_THUMBNAIL_SUFFIX));
						mFavoirteFileNames.add(fileName);
					}
				}
				
			}
			// A name that is not a number makes Long.valueOf throw; the catch below then leaves no
			// bitmaps loaded.
			favorImgSort(mFavoirteFileNames);	
			for(int i=0;i<mFavoirteFileNames.size();i++){
				String str = folder.getAbsolutePath() +"/"+  mFavoirteFileNames.get(i) + BaseApplication.FAVORITE_THUMBNAIL_SUFFIX;
				// decodeFile returns null for an unreadable file, and that null is still added, so
				// positions stay aligned with the names.
				mFavoriteBitmaps.add(BitmapFactory.decodeFile(str));
			}
			System.out.println("size="+mFavoriteBitmaps.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从我的收藏中删除某张图片。
	 * 
	 * @param position 缩略图列表中的某项在列表中的位置。
	 * @return true表示成功删除；false表示删除不成功。
	 */
	protected synchronized boolean deleteMyFavorite(int position){
		
		//先从缩略图文件夹中删除缩略图。
		
		cleanStringCache();
		// The thumbnail is deleted first; if deleting the full image then fails, false is returned
		// while the entry stays in both lists until the next scan.
		Cache_StringBuilder.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH+File.separator).append(mFavoirteFileNames.get(position)+BaseApplication.FAVORITE_THUMBNAIL_SUFFIX);
		if(!deleteBitmap(Cache_StringBuilder.toString())){//删除失败
			
			return false;
		}else{
			
			//再从大图文件夹中删除大图。
			cleanStringCache();
			Cache_StringBuilder.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH+File.separator).append(mFavoirteFileNames.get(position)+BaseApplication.FAVORITE_SUFFIX);
			if(!deleteBitmap(Cache_StringBuilder.toString())){//删除失败。
			
				return false;
			}else{
				
				
				//大小图都成功删除后，从集合中移除该项，并且刷新gridview。
				mFavoriteBitmaps.remove(position);
				mFavoirteFileNames.remove(position);
				
				
				mGridViewAdapter.notifyDataSetChanged();
				return true;
			}
		}
	}
	
	
	/**
	 * 加入相册
	 * 
	 * @return true为成功
	 */
	protected boolean addToAlbum(){
		
		String fileName=mFavoirteFileNames.get(mtouchItemIndex);
		cleanStringCache();
		// The source is the full-size favorite. The destination is only a file name, the base name
		// plus the JPG suffix, which copyFile places inside EXTERNAL_FOLDER_PATH.
		Cache_StringBuilder.append(FAVORITE_FILE_PATH).append(fileName).append(BaseApplication.FAVORITE_SUFFIX);
	
		
		String srcFilePath = Cache_StringBuilder.toString();
		cleanStringCache();
		Cache_StringBuilder.append(fileName).append(BaseApplication.JPG_SUFFIX);
		String dstFilePath=Cache_StringBuilder.toString();
		
		long result=AndroidFileIO.copyFile(srcFilePath, BaseApplication.EXTERNAL_FOLDER_PATH, dstFilePath);
		// A result of -1 is read as a failed copy.
		if(result!=-1){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 分享图片。
	 * 
	 * @param subject 分享主题
	 * @param content 分享内容
	 * @return true表示成功。
	 */
	protected boolean sharePicture(String subject,String content){
		String fileName=mFavoirteFileNames.get(mtouchItemIndex);
		cleanStringCache();
		Cache_StringBuilder.append(FAVORITE_FILE_PATH).append(fileName).append(BaseApplication.FAVORITE_SUFFIX);
		String srcFilePath = Cache_StringBuilder.toString();
		
		cleanStringCache();
		Cache_StringBuilder.append(fileName).append(BaseApplication.JPG_SUFFIX);
		String dstPathName=Cache_StringBuilder.toString();
		
		// The picture is copied into the temp folder under a JPG name, and that copy's path is
		// what gets shared.
		long result=AndroidFileIO.copyFile(srcFilePath,BaseApplication.EXTERNAL_FOLDER_TEMP_PATH, dstPathName);
		
		if(result==-1){
			return false;
		}else{
			
			cleanStringCache();
			Cache_StringBuilder.append(AndroidFileIO.join(BaseApplication.EXTERNAL_FOLDER_TEMP_PATH, fileName)).append(BaseApplication.JPG_SUFFIX);
			// Passes the temp copy's full path to the three-argument sharePicture.
			sharePicture(Cache_StringBuilder.toString(), subject, content);
			return true;
		}
	}
	
	
	/**
	 * 获取全屏显示大图的弹出框。
	 * 
	 * @return 全屏弹出框
	 */
	protected Dialog getFullScreenDialog(){
		
		// Builds a new dialog on every call; onCreate calls it once and keeps the result.
		Dialog dialog= new Dialog(this,R.style.Dialog_Fullscreen);
		dialog.setContentView(mPictureDialogContentID);
		return dialog;
	}
	
	/**
	 * 删除图片确认信息弹出框。
	 * 
	 * @param title 弹出框标题
	 * @param msg 弹出框提示消息
	 * @return 删除确认弹出框
	 */
	protected Dialog getDeleteVerifyDialog(String title,String msg){
		
		// The dialog is built only once, so title and msg from later calls are ignored.
		if(mDeleteVerifyDialog==null){
			
			mDeleteVerifyDialog=new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					// Reads mtouchItemIndex at click time, not when the dialog was built.
					deleteMyFavorite(mtouchItemIndex);//确认删除
				}
			}).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create();
		}
		
		return mDeleteVerifyDialog;
	}
	
	/**
	 * 获取选中图片大图并且显示于大图弹框中。
	 * 
	 * @param position 选中图片在列表中的位置。
	 */
	protected void loadSpecificBitmap(int position){
		
		cleanStringCache();
		Cache_StringBuilder.append(FAVORITE_FILE_PATH).append(mFavoirteFileNames.get(position)).append(BaseApplication.FAVORITE_SUFFIX);
		// Kept in a field because progressCallback, which does the decoding, takes no path
		// argument.
		favFullName=Cache_StringBuilder.toString();
		
		
		// This activity is both callbacks: progressCallback decodes the picture and resultCallback
		// shows it.
		AsyncTaskFactory.getNewInstance().addSyncTask(this,this);
	}
	
	
	public abstract void initNecessaryInfo();//需要子类实现的方法。用以初始化必要信息。
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflaterMenuInflater=getMenuInflater();
		inflaterMenuInflater.inflate(R.menu.favorite_menu, menu);
	}
	
	public abstract boolean onContextItemSelected(MenuItem item);//需要子类来实现的方法
	
	
	
	
	@Override
	public void progressCallback(AsyncTaskFactory.AsyncResult asyncResult) {

		if(mPicture!=null&&!mPicture.isRecycled()){
			
			mPicture.recycle();
		}
		
		// RGB_565 stores two bytes per pixel, which halves the memory of a full-size picture
		// compared with ARGB_8888.
		mPicture=AndroidFileIO.decodeBitmap(favFullName, Bitmap.Config.RGB_565);
	}

	@Override
	public void resultCallback(AsyncTaskFactory.AsyncResult asyncResult) {
		
		// If decoding fails, mPicture is null and no dialog is shown.
		if(mPicture!=null){
			mPictureImageView.setImageBitmap(mPicture);
			
			showDialog(DIALOG_PICTURE);
		}
	
	}
	
	
	//删除某图片
	private boolean deleteBitmap(String filePath){
		
		File file = new File(filePath);
		boolean isSuccess=false;
		
		try{
			// A missing path or a directory leaves isSuccess false.
			if ((file.isFile()) && (file.exists())) {
				
				isSuccess = file.delete();
			}	   
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	
	
	/**
	 * Sorts in place by numeric value, largest first, by swapping each later larger value forward.
	 * For example, ["5","12","7"]: at i=0 swapping with 12 gives [12,5,7]; at i=1 swapping with 7
	 * gives [12,7,5].
	 */
	public void favorImgSort(ArrayList<String> arr){
		
		for(int i=0; i<arr.size(); i++){
			for(int j=i+1; j<arr.size(); j++){
				if(Long.valueOf(arr.get(i)) < Long.valueOf(arr.get(j))){
					String temp = arr.get(j);
					arr.set(j, arr.get(i));
					arr.set(i, temp);
				}
			}
		}
	}
	
}
