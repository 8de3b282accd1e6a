/*
 * Carries update details: description text, a download URL, a version string and a forced flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String description;
    private String url;
    private String version;
    private boolean forced;

    /**
     * Returns description, written by setDescription.
     */
    public String getContent() { return description; }
    /**
     * getDownloadUrl and getUrl return the same url; likewise isForce and isForceUpdate both
     * return forced.
     */
    public String getDownloadUrl() { return url; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isForce() { return forced; }
    public boolean isForceUpdate() { return forced; }
    public void setDescription(String description) { this.description = description; }
    public void setForced(boolean forced) { this.forced = forced; }
}
