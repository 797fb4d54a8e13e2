package com.jalbebex.callrecorderfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Picks the audio source that StartRecord.loadOption reads from "AUDIOSOURCE" in "OPTION":
 * opt1 the voice downlink (the default), opt2 the voice uplink, opt3 the device's default source.
 */
public class Option extends Activity {

	RadioGroup rg;
	SharedPreferences spOption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);

		rg = (RadioGroup) this.findViewById(R.id.rg);
		spOption = getApplicationContext().getSharedPreferences("OPTION", MODE_PRIVATE);

		String sOption = spOption.getString("AUDIOSOURCE", "opt1");
		if (sOption.equals("opt2")) rg.check(R.id.radOptCall);
		else if (sOption.equals("opt3")) rg.check(R.id.radOptComm);
		else rg.check(R.id.radDefault);

		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String sChoice = "opt1";
				if (checkedId == R.id.radOptCall) sChoice = "opt2";
				else if (checkedId == R.id.radOptComm) sChoice = "opt3";
				SharedPreferences.Editor editor = spOption.edit();
				editor.putString("AUDIOSOURCE", sChoice);
				editor.commit();
			}
		});
	}
}
