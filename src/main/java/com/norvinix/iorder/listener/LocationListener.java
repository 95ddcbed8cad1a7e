package com.norvinix.iorder.listener;

import com.norvinix.iorder.model.Location;

/**
 * Receives the outcome of a location lookup.
 */
public interface LocationListener {

	/**
	 * Called when a location is retrieved. 
	 * @param success	true if a location was found
	 * @param location	the retrieved location
	 */
	public void onLocationListener(boolean success, Location location);
}
