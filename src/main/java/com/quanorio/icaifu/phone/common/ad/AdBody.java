/*
 * Plain data holder for an ad: identifying strings, a request URL, status and type codes, an image
 * reference, a list of button entries and one text block. toString prints all of these fields in
 * one line.
 */
package com.quanorio.icaifu.phone.common.ad;

import java.util.ArrayList;

public final class AdBody {
	public String device;
	public String product;
	public String version;
	public String usage;
	public String event;
	public String reset;
	public String reqUrl = "http://mobilead.example:8080/ad?";
	public int status;
	public int type;
	public String img;
	public String field = "";
	public ArrayList buttonDatas = new ArrayList();
	public TextData textData;

	/**
	 * Appends fixed product and version query parameters plus the given device to the base reqUrl.
	 * The device value only goes into the URL; the device field itself is not set here.
	 */
	public AdBody(String device) {
		this.reqUrl += "product=1008025";
		this.reqUrl += "&version=4.0.2";
		this.reqUrl += "&device=" + device;
	}

	/**
	 * Leaves reqUrl at its base value with no query parameters.
	 */
	public AdBody() {
	}

	public final String toString() {
		return "AdBody [device=" + this.device + ", product=" + this.product
				+ ", version=" + this.version + ", usage=" + this.usage
				+ ", event=" + this.event + ", reset=" + this.reset
				+ ", reqUrl=" + this.reqUrl + ", status=" + this.status
				+ ", type=" + this.type + ", img=" + this.img + ", field="
				+ this.field + ", buttonDatas=" + this.buttonDatas
				+ ", textData=" + this.textData + "]";
	}

}
