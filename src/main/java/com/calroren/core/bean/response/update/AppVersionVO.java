/*
 * Mutable holder for app update data: the new and minimum version strings, the package URL, the
 * update description, two int flags for updating and forced updating, and a long package size.
 * Each getter and setter returns or stores its field unchanged with no checks, so unset fields
 * stay null, 0 or 0L.
 */
package com.calroren.core.bean.response.update;

public class AppVersionVO {

	//新版本号
	private String newVersion;
	
	//最低版本号
	private String minVersion;
	
	//安装包地址
	private String apkUrl;
	
	//更新说明
	private String updateDes;

	//是否更新
	private int isUpDate;

	//是否强制更新
	private int forceUpdate;

	//应用大小
	private long apkSize;

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getUpdateDes() {
		return updateDes;
	}

	public void setUpdateDes(String updateDes) {
		this.updateDes = updateDes;
	}

	/**
	 * By JavaBeans naming this getter exposes the property isUpDate, not upDate.
	 */
	public int getIsUpDate() {
		return isUpDate;
	}

	public void setIsUpDate(int isUpDate) {
		this.isUpDate = isUpDate;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public long getApkSize() {
		return apkSize;
	}

	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}

}
