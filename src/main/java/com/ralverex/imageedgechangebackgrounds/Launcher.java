/*
 * Runs two picture sources through startActivityForResult and turns an OK result into one
 * CopyPaste launch. The camera branch makes its target Uri with CopyPaste.newKitKatFile before it
 * starts the camera. The camera answers with no data, so that Uri in outputMedia is all that links
 * the click to the result. For that reason it is saved with the instance state and read back in
 * onCreate, before any result can arrive. The gallery branch takes its Uri from the returned
 * intent instead.
 */
package com.ralverex.imageedgechangebackgrounds;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The start screen: picks the picture to cut from, from the camera or the gallery, and hands it
 * to CopyPaste. The title bar's history entry opens OldImages.
 */
public class Launcher extends SherlockActivity implements View.OnClickListener {
	public int CAMERA = 1;
	public int GALLERY = 2;
	/**
	 * Null until a camera click or a restored state sets it.
	 */
	Uri outputMedia;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			outputMedia = savedInstanceState.getParcelable("outputMedia");
		}
		setContentView(R.layout.launcher);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.titlebar, null);
		TextView title = (TextView) v.findViewById(R.id.tit_text);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "stylus.otf"));
		v.findViewById(R.id.his).setOnClickListener(this);
		getSupportActionBar().setCustomView(v);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.gallery).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to outputMedia while this screen may be destroyed.
		outState.putParcelable("outputMedia", outputMedia);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.his:
				startActivity(new Intent(this, OldImages.class));
				break;
			case R.id.camera:
				outputMedia = CopyPaste.newKitKatFile();
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputMedia);
				startActivityForResult(takePictureIntent, CAMERA);
				break;
			case R.id.gallery:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, GALLERY);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		// A cancelled pick starts nothing, and outputMedia keeps its Uri until the next camera
		// click.
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent edit = new Intent(this, CopyPaste.class);
		// Only CAMERA is tested, so any other request code with an OK result is read as a gallery
		// result.
		if (requestCode == CAMERA) {
			edit.putExtra("Image_name", outputMedia.toString());
			edit.putExtra("From_Camera", true);
			edit.putExtra("Kitkat_Camera", true);
		} else {
			// Needs the result intent and its data; a gallery pick supplies a content Uri, passed
			// on as a string.
			edit.putExtra("Image_name", i.getData().toString());
			edit.putExtra("From_Camera", false);
		}
		startActivity(edit);
	}
}
