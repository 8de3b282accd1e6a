/*
 * Holds two text values and a list of strings; the list is kept as the exact ArrayList passed in,
 * not a copy.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {
    private String firstText;
    private String secondText;
    private ArrayList<String> textList;

    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public void setTextList(ArrayList<String> textList) { this.textList = textList; }
}
