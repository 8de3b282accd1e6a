/*
 * Models a purchasable item as a serializable bean. Most getters read one of a few shared fields
 * under several names: price backs the primary, money, diamond, voice and F-coin prices,
 * secondaryPrice backs the balance, coin and point prices, and type backs getKey and getTypeId.
 * Several setters with generic names also write into those same fields. The last setter called for
 * a field decides what every alias returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
    private int count;
    private String description;
    private long detail;
    private int femaleFlag;
    private long id;
    private String image;
    private String imageUrl;
    private int maleFlag;
    private String name;
    /**
     * Primary price, written by setPrice and setFirstDecimal; for example setPrice(10) followed by
     * setFirstDecimal(12) leaves getPrice, getMoneyPrice and getVoicePrice all returning 12.0.
     */
    private double price;
    private int priceType;
    /**
     * Second price slot, written by setSalePrice and setSecondDecimal and read by
     * getSecondaryPrice, getBalancePrice, getCoinNum, getCoinPrice and getPointPrice.
     */
    private double secondaryPrice;
    /**
     * Boxed, so getTag returns null when no tag value is present and callers must check before
     * unboxing.
     */
    private Integer tag;
    private int threshold;
    private int type;
    private int wearState;
    private int amount;
    private int category;
    private int categoryId;
    private Double discount;
    private int firstNumber;
    private String iconUrl;
    private int level;
    private int originalPrice;
    private Integer purchaseLimit;
    private long recordId;
    private int saleCount;
    private int score;
    private int secondNumber;
    private User seller;
    private int shippingType;
    private int soldCount;
    private int sort;
    private int sortOrder;
    private int special;
    private int state;
    private int status;
    private int stock;
    private long time;
    private String title;
    private int useState;
    /**
     * Public and mutable, so list code can toggle it directly without accessors; it defaults to
     * false and is independent of the price and identity fields.
     */
    public boolean selected;

    public double getBalancePrice() { return secondaryPrice; }
    public double getCoinNum() { return secondaryPrice; }
    public double getCoinPrice() { return secondaryPrice; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getDetail() { return detail; }
    public double getDiamondNum() { return price; }
    public double getFcoinPrice() { return price; }
    public int getFemaleFlag() { return femaleFlag; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /**
     * Autoboxes the int type, so getKey and getTypeId never return null; a type that was never set
     * reads as 0.
     */
    public Integer getKey() { return type; }
    public int getMaleFlag() { return maleFlag; }
    public double getMoneyPrice() { return price; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getPointPrice() { return secondaryPrice; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getPriceType() { return priceType; }
    public double getPrimaryPrice() { return price; }
    public double getSecondaryPrice() { return secondaryPrice; }
    public Integer getTag() { return tag; }
    public int getThreshold() { return threshold; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Integer getTypeId() { return type; }
    public double getVoicePrice() { return price; }
    public int getWearState() { return wearState; }
    public void setWearState(int wearState) { this.wearState = wearState; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setCategory(int category) { this.category = category; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setDiscount(Double discount) { this.discount = discount; }
    public void setFirstDecimal(double firstDecimal) { this.price = firstDecimal; }
    public void setFirstNumber(int firstNumber) { this.firstNumber = firstNumber; }
    /**
     * setFirstText writes name and setSecondText writes imageUrl, so a later setName or
     * setImageUrl overwrites them, and the other way round.
     */
    public void setFirstText(String firstText) { this.name = firstText; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setLevel(int level) { this.level = level; }
    /**
     * Writes id, the same field as setId, so whichever of the two runs last decides what getId
     * returns.
     */
    public void setLongValue(long longValue) { this.id = longValue; }
    public void setOriginalPrice(int originalPrice) { this.originalPrice = originalPrice; }
    public void setPurchaseLimit(Integer purchaseLimit) { this.purchaseLimit = purchaseLimit; }
    public void setRecordId(long recordId) { this.recordId = recordId; }
    public void setSaleCount(int saleCount) { this.saleCount = saleCount; }
    /**
     * Unboxes salePrice into secondaryPrice, so passing null throws NullPointerException; like
     * setSecondDecimal it changes every secondary-price getter at once.
     */
    public void setSalePrice(Double salePrice) { this.secondaryPrice = salePrice; }
    public void setScore(int score) { this.score = score; }
    public void setSecondDecimal(double secondDecimal) { this.secondaryPrice = secondDecimal; }
    public void setSecondNumber(int secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.imageUrl = secondText; }
    public void setSeller(User seller) { this.seller = seller; }
    public void setShippingType(int shippingType) { this.shippingType = shippingType; }
    public void setSoldCount(int soldCount) { this.soldCount = soldCount; }
    public void setSort(int sort) { this.sort = sort; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public void setSpecial(int special) { this.special = special; }
    public void setState(int state) { this.state = state; }
    public void setStatus(int status) { this.status = status; }
    public void setStock(int stock) { this.stock = stock; }
    public void setTime(long time) { this.time = time; }
    public void setTitle(String title) { this.title = title; }
    public void setUseState(int useState) { this.useState = useState; }
}
