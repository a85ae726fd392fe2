/*
 * Checks the quote wire format in both directions. Reply items are built by hand in little-endian
 * order, run through Packet.parse, and the typed bodies it returns are inspected. Request items
 * made by PacketFactory are written with Packet.serialize and read back with Utility2 at fixed
 * offsets. Bytes builds fields one at a time, item() puts the 13-byte reply item header in front
 * of a body, and parse() joins the items and sets itemCount before parsing.
 */
package com.quanorio.android.pad.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.quanorio.android.pad.model.base.DetailBody;
import com.quanorio.android.pad.model.base.RtLineBody;
import com.quanorio.android.pad.model.base.StockIndexBody;
import com.quanorio.android.pad.model.benyue.JsonBenyueFinanceResp;
import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.model.request.FavoriteReq;
import com.quanorio.android.pad.model.request.KlineReq;
import com.quanorio.android.pad.model.request.NewsListReq;
import com.quanorio.android.pad.model.request.stock.StockQueryRequest;
import com.quanorio.android.pad.net.NetUtil;
import com.quanorio.android.pad.net.Utility2;

/** Quote packets as the connection reads replies (Packet.parse) and writes requests (Packet.serialize). */
public class PacketTest {

	@Test
	public void minuteLineAndTickDetailReplies() {
		Bytes rt = new Bytes().stock("000700", 11).i32(20261211).i32(1000).i32(1000).i32(1000).i32(800)
				.i32(900).i64(0).i64(0).i32(0).i32(0).i32(0).i32(0).i16(1).i16(2)
				// market 11 records: minute, price, average, volume, value; the first at index 1
				.i32(931).i32(1000).i32(0).i64(100).i64(5000)
				.i32(932).i32(800).i32(1100).i64(300).i64(9000);
		Bytes detail = new Bytes().stock("600000", 1).i32(20261211).i32(0).i32(1)
				.i32(93005).i32(10500).i32(300).u8(1).u8('B');
		// Both items go into one reply, and getItems keeps the order they were written in: index 0
		// is the minute line and index 1 the tick detail.
		Packet reply = parse(item(40001, rt), item(40017, detail));

		RtLineBody line = (RtLineBody) reply.getItems().get(0);
		// The first record sits at index 1, so the second record (minute 932, price 800) lands at
		// index 2.
		assertEquals(932, line.retRtLineDataArray[2].minute);
		assertEquals(800, line.retRtLineDataArray[2].price);
		// the range reaches the lowest price, 200 below the previous close
		assertEquals(200, line.delta);
		// Only the detail's date is checked; its tick record just has to parse, because parse()
		// fails the test on any other result.
		assertEquals(20261211, ((DetailBody) reply.getItems().get(1)).retDate);
	}

	@Test
	public void indexGroupsIncludeTheLastAndASingleRecord() {
		// Eleven records: two in group A, then one each for B to J, which makes ten groups.
		Bytes many = new Bytes().u8(1).i32(11).index("A").index("A");
		for (char g = 'B'; g <= 'J'; g++) {
			many.index(String.valueOf(g));
		}
		Packet reply = parse(item(40045, many), item(40045, new Bytes().u8(1).i32(1).index("A")));

		StockIndexBody ten = (StockIndexBody) reply.getItems().get(0);
		assertEquals(10, ten.groupSize);
		// Names follow the order the groups first appear: A is 0 and B is 1, so J is 9.
		assertEquals("J", ten.groupNames[9]);
		assertEquals(2, ten.groupMemberInfo[0]);
		// Entry 10 comes after the tenth group and holds 11, the total record count, so an entry
		// is written after the last group as well.
		assertEquals(11, ten.groupIndexInfo[10]);
		// A reply with a single record still makes one group.
		assertEquals(1, ((StockIndexBody) reply.getItems().get(1)).groupSize);
	}

	@Test
	public void financeReplyKeepsASingleCodeAndFailsWhenCut() {
		// The JSON is UTF-16LE and ends in U+0000; a CODEINFO with one number must still come back
		// as a one-element array.
		Packet reply = parse(item(50004, new Bytes().unicode(
				"{\"STKCODE\":\"600000\",\"MK\":1,\"NAME\":\"SPDB\",\"CODEINFO\":[2]}")));
		assertArrayEquals(new int[] { 2 }, ((JsonBenyueFinanceResp) reply.getItems().get(0)).codeInfo);

		// The JSON stops mid-object. It is parsed directly because parse() asserts kindDefault,
		// and itemCount is set by hand the same way parse() sets it.
		byte[] cut = item(50004, new Bytes().unicode("{\"STKCODE\":\"600000\",\"MK\":1,")).toArray();
		Packet broken = new Packet();
		broken.itemCount = 1;
		// A cut reply is reported as NetUtil.kind102 and does not throw.
		assertEquals(NetUtil.kind102, broken.parse(cut, cut.length));
	}

	@Test
	public void requestBodiesCarryTheirFields() {
		NewsListReq news = (NewsListReq) PacketFactory.create(40008);
		news.columnId = 5;
		news.newsCount = 20;
		KlineReq kline = (KlineReq) PacketFactory.create(40043);
		kline.stockCode = new StockCode("600000", (byte) 1);
		kline.cycle = 2;
		kline.fuquan = 1;
		FavoriteReq favorites = (FavoriteReq) PacketFactory.create(40006);
		byte[] sent = serialize(news, kline, favorites);

		// A request packet starts with a 22-byte header. Each item has a 12-byte header whose
		// length field at +4 counts header and body, so adding that length moves pos to the next
		// item.
		int pos = 22;
		// columnId is the first field of the news body.
		assertEquals(5, Utility2.readInt(sent, pos + 12));
		pos += Utility2.readInt(sent, pos + 4);
		// In the kline body, cycle is a 2-byte field at body offset 8 and fuquan a 2-byte field at
		// offset 30.
		assertEquals(2, Utility2.readShort(sent, pos + 12 + 8));
		assertEquals(1, Utility2.readShort(sent, pos + 12 + 30));
		pos += Utility2.readInt(sent, pos + 4);
		// the favourites item holds its 4-byte stock count
		assertEquals(12 + 4, Utility2.readInt(sent, pos + 4));
		// The favourites item ends exactly at the end of the buffer, so totalLength leaves no
		// spare bytes after the last item.
		assertEquals(sent.length, pos + 12 + 4);
	}

	@Test
	public void jsonRequestCarriesChineseTextAndMarkets() {
		StockQueryRequest query = (StockQueryRequest) PacketFactory.create(50007);
		query.query = "平安";
		query.markets = new int[] { 1, 2 };
		// The expected JSON also carries START 0 and NUM 50, which this test never sets.
		query.buildJson();
		byte[] sent = serialize(query);

		String json = "{\"MKS\":[1,2],\"QUERY\":\"平安\",\"START\":0,\"NUM\":50}";
		// The body length is the item length minus its 12 header bytes.
		int length = Utility2.readInt(sent, 22 + 4) - 12;
		// This request is UTF-8, unlike the UTF-16LE JSON replies. Each of the two Chinese
		// characters takes 3 bytes, and one more byte follows the JSON.
		assertEquals(json.getBytes(StandardCharsets.UTF_8).length + 1, length);
		assertEquals(json, new String(sent, 22 + 12, length - 1, StandardCharsets.UTF_8));
	}

	/** Parses reply items as SocketConnection does once it has read the 22-byte header. */
	private static Packet parse(Bytes... items) {
		Bytes body = new Bytes();
		for (Bytes item : items) {
			body.out.writeBytes(item.toArray());
		}
		byte[] data = body.toArray();
		Packet packet = new Packet();
		packet.itemCount = (byte) items.length;
		// Any result other than kindDefault fails the calling test here, so callers only ever get
		// a fully parsed packet.
		assertEquals(NetUtil.kindDefault, packet.parse(data, data.length));
		return packet;
	}

	/** Writes requests into one packet as SocketConnection.sendPacket does. */
	private static byte[] serialize(PacketItem... requests) {
		Packet packet = new Packet();
		for (PacketItem request : requests) {
			packet.addItem(request);
		}
		// totalLength is read only after updateLengths has run.
		packet.updateLengths();
		byte[] sent = new byte[packet.totalLength];
		packet.serialize(sent);
		return sent;
	}

	/** A reply item: cmd, length with its 13 header bytes, type 0, type3 1, then the body. */
	private static Bytes item(int cmd, Bytes body) {
		byte[] b = body.toArray();
		// The header is 4 + 4 + 4 + 1 = 13 bytes, so a 25-byte body gives a length field of 38.
		Bytes item = new Bytes().i32(cmd).i32(13 + b.length).i32(0).u8(1);
		item.out.writeBytes(b);
		return item;
	}

	/** Little-endian reply bytes. */
	private static final class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bytes u8(int v) {
			// ByteArrayOutputStream.write keeps only the low 8 bits, so shifted values need no
			// masking.
			out.write(v);
			return this;
		}

		Bytes i16(int v) {
			// The low byte goes first: 0x1234 is written as 34 12.
			return u8(v).u8(v >> 8);
		}

		Bytes i32(int v) {
			return i16(v).i16(v >> 16);
		}

		Bytes i64(long v) {
			// The low 32 bits go first, which keeps all 8 bytes in little-endian order.
			return i32((int) v).i32((int) (v >> 32));
		}

		/** UTF-16LE text in a field of n bytes. */
		Bytes text(String s, int n) {
			byte[] b = new byte[n];
			byte[] t = s.getBytes(StandardCharsets.UTF_16LE);
			// Shorter text is padded with zero bytes; "Name" fills 8 of its 16 bytes. Text longer
			// than n makes arraycopy throw.
			System.arraycopy(t, 0, b, 0, t.length);
			out.writeBytes(b);
			return this;
		}

		/** UTF-16LE text ending in U+0000, as the JSON replies come. */
		Bytes unicode(String s) {
			// Two bytes for each UTF-16 unit plus two for U+0000, so a 6-character string takes 14
			// bytes.
			return text(s, s.length() * 2 + 2);
		}

		/** A short stock: code, 0, market, a 16-byte name and one more byte. */
		Bytes stock(String code, int market) {
			out.writeBytes(code.getBytes(StandardCharsets.US_ASCII));
			// Code 6 + 1 + market 1 + name 16 + 1 gives 25 bytes.
			return u8(0).u8(market).text("Name", 16).u8(0);
		}

		/** A 98-byte index record of a group: name, long stock (code, 0, market, 32-byte name, 1), prices. */
		Bytes index(String group) {
			// 16 + 1 + 6 + 1 + 1 + 32 + 1 is 58 bytes, and the six ints and two longs below add
			// 40, for 98 in all.
			text(group, 16).u8(0);
			out.writeBytes("000001".getBytes(StandardCharsets.US_ASCII));
			u8(0).u8(1).text("Index", 32).u8(0);
			return i32(-85).i32(2954350).i32(2950000).i32(2960000).i32(2920000).i32(2929180).i64(1000)
					.i64(2000);
		}

		byte[] toArray() {
			return out.toByteArray();
		}
	}
}
