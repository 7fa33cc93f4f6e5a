/*
 * Serves the SDK's assets in two steps. Registration calls only record directories and value
 * files. commit then parses each recorded XML file into one flat name-to-text map. Drawables are
 * looked up lazily, directory by directory, and their decoded bitmaps are cached by file name.
 * getInstance builds the shared manager over "igame/common" and commits at once, so it needs
 * ConfigCache initialized first for the language.
 */
package com.evvivan.sdk.lib.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the SDK's bundled assets: drawables from "<dir>/<type>/<name>" and values such as
 * {@code <string name="...">} from "<dir>/<file>". Registered values are read on commit.
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private static ResourceManager instance;

    private final Context context;
    private final List<String> drawableDirs = new ArrayList<>();
    /**
     * Each entry pairs an asset path with the tag name to collect, for example
     * {"igame/common/values_en.xml", "string"}.
     */
    private final List<String[]> valueFiles = new ArrayList<>();
    /**
     * One map for all value files, so a name appearing in two files keeps the value of the one
     * read last.
     */
    private final Map<String, String> strings = new HashMap<>();
    /**
     * Keyed by file name alone, so once a directory yields a bitmap, that bitmap is returned for
     * the name whatever directories are added later.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public ResourceManager(Context context) {
        this.context = context;
    }

    /**
     * The shared manager, loaded with "igame/common" on first use.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager(context.getApplicationContext());
            instance.loadResources("igame/common", new String[]{"drawable"});
            // The file name comes from the config's "language". Without it the name becomes
            // "values_null.xml", which commit logs as a failure unless such an asset exists, and
            // getString then returns null.
            instance.loadValues("igame/common", "string", "values_" + ConfigCache.getInstance().getLanguage() + ".xml");
            instance.commit();
        }
        return instance;
    }

    public void loadResources(String dir, String[] types) {
        for (String type : types) {
            drawableDirs.add(dir + "/" + type);
        }
    }

    public void loadValues(String dir, String type, String file) {
        // Only records the file; nothing is read until commit.
        valueFiles.add(new String[]{dir + "/" + file, type});
    }

    public void commit() {
        for (String[] file : valueFiles) {
            try (InputStream in = context.getAssets().open(file[0])) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Walks every event of the file. Only start tags named as registered are
                // collected, so other elements and the root element are skipped.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && file[1].equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        // nextText returns the element's text and leaves the parser on its end
                        // tag. For <string name="ok">OK</string> this stores ok → OK. If the
                        // element holds child tags, nextText throws and the rest of that file is
                        // abandoned, though entries already read are kept.
                        strings.put(name, parser.nextText());
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "load values failed: " + file[0] + " " + e);
            }
        }
        // Cleared so that a later commit parses only files registered since this one.
        valueFiles.clear();
    }

    public String getString(String name) {
        return strings.get(name);
    }

    /**
     * A new drawable on each call, over a cached bitmap; null when no registered directory holds
     * the file.
     */
    public Drawable getDrawable(String fileName) {
        Bitmap bitmap = bitmaps.get(fileName);
        // Tries directories in registration order and stops at the first that yields a bitmap.
        // Missing files and decode failures fall through to the next directory.
        for (int i = 0; bitmap == null && i < drawableDirs.size(); i++) {
            try (InputStream in = context.getAssets().open(drawableDirs.get(i) + "/" + fileName)) {
                bitmap = BitmapFactory.decodeStream(in);
                bitmaps.put(fileName, bitmap);
            } catch (Exception ignored) {
            }
        }
        if (bitmap != null) {
            // Each drawable is new but shares the cached bitmap, so bounds or state set on one
            // view's drawable do not affect another's.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        LogUtils.error(TAG, "drawable not found: " + fileName);
        return null;
    }
}
