/*
 * Describes one post to publish and carries its progress. The type chooses the path PublishTask
 * takes, and content, privacy, tags and location go into the final publish request. The same
 * object sits in PublishQueue.queue while PublishTask mutates it: it sets state, and for a video
 * post it fills text, cover, thumb and videoUrl from the upload reply. toString builds a log line
 * and adds each image through that image's own toString.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.Serializable;
import java.util.List;

/**
 * 发动态
 */
public class PublishStateBean implements Serializable {
	private static final long serialVersionUID = 7419228452229210970L;
	/**
	 * Read by PublishTask.run to pick the publishing path, and mapped to a different number on the
	 * created Dynamic: 1 stays 1, 0 becomes 2, and 2 becomes 0.
	 */
	private int type;
	private String content;
	private Integer privacy;
	private List<String> tags;
	private int state;//1成功 2失败
	private int visibility;//可见性

	/**
	 * For video posts, address is used as the local file path of the video to upload, and distance
	 * and city are passed along in that upload request.
	 */
	private String address;
	private Double distance;
	private String city;

	/**
	 * Filled from the video upload reply; PublishTask treats a non-empty value as a finished video
	 * upload.
	 */
	private String text;

	//视频
	private String cover;
	/**
	 * PublishTask copies cover and thumb into the new dynamic only when thumb is non-null.
	 */
	private String thumb;
	private String videoUrl;

	//图片列表
	private List<PublishImgFileBean> images;
	/**
	 * Sent with longitude in the publish request.
	 */
	private double latitude;
	private double longitude;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getPrivacy() {
		return privacy;
	}

	public void setPrivacy(Integer privacy) {
		this.privacy = privacy;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public List<PublishImgFileBean> getImages() {
		return images;
	}

	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(TextResolver.resolve("") + type);
		sb.append(TextResolver.resolve("") + content);
		sb.append(TextResolver.resolve("") + privacy);
		sb.append(TextResolver.resolve("") + visibility);
		sb.append(TextResolver.resolve("") + address);
		sb.append(TextResolver.resolve("") + distance);
		sb.append(TextResolver.resolve("") + city);
		sb.append(TextResolver.resolve("") + text);
		// The image block is written only for a non-empty list, so a null list adds nothing
		// instead of throwing.
		if (images != null && !images.isEmpty()) {
			sb.append(TextResolver.resolve("") + images.size());
			for (int i = 0; i < images.size(); i++) {
				sb.append(i + TextResolver.resolve("") + images.get(i).toString());
			}
			sb.append(TextResolver.resolve(""));
		}
		return sb.toString();
	}
}
