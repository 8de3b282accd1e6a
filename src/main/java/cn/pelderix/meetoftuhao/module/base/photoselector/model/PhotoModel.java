/*
 * Serializable holder for one gallery image path plus a checked flag, so it can travel inside a
 * Bundle.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	/**
	 * Starts false; only setChecked changes it.
	 */
	private boolean checked;

	public PhotoModel(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
