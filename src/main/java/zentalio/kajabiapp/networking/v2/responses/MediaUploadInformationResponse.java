/*
 * Gson fills this holder from a JSON object whose keys match the @SerializedName on each field,
 * and callers read the values back through the getters. Every getter and setter reads or replaces
 * one field with no validation or conversion. The class is marked deprecated, so the compiler
 * warns wherever it is used. Nothing assigns a default value, so a field stays null when the JSON
 * lacks its key.
 */
package zentalio.kajabiapp.networking.v2.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MediaUploadInformationResponse {

    /**
     * Gson can build the object through this empty no-argument constructor, which leaves every
     * field null until a matching key is read.
     */
    public MediaUploadInformationResponse() {

    }

    @SerializedName("apikey")
    private String apikey;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("bucket_url")
    private String bucket_url;

    @SerializedName("button_class")
    private String button_class;

    @SerializedName("extension")
    private String extension;

    @SerializedName("id")
    private String id;

    /**
     * The value is kept as text, not as a number, so a caller that needs a size must parse it, and
     * Long.parseLong throws NumberFormatException on empty or non-numeric text.
     */
    @SerializedName("maxsize")
    private String maxsize;

    @SerializedName("mimetype")
    private String mimetype;

    /**
     * This is a boxed Boolean that is null when the key is absent, so a test such as if
     * (getMultiple()) throws NullPointerException in that case.
     */
    @SerializedName("multiple")
    private Boolean multiple;

    @SerializedName("policy")
    private String policy;

    @SerializedName("region")
    private String region;

    @SerializedName("s3_url")
    private String s3_url;

    @SerializedName("services")
    private List<String> services;

    @SerializedName("signature")
    private String signature;

    @SerializedName("store_access")
    private String store_access;

    @SerializedName("store_container")
    private String store_container;

    @SerializedName("store_location")
    private String store_location;

    @SerializedName("store_path")
    private String store_path;

    public String getApikey() {
        return apikey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getBucket_url() {
        return bucket_url;
    }

    public String getButton_class() {
        return button_class;
    }

    public String getExtension() {
        return extension;
    }

    public String getId() {
        return id;
    }

    public String getMaxsize() {
        return maxsize;
    }

    public String getMimetype() {
        return mimetype;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public String getPolicy() {
        return policy;
    }

    public String getRegion() {
        return region;
    }

    public String getS3_url() {
        return s3_url;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the returned list change
     * this object.
     */
    public List<String> getServices() {
        return services;
    }

    public String getSignature() {
        return signature;
    }

    public String getStore_access() {
        return store_access;
    }

    public String getStore_container() {
        return store_container;
    }

    public String getStore_location() {
        return store_location;
    }

    public String getStore_path() {
        return store_path;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBucket_url(String bucket_url) {
        this.bucket_url = bucket_url;
    }

    public void setButton_class(String button_class) {
        this.button_class = button_class;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxsize(String maxsize) {
        this.maxsize = maxsize;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setS3_url(String s3_url) {
        this.s3_url = s3_url;
    }

    /**
     * Stores the caller's list reference as given, so later edits to that list show up through
     * getServices.
     */
    public void setServices(List<String> services) {
        this.services = services;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStore_access(String store_access) {
        this.store_access = store_access;
    }

    public void setStore_container(String store_container) {
        this.store_container = store_container;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public void setStore_path(String store_path) {
        this.store_path = store_path;
    }

}
