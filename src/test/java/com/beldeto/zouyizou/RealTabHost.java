package com.beldeto.zouyizou;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Robolectric's own TabHost shadow keeps tabs out of the TabWidget; these empty shadows, named in
 * robolectric.properties, let Android's TabHost and TabSpec run as they do on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * Left empty so no TabSpec method is replaced.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
