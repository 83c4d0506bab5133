package net.bralerio.appdiy.st.controllers;

import android.os.Environment;

import java.io.File;

import net.bralerio.appdiy.st.ViewInfo;

/*
 * FileManager ... where the app keeps its plist and images on the storage
 */
public class FileManager {
	/**
	 * Created on the first call to SharedFileManager, then shared by every caller.
	 */
	private static FileManager sharedFileManager;

	private FileManager() {
	}

	public static FileManager SharedFileManager() {
		if (sharedFileManager == null)
			sharedFileManager = new FileManager();
		return sharedFileManager;
	}

	// storage folder of the app
	public String getTARGET_BASE_PATH() {
		// Every path in this class hangs below this folder, which ends with "/".
		return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + ViewInfo.PACKAGE_INFO + "/";
	}

	// current plist
	public String getPlistPath() {
		return getTARGET_BASE_PATH() + "Resource/appconfig.plist";
	}

	// plist just downloaded
	public String getNewPlistPath() {
		return getTARGET_BASE_PATH() + "Resource/appconfignew.plist";
	}

	public String getImagePathByPageID(int pageId, String imageName) {
		// For example, page 2001 and "home1.png" give <base>Resource/images/2001/home1.png. Tab
		// icons use page id -1.
		return getTARGET_BASE_PATH() + "Resource/images/" + pageId + "/" + imageName;
	}

	public String getImagefolderByPageID(int pageId, String imageName) {
		// This is the folder of that image path, for example <base>Resource/images/2001.
		return new File(getImagePathByPageID(pageId, imageName)).getParent();
	}
}
