/*
 * Data holder for an ad's text block: a type, a title and a text, tied to the AdBody given at
 * construction. toString leaves out that back reference.
 */
package com.quanorio.icaifu.phone.common.ad;

public final class TextData {
	final AdBody adBody;
	public String type;
	public String title;
	public String text;

	public TextData(AdBody adBody) {
		this.adBody = adBody;
	}

	public final String toString() {
		return "TextData [type=" + this.type + ", title=" + this.title
				+ ", text=" + this.text + "]";
	}

}
