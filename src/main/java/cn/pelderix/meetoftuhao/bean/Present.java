/*
 * Describes a gift option with id, name, image, price, gift type, cost and gift price, a count and
 * a selected flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {
    private int number;
    private int giftCost;
    private int giftPrice;
    private int giftType;
    private int id;
    private String imageUrl;
    private String name;
    /**
     * price and giftPrice are separate ints: setPrice changes getPrice only, never getGiftPrice.
     */
    private int price;
    private boolean selected;

    /**
     * Reads number, which only setNumber writes.
     */
    public int getCount() { return number; }
    public int getGiftCost() { return giftCost; }
    /**
     * getGiftIcon, getImage and getImageUrl all return imageUrl, and getGiftName2 returns name, so
     * setImageUrl and setName update every alias at once.
     */
    public String getGiftIcon() { return imageUrl; }
    public String getGiftName2() { return name; }
    public int getGiftPrice() { return giftPrice; }
    public int getGiftType() { return giftType; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImage() { return imageUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setNumber(int number) { this.number = number; }
}
