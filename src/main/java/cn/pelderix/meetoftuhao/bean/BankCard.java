package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
    private String bankName, cardNumber, holderName, phone;

    public String getBankName() { return bankName; }
    public String getCardNumber() { return cardNumber; }
    public String getHolderName() { return holderName; }
    public String getPhone() { return phone; }
}
