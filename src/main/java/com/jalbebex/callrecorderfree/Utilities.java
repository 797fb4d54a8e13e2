package com.jalbebex.callrecorderfree;

public class Utilities {

	
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
		
		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// Minutes are not zero-padded and hours appear only when nonzero. 3,725,000 ms gives
		// "1:2:05"; 65,000 ms gives "1:05".
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0)
		{
			finalTimerString = hours + ":";
		}
		
		// Prepending 0 to seconds if it is one digit
		if(seconds < 10)
		{
			secondsString = "0" + seconds;
		}else
		{
			secondsString = "" + seconds;
		}
		
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		
		//return timer string
		return finalTimerString;
	}
	
	/**
	 * Function to get Progress percentage
	 */
	
	public int getProgressPercentage(long currentDuration, long totalDuration)
	{
		Double percentage = (double) 0;
	
		// Both values drop to whole seconds first, so 1,999 of 10,000 ms gives 10%. A total under
		// 1,000 ms yields 0 or Integer.MAX_VALUE.
		long currentSeconds = (int) (currentDuration / 1000 );
		long totalSeconds = (int) (totalDuration / 1000);
		
		// calculating percentage
		percentage = (((double)currentSeconds) / totalSeconds) * 100;
	
		// returning percentage
		return percentage.intValue();
	}
	
	/**
	 * Function to change progress to time to timer and return current time in milliseconds
	 */
	
	public int progressToTimer(int progress, int totalDuration)
	{
		int currentDuration = 0;
		
		totalDuration = totalDuration / 1000;
		// Example: progress 50 of 61,500 ms gives 61 s, then 30 s, then 30,000 ms. The result is
		// always whole seconds.
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);
				
		return currentDuration * 1000;
	}
}
