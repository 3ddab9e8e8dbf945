package it.mediaset.meteo.asyncmanager;

import it.mediaset.meteo.app.MeteoApplication;

import java.io.File;

/**
 * Files of downloaded images, one per URL, in the "images" folder of the app's cache.
 */
public class ImageCache {

    private static ImageCache instance;

    private final File mDirectory;

    private ImageCache(File directory) {
        mDirectory = directory;
        mDirectory.mkdirs();
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache(new File(MeteoApplication.getContext().getCacheDir(), "images"));
        }
        return instance;
    }

    public File getFile(String url) {
        return new File(mDirectory, String.valueOf(url.hashCode()));
    }
}
