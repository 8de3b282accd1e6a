/*
 * A label and name pair with a getter and setter for each; both start null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SpecialGoods implements Serializable {
    private String label;
    private String name;

    public void setLabel(String label) { this.label = label; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public String getName() { return name; }
}
