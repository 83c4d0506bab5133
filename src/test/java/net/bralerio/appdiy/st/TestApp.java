package net.bralerio.appdiy.st;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bralerio.appdiy.st.controllers.FileManager;

import org.robolectric.RuntimeEnvironment;

/** Builds a plist made for a test and stores it, with its images, as the app's stored configuration. */
public class TestApp {
	public static final String FILES = "http://config.example/shop/files/";

	public static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2)
			map.put((String) keyValues[i], keyValues[i + 1]);
		return map;
	}

	public static Map<String, Object> image(String name) {
		return map("Image_Name", name, "Download_Path", "http://config.example/test/images/", "Upload_Date", "2026-09-01");
	}

	public static Map<String, Object> page(int id, String name, int displayType, Object... keyValues) {
		Map<String, Object> page = map("Page_ID", id, "Page_Name", name, "DisplayType", displayType);
		page.putAll(map(keyValues));
		return page;
	}

	/** An app of these tabs (and other pages), in each language (the first is the default). */
	public static Map<String, Object> app(int menuBarType, List<String> languages, List<Map<String, Object>> tabs, Map<String, Object>... others) {
		List<Object> supported = new ArrayList<Object>(), pages = new ArrayList<Object>();
		Map<String, Object> menu = map();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(tabs);
		all.addAll(List.of(others));
		for (String language : languages) {
			supported.add(map("LanguageID", language, "Name", language.toUpperCase()));
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> tab : tabs)
				items.add(map("Page_ID", tab.get("Page_ID"), "Page_Name", name(tab, language),
						"Normal_Icon_Image", image("tab" + tab.get("Page_ID") + ".png"),
						"Selected_Icon_Image", image("tab" + tab.get("Page_ID") + "s.png")));
			menu.put(language, items);
		}
		for (Map<String, Object> page : all) {
			Map<String, Object> byLanguage = map();
			for (String language : languages) {
				Map<String, Object> translated = new LinkedHashMap<String, Object>(page);
				translated.put("Page_Name", name(page, language));
				byLanguage.put(language, translated);
			}
			pages.add(byLanguage);
		}
		return map("UserID", "test", "Default_Language", languages.get(0), "Menu_Bar_Type", menuBarType, "Title_Bar_Type", 1,
				"RootPageID", tabs.get(0).get("Page_ID"), "Supported_Language", supported, "Menu_Sub_Page", menu, "Pages", pages,
				"Title_Bar_Image", image("title.png"), "Back_Button_Image", image("back.png"),
				"Background_Image", image("background.png"), "Banner_Image_1", image("banner1.png"), "Banner_Image_2", image("banner2.png"));
	}

	private static String name(Map<String, Object> page, String language) {
		return language.equals("en") ? (String) page.get("Page_Name") : page.get("Page_Name") + " (" + language + ")";
	}

	/** Store the app as the current configuration (new and old plist alike), with an image for each Image_Name. */
	public static void install(Map<String, Object> app) throws Exception {
		ViewInfo.init(RuntimeEnvironment.getApplication());
		String resource = FileManager.SharedFileManager().getTARGET_BASE_PATH() + "Resource/";
		new File(resource).mkdirs();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n" + xml(app) + "</plist>\n";
		Files.write(new File(resource + "appconfignew.plist").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(resource + "appconfig.plist").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		images(app, -1);
	}

	private static void images(Object value, int pageId) throws Exception {
		if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			if (map.get("Page_ID") instanceof Integer && map.containsKey("DisplayType"))
				pageId = (Integer) map.get("Page_ID");
			if (map.get("Image_Name") instanceof String) {
				File file = new File(FileManager.SharedFileManager().getImagePathByPageID(pageId, (String) map.get("Image_Name")));
				file.getParentFile().mkdirs();
				Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(0xFF000000 | file.getName().hashCode());
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			for (Object child : map.values())
				images(child, pageId);
		} else if (value instanceof List) {
			for (Object child : (List<?>) value)
				images(child, pageId);
		}
	}

	private static String xml(Object value) {
		if (value instanceof Map) {
			StringBuilder dict = new StringBuilder("<dict>\n");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				dict.append("<key>").append(entry.getKey()).append("</key>\n").append(xml(entry.getValue()));
			return dict.append("</dict>\n").toString();
		}
		if (value instanceof List) {
			StringBuilder array = new StringBuilder("<array>\n");
			for (Object item : (List<?>) value)
				array.append(xml(item));
			return array.append("</array>\n").toString();
		}
		if (value instanceof Boolean)
			return (Boolean) value ? "<true/>\n" : "<false/>\n";
		if (value instanceof Integer)
			return "<integer>" + value + "</integer>\n";
		if (value instanceof Double)
			return "<real>" + value + "</real>\n";
		return "<string>" + value.toString().replace("&", "&amp;").replace("<", "&lt;") + "</string>\n";
	}
}
