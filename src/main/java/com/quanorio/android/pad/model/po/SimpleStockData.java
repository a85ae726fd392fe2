/*
 * A stock identified by code and market, with a display name and list-editing flags, that can be
 * passed through an Android Parcel. Only name, code and market are written and read back, in that
 * order, so the flags return to their defaults after a round trip. equals compares code and market
 * only.
 */
package com.quanorio.android.pad.model.po;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleStockData implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new SimpleStockDataCreator();
	public String name;
	public String code;
	public byte market;
	public boolean delState;
	public int addDelFlag;
	public boolean isChecked;

	public SimpleStockData()
	{
	}

	/**
	 * This constructor sets delState to true, while the no-arg and Parcel constructors leave it
	 * false.
	 */
	public SimpleStockData(String name, String code, byte market)
	{
		this.name = name;
		this.code = code;
		this.market = market;
		this.delState = true;
		this.addDelFlag = 0;
		this.isChecked = false;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean ret = false;
		if (other instanceof SimpleStockData)
		{
			SimpleStockData ssd = (SimpleStockData) other;
			// Name and flags are ignored, so the same code in another market counts as a different
			// stock.
			if (ssd.code.equals(this.code) && this.market == ssd.market)
			{
				ret = true;
			}
		}
		return ret;

	}

	@Override
	public String toString()
	{
		return "SimpleStockData [name=" + name + ", code=" + code + ", market="
				+ market + ", b_delState=" + delState + ", addDelFlag="
				+ addDelFlag + ", isChecked=" + isChecked + "]";
	}
	
	//从序列化后的对象中创建原始对象  
    public SimpleStockData(Parcel source)  
    {  
		// Reads must follow writeToParcel's order: name, code, market.
		name = source.readString(); 
		code = source.readString();
		market = source.readByte();
    }  

	/**
	 * 将你的对象序列化为一个Parcel对象
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name); // 将name属性写入到dest中
		dest.writeString(code);
		dest.writeByte(market);
	}
}
