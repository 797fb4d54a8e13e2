/*
 * Builds the home screen. Each tab's content is an Intent, so the TabHost runs Listing and Setting
 * as child activities. A banner below the tabs requests an ad once, on creation.
 */
package com.jalbebex.callrecorderfree;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The main screen: a tab for the recordings list and one for the settings, above the ad banner.
 */
public class MainTab extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("listing")
				.setIndicator(getResources().getString(R.string.tab_listing))
				.setContent(new Intent().setClass(this, Listing.class)));
		tabHost.addTab(tabHost.newTabSpec("setting")
				.setIndicator(getResources().getString(R.string.tab_setting))
				.setContent(new Intent().setClass(this, Setting.class)));

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The listener is set before loadAd because loadAd reports its outcome to whichever
		// listener is set at that moment.
		adView.setAdListener(new ToastAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}
}
