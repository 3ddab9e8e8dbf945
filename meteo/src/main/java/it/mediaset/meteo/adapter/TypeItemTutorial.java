/*
 * Lists four tutorial item layouts: plain image-text and three scrolling variants.
 */
package it.mediaset.meteo.adapter;

public enum TypeItemTutorial {

    IMAGE_TEXT,
    SCROLL_IMAGE_TEXT_VERTICAL,
    SCROLL_IMAGE_TEXT_HORIZONTAL,
    SCROLL_IMAGES_TEXT_HORIZONTAL,

}
