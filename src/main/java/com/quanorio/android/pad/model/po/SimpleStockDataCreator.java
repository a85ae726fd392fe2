package com.quanorio.android.pad.model.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind SimpleStockData.CREATOR: it rebuilds objects from a Parcel through the Parcel
 * constructor and allocates typed arrays.
 */
final class SimpleStockDataCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new SimpleStockData(parcel);
	}
	
	@Override
	public final Object[] newArray(int size)
	{
		return new SimpleStockData[size];
	}
}
