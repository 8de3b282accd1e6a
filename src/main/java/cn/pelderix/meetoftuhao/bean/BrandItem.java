package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BrandItem implements Serializable {
    private String key;
    private String value;

    public void setKey(String key) { this.key = key; }
    public void setValue(String value) { this.value = value; }
    public String getKey() { return key; }
    public String getValue() { return value; }
}
