/*
 * Groups VIP tags, a cash coupon, phone bill names and a privileges list.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vip implements Serializable {
    private List<VipTag> vipTags;
    private UserCashCoupon cashCoupon;
    /**
     * getList returns this field; cashCoupon and privilegesList have setters but no getters.
     */
    private ArrayList<PhoneBillName> phoneBillNames;
    private ArrayList<Privileges> privilegesList;

    public ArrayList<PhoneBillName> getList() { return phoneBillNames; }
    public List<VipTag> getVipTags() { return vipTags; }
    public void setCashCoupon(UserCashCoupon cashCoupon) { this.cashCoupon = cashCoupon; }
    public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) { this.phoneBillNames = phoneBillNames; }
    public void setPrivilegesList(ArrayList<Privileges> privilegesList) { this.privilegesList = privilegesList; }
    /**
     * Takes an ArrayList, while the field and getVipTags use the List type.
     */
    public void setVipTags(ArrayList<VipTag> vipTags) { this.vipTags = vipTags; }
}
