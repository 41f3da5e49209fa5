/*
 * Lists the files in the CopyPastePhotos/Images folder on external storage as a grid and lets the
 * user share a tapped one through a send chooser, with a banner and interstitial ads. onCreate
 * sets up the ads and a custom action bar, then calls updateUI. updateUI reads the folder through
 * GetFiles, fills fileNames through getFileNames and binds the same array to the grid. The
 * interstitial field is shared by the display methods and ToastListener. It is replaced with a
 * freshly loading ad after a show from displayInterstitialnew and after each close seen by
 * ToastListener.
 */
package com.ralverex.imageedgechangebackgrounds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class OldImages extends SherlockActivity {
	GridView historyGrid;
	ArrayList<Uri> arrayFiles = new ArrayList<Uri>();
	private InterstitialAd interstitial;
	/**
	 * Grid position i maps to fileNames[i]. getFileNames fills it before the click listener can
	 * read it.
	 */
	String[] fileNames;

	/**
	 * Shows the ad only when one is ready, then starts loading a new one at once so a later tap
	 * can show again. Unlike onCreate, no ToastListener is set on the replacement. When nothing is
	 * loaded it only logs.
	 */
	public void displayInterstitialnew() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.adInter));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

		} else {
			Log.i("Loading....", "");
		}
	}

	/**
	 * Shows a loaded ad but, unlike displayInterstitialnew, does not load a replacement.
	 */
	public void displayInterstitialbac() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.i("Loading....", "");
		}
	}

	@Override
	public void onBackPressed() {
		// The ad is requested before super finishes the activity.
		displayInterstitialbac();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_history);
		AdView adView = (AdView) findViewById(R.id.adViewa);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.adInter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// The listener shows the ad as soon as it loads, so an interstitial may appear right after
		// this screen opens.
		interstitial.setAdListener(new ToastListener());

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"stylus.otf");

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// This later call overrides the false set above, so the up arrow is shown.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		View v = LayoutInflater.from(this).inflate(R.layout.titlebar, null);

		LinearLayout his = (LinearLayout) v.findViewById(R.id.his);

		TextView title = (TextView) v.findViewById(R.id.tit_text);
		title.setTypeface(myTypeface);
		his.setVisibility(View.GONE);
		// The second call wins: the layout is hidden but keeps its space.
		his.setVisibility(View.INVISIBLE);
		this.getSupportActionBar().setCustomView(v);
		historyGrid = (GridView) findViewById(R.id.grid_his);

		updateUI();
	}

	/**
	 * Creates the directory first, so a folder that did not exist yet lists as empty. A folder
	 * that cannot be read, as when storage is unmounted, lists as empty too.
	 */
	public File[] GetFiles(String DirectoryPath) {
		File f = new File(DirectoryPath);
		f.mkdirs();
		File[] file = f.listFiles();
		return file == null ? new File[0] : file;
	}

	/**
	 * fileNames is rebuilt on each call in the same order as the array, while arrayFiles keeps
	 * growing because it is only ever appended to.
	 */
	public void getFileNames(File[] file) {
		fileNames = new String[file.length];
		if (file.length != 0) {
			for (int i = 0; i < file.length; i++) {
				arrayFiles.add(Uri.parse(file[i].getName()));
				fileNames[i] = file[i].getName();
			}
		}

	}

	/**
	 * Tells the user the folder is empty; OK only closes the dialog.
	 */
	public void showAlert() {
		new AlertDialog.Builder(this)
				.setTitle("Photo Scissor")
				.setMessage(
						"Currently you dont have any modified Images.")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	public void updateUI() {
		// mkdir creates only the last folder, so it fails if CopyPastePhotos is missing; GetFiles
		// below calls mkdirs, which creates both.
		File createDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "CopyPastePhotos/Images/");
		if (!createDir.exists()) {

			createDir.mkdir();

		}
		File[] files = GetFiles(Environment.getExternalStorageDirectory()
				+ File.separator + "CopyPastePhotos/Images/");
		getFileNames(files);
		// The adapter gets the same array used to fill fileNames, so a grid position is also an
		// index into fileNames.
		historyGrid.setAdapter(new ListAdapterBit(files, this));
		// A zero count from the new adapter shows the notice dialog.
		if (historyGrid.getCount() == 0) {
			showAlert();
		}
		historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				// Rebuilds the full path from the stored name, because the listener only receives
				// a grid position. A rename or delete after updateUI leaves a name that matches no
				// file.
				File selected = new File(Environment.getExternalStorageDirectory(),"CopyPastePhotos/Images/"+fileNames[position]);
				// The type is always image/jpeg, whatever the file's extension.
				sharingIntent.setType("image/jpeg");

				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(selected));
				startActivity(Intent.createChooser(sharingIntent,
						"Share Image"));
				displayInterstitialnew();
			}
		});
	}

	/**
	 * Attached only to the interstitial built in onCreate. It shows each ad as soon as it loads.
	 * On close, it replaces the field with a new ad that starts loading without this listener.
	 */
	public class ToastListener extends AdListener {

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			interstitial.show();
		}

		@Override
		public void onAdClosed() {
			interstitial = new InterstitialAd(OldImages.this);
			interstitial.setAdUnitId(getResources()
					.getString(R.string.adInter));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			super.onAdClosed();
		}

	}

}
