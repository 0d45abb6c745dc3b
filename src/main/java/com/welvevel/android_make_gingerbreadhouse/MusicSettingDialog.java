/*
 * Fullscreen dialog that lists music names and marks the selected row. The constructor calls the
 * abstract initNecessaryInfo first, so a subclass must fill layoutId, listViewId, musics and
 * currentMusic before anything else here reads them. A row click moves the marker and passes the
 * position to the subclass's changeMusic.
 */
package com.welvevel.android_make_gingerbreadhouse;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public abstract class MusicSettingDialog extends Dialog {

	protected int layoutId;
	protected int listViewId;
	protected String[] musics;
	protected int currentMusic;

	private MusicAdapter adapter;
	protected View contentView;
	protected ListView music_setting_list;

	public MusicSettingDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);

		initNecessaryInfo();

		// Dialog.setContentView(int) inflates the layout into the window, so the findViewById call
		// below searches that window content.
		setContentView(layoutId);

		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		adapter = new MusicAdapter(context, musics, currentMusic);
		music_setting_list = (ListView) findViewById(listViewId);
		music_setting_list.setAdapter(adapter);
		music_setting_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is updated before notifyDataSetChanged, so the redraw moves the marker
				// to the clicked row.
				adapter.setChangeindex(position);
				adapter.notifyDataSetChanged();
				changeMusic(position);
			}
		});
	}

	@Override
	public void setContentView(View view) {
		contentView = view;
	}

	public abstract void initNecessaryInfo();

	public abstract void changeMusic(int newMusic);

	class MusicAdapter extends BaseAdapter {
		LayoutInflater factory;
		boolean mCheckBoxStatus = false;
		String[] musics;
		int changeindex;

		public MusicAdapter(Context context, String[] musics, int changeindex) {
			factory = LayoutInflater.from(context);
			this.musics = musics;
			this.changeindex = changeindex;
		}

		public int getCount() {
			return musics.length;
		}

		public Object getItem(int position) {
			return musics[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled. A new view is inflated only when there is none to reuse, and its
			// child lookups are cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.activity_setting_lv_item,
						null);
				holder.musicName = (TextView) convertView
						.findViewById(R.id.setting_lv_item_tv);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.setting_lv_item_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.musicName.setText(musics[position]);

			// Both branches are needed because a recycled row may still show the marker from an
			// earlier position.
			if (position == changeindex) {
				holder.imageview.setVisibility(View.VISIBLE);
			} else {
				holder.imageview.setVisibility(View.GONE);
			}

			return convertView;
		}

		public void setChangeindex(int changeindex) {
			this.changeindex = changeindex;
		}
	}

	class ViewHolder {
		TextView musicName;
		ImageView imageview;
	}

}
