/*
 * Plain data holder for an update offer: download URL, expected size in bytes, lowercase MD5 hex,
 * description, version and force flag, read by UpdateDownloadTask.
 */
package com.quanorio.icaifu.phone.common.update;

/**
 * 更新信息
 */
public final class UpdateInfo {

	public String version;//版本号
	public String url;//下载地址
	public boolean force;//是否强制更新
	public int size;//大小
	public String md5;//md5校验码
	public String content;//描述信息

	@Override
	public String toString() {
		return "UpdateInfo [ver=" + version + ", url=" + url + ", force=" + force + ", size=" + size + ", md5=" + md5 + ", content=" + content + "]";
	}

}
