/*
 * Describes a payable product option: name, title, description, icon, source, product id, pay type
 * and price.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
    private String description;
    private String iconUrl;
    private long id;
    private String name;
    /**
     * Boxed, so getPayType returns null when no pay type was set.
     */
    private Integer payType;
    /**
     * Kept as text; the double overload of setPrice converts with String.valueOf, so setPrice(6)
     * resolves to that overload and stores "6.0", not "6".
     */
    private String price;
    private long productId;
    private String source;
    private String title;

    public void setDescription(String description) { this.description = description; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setId(long id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setPayType(Integer payType) { this.payType = payType; }
    public void setPrice(String price) { this.price = price; }
    public void setPrice(double price) { this.price = String.valueOf(price); }
    public void setProductId(long productId) { this.productId = productId; }
    public void setSource(String source) { this.source = source; }
    public void setTitle(String title) { this.title = title; }
    public Integer getPayType() { return payType; }
    public String getPrice() { return price; }
    public long getProductId() { return productId; }
    public String getSource() { return source; }
    public String getTitle() { return title; }
}
