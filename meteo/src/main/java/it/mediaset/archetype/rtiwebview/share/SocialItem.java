/*
 * Holds one share target: an app icon, its display title and its package name.
 * SocialListViewAdapter reads these to draw a row. The fields start as a null icon and empty
 * strings, but the constructor overwrites all three, so a null argument stays null and the
 * defaults never show.
 */
package it.mediaset.archetype.rtiwebview.share;

import android.graphics.drawable.Drawable;

public class SocialItem {

    private Drawable mImage = null;
    private String mTitle = "";
    private String mPackageName = "";

    /********************************************************
     * Costrutor
     * @param iImage Applcation Icon
     * @param title Application Name
     * @param packageName Application Package Name
     */

    public SocialItem(Drawable iImage, String title, String packageName) {
        this.mImage = iImage;
        this.mTitle = title;
        this.mPackageName = packageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public Drawable getDrawable() {
        return mImage;
    }

    public void setIdImage(Drawable drawable) {
        this.mImage = drawable;
    }

    public String getPackageName(){
        return mPackageName;
    }

    public void setPackageName(String packageName){
        this.mPackageName = packageName;
    }
}
