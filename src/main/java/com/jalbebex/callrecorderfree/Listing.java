package com.jalbebex.callrecorderfree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Lists the recordings in the guanokito folder; a tap plays the file in Player.
 */
public class Listing extends ListActivity {

	// The tapped file's name inside the guanokito folder, read by Player.
	public static String FILE_NAME;
	String[] files;

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each return, so a new recording shows; a missing folder lists nothing.
		files = new File(Environment.getExternalStorageDirectory() + "/guanokito").list();
		if (files == null) files = new String[0];
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, files));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		FILE_NAME = files[position];
		Intent mainIntent = new Intent().setClass(Listing.this, Player.class);
		startActivity(mainIntent);
	}
}
