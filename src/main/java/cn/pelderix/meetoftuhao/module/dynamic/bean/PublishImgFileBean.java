/*
 * Holds one image of a post as it moves through publishing: its local and compressed file paths,
 * the JPEG quality and size chosen during compression, and then the three URLs the server returns
 * after upload. It is Serializable so it can travel inside the post state, and toString joins the
 * local path, size and URLs into one log string.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
	private static final long serialVersionUID = -5326026218814308475L;
	private String localPath;//本地路径
	private String compressedPath;//压缩路径
	/**
	 * JPEG quality recorded by compression only when the first pass is kept, and passed on to the
	 * image upload request.
	 */
	private int quality;
	/**
	 * Pixel size of the image; compressImage replaces both width and height with the bitmap's size
	 * when its fallback decode is kept.
	 */
	private double width;
	private double height;
	/**
	 * Empty until this image's upload succeeds; an empty url is what marks the image as still
	 * needing compression and upload.
	 */
	private String url;
	private String thumbUrl;
	private String middleUrl;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getCompressedPath() {
		return compressedPath;
	}

	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getMiddleUrl() {
		return middleUrl;
	}

	public void setMiddleUrl(String middleUrl) {
		this.middleUrl = middleUrl;
	}

	@Override
	public String toString() {
		// Quality and compressed path are left out of the log string.
		String s = TextResolver.resolve("") + localPath;
		s += TextResolver.resolve("") + width;
		s += TextResolver.resolve("") + height;
		s += TextResolver.resolve("") + url;
		s += TextResolver.resolve("") + thumbUrl;
		s += TextResolver.resolve("") + middleUrl;
		return s;
	}
}
