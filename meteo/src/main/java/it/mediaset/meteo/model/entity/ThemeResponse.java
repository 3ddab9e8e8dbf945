/*
 * Holds one theme's data as a mutable, serializable bean: string and list fields for the theme,
 * its editorial texts, backgrounds and tracking lists, plus two indices and a native-theme flag.
 * Most fields are public and also have accessors, so callers may read or write them either way.
 * Only logoUrl is private and must go through getLogoUrl and setLogoUrl. The setters store the
 * given reference as is, so a list passed to a setter stays shared with the caller.
 */
package it.mediaset.meteo.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeResponse implements Serializable {
    /**
     * Text fields default to an empty string, while URL and list fields default to null, so
     * callers must null-check the latter but not the former.
     */
    public String id = "";
    public String themeUrl = null;

    public String textTitleEditorial = "";

    public String textDescriptionEditorial = "";

    public String textAuthorEditorial = "";

    public String linkAuthorEditorial = null;

    private String logoUrl = null;

    /**
     * Lists start as null rather than empty, so an unset list and an empty list are two different
     * states.
     */
    public ArrayList<String> bgFB = null;
    public ArrayList<String> bg = null;

    public boolean fm = false;

    public ArrayList<EditorialWord> h1 = null;

    public String themeId = "";

    public ArrayList<String> trkPx = null;

    /**
     * Both indices start at -1, which lies outside any list index range, so a caller can tell an
     * index that was never set from index 0.
     */
    public int indexH1 = -1;
    public int indexBg = -1;
    public boolean mIsNativeTheme = false;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLinkAuthorEditorial() {
        return linkAuthorEditorial;
    }

    public void setLinkAuthorEditorial(String linkAuthorEditorial) {
        this.linkAuthorEditorial = linkAuthorEditorial;
    }

    public String getTextAuthorEditorial() {
        return textAuthorEditorial;
    }

    public void setTextAuthorEditorial(String textAuthorEditorial) {
        this.textAuthorEditorial = textAuthorEditorial;
    }

    public String getTextDescriptionEditorial() {
        return textDescriptionEditorial;
    }

    public void setTextDescriptionEditorial(String textDescriptionEditorial) {
        this.textDescriptionEditorial = textDescriptionEditorial;
    }

    public String getTextTitleEditorial() {
        return textTitleEditorial;
    }

    public void setTextTitleEditorial(String textTitleEditorial) {
        this.textTitleEditorial = textTitleEditorial;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public ArrayList<String> getBg() {
        return bg;
    }

    public void setBg(ArrayList<String> bg) {
        this.bg = bg;
    }

    public boolean isFm() {
        return fm;
    }

    public void setFm(boolean fm) {
        this.fm = fm;
    }

    public ArrayList<EditorialWord> getH1() {
        return h1;
    }

    public void setH1(ArrayList<EditorialWord> h1) {
        this.h1 = h1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndexBg() {
        return indexBg;
    }

    public void setIndexBg(int indexBg) {
        this.indexBg = indexBg;
    }

    public int getIndexH1() {
        return indexH1;
    }

    public void setIndexH1(int indexH1) {
        this.indexH1 = indexH1;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public ArrayList<String> getTrkPx() {
        return trkPx;
    }

    public void setTrkPx(ArrayList<String> trkPx) {
        this.trkPx = trkPx;
    }

    public ArrayList<String> getBgFB() {
        return bgFB;
    }

    public void setBgFB(ArrayList<String> bgFB) {
        this.bgFB = bgFB;
    }

    public boolean isNativeTheme() {
        return mIsNativeTheme;
    }

    /**
     * Unlike the other setters this returns this, so it can be chained on a new instance, e.g. new
     * ThemeResponse().setIsNativeTheme(true).
     */
    public ThemeResponse setIsNativeTheme(boolean isNativeTheme) {
        this.mIsNativeTheme = isNativeTheme;
        return this;
    }
}
