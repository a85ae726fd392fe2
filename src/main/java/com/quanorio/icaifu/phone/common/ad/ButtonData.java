/*
 * Data holder for one ad button: a name, a type code and a url, tied to the AdBody given at
 * construction. toString leaves out that back reference.
 */
package com.quanorio.icaifu.phone.common.ad;

public final class ButtonData {
	final AdBody adBody;
	public String name;
	public int type;
	public String url;

	public ButtonData(AdBody adBody) {
		this.adBody = adBody;
	}

	public final String toString() {
		return "ButtonData [name=" + this.name + ", type=" + this.type
				+ ", url=" + this.url + "]";
	}

}
