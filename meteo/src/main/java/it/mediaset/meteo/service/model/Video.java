/*
 * Gson model for the "data" object that VideoService extracts from a video response. Each field is
 * bound to its JSON key by @SerializedName, and keys match case-sensitively. The Gson used by
 * VideoService does not exclude fields lacking @Expose, so @Expose has no effect there. Keys
 * absent from the JSON leave fields null. No getter supplies a default, so callers must handle
 * null for every value. The only state not read from JSON is ddgUrl, which code sets after
 * parsing.
 */
package it.mediaset.meteo.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain mutable bean. Gson fills it by reflection, and the setters let callers overwrite any value
 * afterwards.
 */
public class Video {

    /**
     * Scalar values are kept as Strings. Gson's String adapter also accepts JSON numbers and
     * booleans here, storing their text; for example, an id of 42 becomes "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Nested JSON object mapped by Channel. A non-object value here makes Gson throw during
     * parsing, which VideoService reports as onError.
     */
    @SerializedName("channel")
    @Expose
    private Channel channel;
    /**
     * URLs such as this one are stored exactly as received and are not validated.
     */
    @SerializedName("get_views_url")
    @Expose
    private String getViewsUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Dates are kept as raw text; nothing here parses or compares them.
     */
    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;
    /**
     * Each image variant is a separate key, so one may be present while another is null.
     */
    @SerializedName("image_640x360")
    @Expose
    private String image640x360;
    @SerializedName("image_360x360")
    @Expose
    private String image360x360;
    @SerializedName("image_310x175")
    @Expose
    private String image310x175;
    /**
     * Duration stays as received text with no unit conversion; a numeric 120 is stored as "120".
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("subcategory_path_property")
    @Expose
    private String subcategoryPathProperty;
    @SerializedName("category_property")
    @Expose
    private String categoryProperty;
    @SerializedName("web")
    @Expose
    private String web;
    @SerializedName("ddg_date")
    @Expose
    private String ddgDate;
    @SerializedName("property")
    @Expose
    private String property;
    @SerializedName("connection")
    @Expose
    private String connection;
    @SerializedName("publication_date")
    @Expose
    private String publicationDate;
    /**
     * Bound to "codiceF" exactly; a key with any other capitalization leaves this null.
     */
    @SerializedName("codiceF")
    @Expose
    private String codiceF;
    /**
     * Subbrand and brand are independent nested objects; either may be missing while the other is
     * present.
     */
    @SerializedName("subbrand")
    @Expose
    private Subbrand subbrand;
    @SerializedName("brand")
    @Expose
    private Brand brand;
    @SerializedName("url_web")
    @Expose
    private String urlWeb;
    @SerializedName("url_web_property")
    @Expose
    private String urlWebProperty;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("shorturl")
    @Expose
    private String shorturl;
    @SerializedName("cdn")
    @Expose
    private String cdn;
    @SerializedName("ads")
    @Expose
    private String ads;
    /**
     * Nested object mapped by Season; a JSON null or missing key leaves it null.
     */
    @SerializedName("season")
    @Expose
    private Season season;
    @SerializedName("id_property")
    @Expose
    private String idProperty;
    @SerializedName("add_view_url")
    @Expose
    private String addViewUrl;
    @SerializedName("related_url")
    @Expose
    private String relatedUrl;
    @SerializedName("keywords")
    @Expose
    private String keywords;
    @SerializedName("category_path_property")
    @Expose
    private String categoryPathProperty;
    @SerializedName("subcategory_property")
    @Expose
    private String subcategoryProperty;
    /**
     * Held next to publicationDate as a separate string; the two are never reconciled.
     */
    @SerializedName("publication_date_iso")
    @Expose
    private String publicationDateIso;

    /**
     * Gson skips transient fields, so this is never filled or written by JSON. It stays null until
     * setDdgUrl is called.
     */
    private transient String ddgUrl;

    public String getCodiceF() {
        return codiceF;
    }

    public void setCodiceF(String codiceF) {
        this.codiceF = codiceF;
    }

    /**
     * Returns only what setDdgUrl stored, never a value derived from other fields.
     */
    public String getDdgUrl() {
        return ddgUrl;
    }

    public void setDdgUrl(String ddgUrl) {
        this.ddgUrl = ddgUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    public void setRelatedUrl(String relatedUrl) {
        this.relatedUrl = relatedUrl;
    }

    /**
     * Returns the nested Channel as held, not a copy, so changes through it alter this Video.
     */
    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getGetViewsUrl() {
        return getViewsUrl;
    }

    public void setGetViewsUrl(String getViewsUrl) {
        this.getViewsUrl = getViewsUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdProperty() {
        return idProperty;
    }

    public void setIdProperty(String idProperty) {
        this.idProperty = idProperty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns the raw 640x360 image value; there is no fallback to image or the other sizes when
     * it is null.
     */
    public String getImage640x360() {
        return image640x360;
    }

    public void setImage640x360(String image640x360) {
        this.image640x360 = image640x360;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSubcategoryPathProperty() {
        return subcategoryPathProperty;
    }

    public void setSubcategoryPathProperty(String subcategoryPathProperty) {
        this.subcategoryPathProperty = subcategoryPathProperty;
    }

    public String getCategoryProperty() {
        return categoryProperty;
    }

    public void setCategoryProperty(String categoryProperty) {
        this.categoryProperty = categoryProperty;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getDdgDate() {
        return ddgDate;
    }

    public void setDdgDate(String ddgDate) {
        this.ddgDate = ddgDate;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Like the other nested getters, this may return null when the response lacked the key.
     */
    public Season getSeason() {
        return season;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the held Brand object itself; setBrand replaces it without touching subbrand.
     */
    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getUrlWebProperty() {
        return urlWebProperty;
    }

    public void setUrlWebProperty(String urlWebProperty) {
        this.urlWebProperty = urlWebProperty;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    /**
     * Subbrand is read independently of brand; callers combining them must check both for null.
     */
    public Subbrand getSubbrand() {
        return subbrand;
    }

    public void setSubbrand(Subbrand subbrand) {
        this.subbrand = subbrand;
    }

    public String getAddViewUrl() {
        return addViewUrl;
    }

    public void setAddViewUrl(String addViewUrl) {
        this.addViewUrl = addViewUrl;
    }

    /**
     * Returns the stored text unchanged; no date conversion happens here or in getPublicationDate.
     */
    public String getPublicationDateIso() {
        return publicationDateIso;
    }

    public void setPublicationDateIso(String publicationDateIso) {
        this.publicationDateIso = publicationDateIso;
    }

    public String getCategoryPathProperty() {
        return categoryPathProperty;
    }

    public void setCategoryPathProperty(String categoryPathProperty) {
        this.categoryPathProperty = categoryPathProperty;
    }

    public String getSubcategoryProperty() {
        return subcategoryProperty;
    }

    public void setSubcategoryProperty(String subcategoryProperty) {
        this.subcategoryProperty = subcategoryProperty;
    }

    public String getImage360x360() {
        return image360x360;
    }

    public void setImage360x360(String image360x360) {
        this.image360x360 = image360x360;
    }

    public String getImage310x175() {
        return image310x175;
    }

    public void setImage310x175(String image310x175) {
        this.image310x175 = image310x175;
    }

    /**
     * Status is free text from the response; no set of allowed values is enforced.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
