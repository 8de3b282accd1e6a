/*
 * Holds a card number and password pair; the class exposes getters for both but declares no setter
 * or constructor.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RechangeCard implements Serializable {
    private String cardNumber, cardPassword;

    public String getCardNumber() { return cardNumber; }
    public String getCardPassword() { return cardPassword; }
}
