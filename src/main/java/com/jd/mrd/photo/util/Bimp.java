/*
 * Holds the chosen images in one static ArrayList that every caller changes in place,
 * unsynchronized.
 */
package com.jd.mrd.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The images chosen for the current release form, shared by the form, the album and the gallery
 * screens. Each form clears it when it opens and when it closes.
 */
public class Bimp {

	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
