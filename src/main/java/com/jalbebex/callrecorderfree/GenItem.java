package com.jalbebex.callrecorderfree;

/**
 * State shared between the screens and the recorder service.
 */
public class GenItem {
	// True when the call being recorded is incoming, false when it is outgoing.
	public static boolean booInCall;
	// True while external storage is mounted.
	public static boolean booSdCard;
}
