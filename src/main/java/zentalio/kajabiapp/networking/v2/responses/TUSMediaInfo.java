/*
 * Gson fills this plain holder from a JSON object, and callers read the values through the
 * getters; no method checks or converts a value. Only multiple, services and sources carry
 * @SerializedName, and the remaining fields match JSON keys by their own names. The constructor
 * sets multiple to false, so it is the one field that is not null when its key is missing.
 */
package zentalio.kajabiapp.networking.v2.responses;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TUSMediaInfo {

    /**
     * Gson calls this no-argument constructor before it sets any fields, so false stays in place
     * when the JSON has no multiple key and is overwritten when the key is present.
     */
    public TUSMediaInfo() {
        multiple = false;
    }

    private Boolean auto_open_file_editor;
    private Boolean auto_proceed;
    private String bucket;
    private String bucket_url;
    private String button_text;
    private String client_id;
    private String companion_url;
    private String datadog_client_token;
    private String extensions;
    private Boolean kj_uploader;
    /**
     * max_size and maxsize are two distinct keys that are filled independently; either, both or
     * neither may arrive, and a missing one stays null, so unboxing it to long throws
     * NullPointerException.
     */
    private Long max_size;
    private Long maxsize;
    private String mimetype;

    @SerializedName("multiple")
    private Boolean multiple;

    private String path;
    private String s3_url;

    @SerializedName("services")
    private List<String> services;

    private String signature;

    @SerializedName("sources")
    private List<String> sources;

    private String store_access;
    private String tusd_url;
    private String uploader_domain;

    public Boolean getAuto_open_file_editor() {
        return auto_open_file_editor;
    }

    public Boolean getAuto_proceed() {
        return auto_proceed;
    }

    public String getBucket() {
        return bucket;
    }

    public String getBucket_url() {
        return bucket_url;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCompanion_url() {
        return companion_url;
    }

    public String getDatadog_client_token() {
        return datadog_client_token;
    }

    public String getExtensions() {
        return extensions;
    }

    public Boolean getKj_uploader() {
        return kj_uploader;
    }

    public Long getMax_size() {
        return max_size;
    }

    public Long getMaxsize() {
        return maxsize;
    }

    public String getMimetype() {
        return mimetype;
    }

    /**
     * Returns false when the key was absent; after a call to setMultiple(null), it returns null
     * instead.
     */
    public Boolean getMultiple() {
        return multiple;
    }

    public String getPath() {
        return path;
    }

    public String getS3_url() {
        return s3_url;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * every holder of this object; getSources works the same way.
     */
    public List<String> getServices() {
        return services;
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getSources() {
        return sources;
    }

    public String getStore_access() {
        return store_access;
    }

    public String getTusd_url() {
        return tusd_url;
    }

    public String getUploader_domain() {
        return uploader_domain;
    }

    public void setAuto_open_file_editor(Boolean auto_open_file_editor) {
        this.auto_open_file_editor = auto_open_file_editor;
    }

    public void setAuto_proceed(Boolean auto_proceed) {
        this.auto_proceed = auto_proceed;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBucket_url(String bucket_url) {
        this.bucket_url = bucket_url;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCompanion_url(String companion_url) {
        this.companion_url = companion_url;
    }

    public void setDatadog_client_token(String datadog_client_token) {
        this.datadog_client_token = datadog_client_token;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setKj_uploader(Boolean kj_uploader) {
        this.kj_uploader = kj_uploader;
    }

    public void setMax_size(Long max_size) {
        this.max_size = max_size;
    }

    public void setMaxsize(Long maxsize) {
        this.maxsize = maxsize;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setS3_url(String s3_url) {
        this.s3_url = s3_url;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setStore_access(String store_access) {
        this.store_access = store_access;
    }

    public void setTusd_url(String tusd_url) {
        this.tusd_url = tusd_url;
    }

    public void setUploader_domain(String uploader_domain) {
        this.uploader_domain = uploader_domain;
    }
}
