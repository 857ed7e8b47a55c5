/*
 * Holds the string keys used as intent action and extra names. PicStartupSetupHandler.grabPath
 * reads EDIT_PICTURE as an action and IMG_URI as an extra.
 */
package ru.obravo.editor.utills;

import android.content.Context;

public class PicStartupHandler {

	private Context context;

	public PicStartupHandler(Context context) {
		this.context = context;
	}

	public static final String RESTORE = "RESTORE";

	public static final String EDIT_PICTURE = "EDIT_PICTURE";
	public static final String IMG_URI = "IMG_URI";

	@Deprecated
	public static final String R_ELEMENT_PIC = "R_ELEMENT_PIC";

	public static final String R_ELEMENT_ID = "R_ELEMENT_ID";
	public static final String R_ELEMENT_TYPEQ = "R_ELEMENT_TYPEQ";

}
