/*
 * Holds one share target for the social list: an icon, a title and a package name, each
 * replaceable through its setter.
 */
package it.mediaset.meteo.adapter;

import android.graphics.drawable.Drawable;

public class SocialItem {
    /**
     * Title and package name start as empty strings, but the constructor may set them to null.
     */
    private String mTitle = "";
    private Drawable mImage = null;
    private String mPackageName = "";
    
    public SocialItem(Drawable image, String title, String packageName) {
        this.mImage = image;
        this.mTitle = title;
        this.mPackageName = packageName;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public void setTitle( String title ) {
        this.mTitle = title;
    }
    
    public Drawable getDrawable() {
        return mImage;
    }
    
    /**
     * Despite its name, this takes a Drawable, which getDrawable then returns.
     */
    public void setIdImage(Drawable idImage) {
        this.mImage = idImage;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

}
