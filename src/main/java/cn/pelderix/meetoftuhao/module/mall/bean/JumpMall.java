/*
 * Describes a mall jump: type 1, 2 or 3 from the garment, brand and special adapters, a shown
 * title and a numeric param.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
    public int type;
    public String title;
    public Long param;

    public JumpMall(int type, String title, Long param) {
        this.type = type;
        this.title = title;
        this.param = param;
    }
}
