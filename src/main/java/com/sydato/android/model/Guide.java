/*
 * All fields are final and set in the single constructor; only Summary stays changeable through
 * its public field. The album list is kept as passed, not copied.
 */
package com.sydato.android.model;

import java.io.File;
import java.util.List;

/**
 * The guide this app shows: its identity, summary, album list and the folder holding its files.
 */
public class Guide {
    private final String mProductIdentifier;
    /**
     * Created here rather than passed in, so the constructor only fills in its icon path.
     */
    private final Summary mSummary = new Summary();
    private final Bundle mBundle;
    private final List<Album> mAlbums;
    private final boolean mUserPostingDisabled;

    public Guide(String productIdentifier, String iconPath, File bundleFolder, List<Album> albums, boolean userPostingDisabled) {
        mProductIdentifier = productIdentifier;
        mSummary.iconPath = iconPath;
        mBundle = new Bundle(bundleFolder);
        mAlbums = albums;
        mUserPostingDisabled = userPostingDisabled;
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public Summary getSummary() {
        return mSummary;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public List<Album> getAlbums() {
        return mAlbums;
    }

    public boolean isUserPostingDisabled() {
        return mUserPostingDisabled;
    }

    public static class Summary {
        public String iconPath;
    }

    /**
     * The guide's downloaded files.
     */
    public static class Bundle {
        private final File mFolder;

        Bundle(File folder) {
            mFolder = folder;
        }

        /**
         * Only joins the path onto the guide folder; it does not check that the file exists.
         */
        public File getFile(String path) {
            return new File(mFolder, path);
        }
    }
}
