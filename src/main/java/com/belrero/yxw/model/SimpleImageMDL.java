package com.belrero.yxw.model;

/**
 * One highway camera picture (trafficimage/fetchAllTrafficImage): its name, the picture and its
 * thumbnail.
 */
public class SimpleImageMDL {
	private String imageName;
	private String imagePath;
	private String imageMallPath;
	private boolean fav;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageMallPath() {
		return imageMallPath;
	}

	public void setImageMallPath(String imageMallPath) {
		this.imageMallPath = imageMallPath;
	}

	/** Whether the user keeps this picture among the favourites (nothing marks one yet). */
	public boolean isFav() {
		return fav;
	}
}
