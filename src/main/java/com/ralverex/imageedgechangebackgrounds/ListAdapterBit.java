/*
 * Serves the File array it was given, kept by reference, to a grid. Count and items come straight
 * from the array, ids are positions, and a recycled ImageView is reused for its new cell. Each
 * getView call decodes its file again, with no cache.
 */
package com.ralverex.imageedgechangebackgrounds;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * One thumbnail a cell for OldImages' grid, decoded from each file, in the order of the array.
 */
public class ListAdapterBit extends BaseAdapter {
	File[] files;
	Context context;

	public ListAdapterBit(File[] files, Context context) {
		this.files = files;
		this.context = context;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumb = (ImageView) convertView;
		if (thumb == null) {
			thumb = new ImageView(context);
			// 100 dp a side: at density 2.0 the cell is 200 px square.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Every fourth pixel each way, so a 640x400 file decodes to 160x100.
		options.inSampleSize = 4;
		thumb.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath(), options));
		return thumb;
	}
}
