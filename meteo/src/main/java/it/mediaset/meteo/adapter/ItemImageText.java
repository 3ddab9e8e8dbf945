package it.mediaset.meteo.adapter;

/**
 * One tile of the forecast detail grid: an icon and its text.
 */
public class ItemImageText {

    private final int idImage;
    private final String title;

    public ItemImageText(int idImage, String title) {
        this.idImage = idImage;
        this.title = title;
    }

    public int getIdImage() {
        return idImage;
    }

    public String getTitle() {
        return title;
    }
}
