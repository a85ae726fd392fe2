/*
 * Checks how Utility2 formats quote integers that carry three implied decimals, and how it reads
 * little-endian ints.
 */
package com.quanorio.android.pad.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Utility2Test {

	@Test
	public void formatsQuotesWithThreeImpliedDecimals() {
		assertEquals("2929.18", Utility2.formatFixed(2929180, 2));
		assertEquals("-25.17", Utility2.formatFixed(-25170, 2));
		// -852 stands for -0.852; two decimals are shown, followed by a full-width percent sign.
		assertEquals("-0.85％", Utility2.formatPercent(-852));
		assertEquals("09:30:05", Utility2.formatTime(93005));
	}

	@Test
	public void readsLittleEndianAndMapsTheNullMarkerToZero() {
		byte[] b = new byte[8];
		Utility2.writeInt(b, 0, 40052);
		assertEquals(40052, Utility2.readInt(b, 0));
		Utility2.writeInt(b, 4, 0x7FFFFFFF);
		// 0x7FFFFFFF is read back as 0, not as its own value.
		assertEquals(0, Utility2.readInt(b, 4));
	}
}
