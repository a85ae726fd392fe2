/*
 * Holds one protocol packet, made of fixed header fields, a text token and a list of items, and
 * converts it to and from bytes. To send, items are added with addItem. updateLengths then sets
 * itemCount, headerLength, dataLength and totalLength. serialize writes the 22-byte fixed header,
 * the text and each item, encrypting the item area when encryption is 2. To receive, headerLength,
 * itemCount and encryption must already be set on the packet. parse then reads the text, decrypts
 * when needed, and turns each item into a BaseBody subclass chosen by its command code. Both
 * directions pass the same Utility2 buffer to CryptUtil.crypt.
 */
package com.quanorio.android.pad.model;

import com.quanorio.android.pad.net.CryptUtil;
import com.quanorio.android.pad.net.NetUtil;
import com.quanorio.android.pad.net.Utility2;
import com.quanorio.android.pad.model.benyue.JsonBenyueFinanceResp;
import com.quanorio.android.pad.model.base.BaseBody;
import com.quanorio.android.pad.model.base.BulletinDetailResp;
import com.quanorio.android.pad.model.base.BulletinListResp;
import com.quanorio.android.pad.model.base.DetailBody;
import com.quanorio.android.pad.model.base.DriverStockBody;
import com.quanorio.android.pad.model.base.KlineResp;
import com.quanorio.android.pad.model.base.LoginResp;
import com.quanorio.android.pad.model.base.NewsListByStockResp;
import com.quanorio.android.pad.model.base.NewsListResp;
import com.quanorio.android.pad.model.base.NewsTextResp;
import com.quanorio.android.pad.model.base.QueryStockResp;
import com.quanorio.android.pad.model.base.RankResp;
import com.quanorio.android.pad.model.base.ReportIndexResp;
import com.quanorio.android.pad.model.base.ReportBody;
import com.quanorio.android.pad.model.base.RtLineBody;
import com.quanorio.android.pad.model.base.StockIndexBody;
import com.quanorio.android.pad.model.base.TechBody;
import com.quanorio.android.pad.model.base.BulletinTextResp;
import com.quanorio.android.pad.model.base.ErrorResp;
import com.quanorio.android.pad.model.base.F10ListBody;
import com.quanorio.android.pad.model.base.F10TextBody;
import com.quanorio.android.pad.model.base.FWDataSnapBody;
import com.quanorio.android.pad.model.base.FavoriteBody;
import com.quanorio.android.pad.model.base.JsonF10Resp;
import com.quanorio.android.pad.model.base.JsonFavoriteResp;
import com.quanorio.android.pad.model.base.JsonIndexDataGroupResp;
import com.quanorio.android.pad.model.base.JsonIndexDataDetailResp;
import com.quanorio.android.pad.model.base.JsonLoginResp;
import com.quanorio.android.pad.model.base.JsonNewsListResp;
import com.quanorio.android.pad.model.base.JsonNewsDetailResp;
import com.quanorio.android.pad.model.base.JsonCommentsResp;
import com.quanorio.android.pad.model.base.JsonCorpNewsListResp;
import com.quanorio.android.pad.model.base.JsonTitleListResp;
import com.quanorio.android.pad.model.base.JsonTopGroupsListResp;
import com.quanorio.android.pad.model.base.JsonGroupReportsListResp;
import com.quanorio.android.pad.model.base.JsonEmptyResp;
import com.quanorio.android.pad.model.base.JsonUserIdResp;
import com.quanorio.android.pad.model.base.JsonStateResp;
import com.quanorio.android.pad.model.request.Request;

import java.util.Vector;

/**
 * items holds PacketItem objects. parse adds BaseBody responses, while serialize casts every item
 * to Request.
 */
public final class Packet {

	/** The magic */
	public int magic = 52417;

	/** The flags */
	public int flags = 0;

	/** data length */
	int dataLength = 0;

	/** The padding length */
	int paddingLength = 0;

	/** The items */
	Vector items = new Vector();

	/** The total length */
	public int totalLength = 0;

	/** The type */
	public byte type = 0;
	
	/** The reserved */
	public byte reserved = 0;

	/** Encrypt enumerate value */
	public byte encryption = 0;

	/** The version 协议版本号*/
	public byte version = 6;

	/** The token */
	public int sessionId = 1010025;

	/** The item count */
	public byte itemCount = 0;

	/** The timeout */
	public int timeout = NetUtil.counter;

	/** The header length */
	public int headerLength = 0;

	/** The user token */
	public String text = "";

	/**
	 * <p> 将一个指定长度的字节数组反序列化为数据包, 失败时将返回异常值 </p>
	 * 
	 * @param data
	 *            字节数组
	 * @param length
	 *            字节数组的长度
	 * @return 结果代码
	 */
	public final byte parse(final byte[] data, final int length) {
		// parse never reads the fixed header, so it relies on headerLength, itemCount and
		// encryption already being set. A null array, a negative headerLength or an array shorter
		// than the text region returns kind101 before anything is read.
		if ((data == null) || (headerLength < 0)
				|| (data.length < headerLength)) {
			return NetUtil.kind101;
		}
		int pos = 0;
		// 解析数据头中用户令牌部分
		text = Utility2.readText(data, pos, headerLength);
		pos += headerLength;
		// 如果数据需要解密，则对数据进行解密
		final byte[] bytes;
		// Only encryption value 2 triggers decryption. For any other value, items are read
		// straight from data right after the text, and the loop is bounded by data.length rather
		// than by length.
		if (encryption == 2) {
			// Encrypted payload (the body after the text) is decrypted into a new array starting at
			// index 0, so pos is reset to 0.
			bytes = CryptUtil.crypt(Utility2.getInstance().buffer,
					data, pos, length - pos, false);
			// A null from CryptUtil.crypt returns kindSeries60k before any item has been added.
			if (bytes == null) {
				return NetUtil.kindSeries60k;
			}
			pos = 0;
		} else {
			bytes = data;
		}
		// The loop runs itemCount times. itemCount is a signed byte, so a zero or negative value
		// parses no items and returns kindDefault.
		for (int i = 0; i < itemCount; ++i) {
			BaseBody body = null;
			// Each item starts with a 13-byte header: a command int, an item length int, a type
			// int and one type3 byte, with the ints read little-endian by Utility2.readInt. Fewer
			// than 13 remaining bytes returns kind101.
			if (pos < 0 || bytes.length - pos < 13) {
				return NetUtil.kind101;
			}
			final int cmd = Utility2.readInt(bytes, pos);
			pos += 4;
			final int itemLength = Utility2.readInt(bytes, pos);
			pos += 4;
			final int type = Utility2.readInt(bytes, pos);
			pos += 4;
			final byte type3 = bytes[pos++];
			// For commands 40023 to 40026 with a nonzero type3, parsing stops here and returns
			// kindDefault, the same code as full success. Items already added stay in the packet
			// and later items are never read.
			if (type3 != 0
					&& (cmd == 40023
							|| cmd == 40024
							|| cmd == 40025 || cmd == 40026)) {
				return NetUtil.kindDefault;
			}
			// itemLength counts its own 13-byte header, so an itemLength of 113 leaves a 100-byte
			// body. That body must fit in the bytes after pos, otherwise kind101 is returned.
			if (itemLength < 13 || itemLength - 13 > bytes.length - pos) {
				return NetUtil.kind101;
			}
			// A zero type3 makes the item an ErrorResp whatever its command, so the switch runs
			// only for a nonzero type3.
			if (type3 == 0) {
				body = new ErrorResp();
			}
			else {
				// Maps the command code to a response class, pairing codes the same way
				// PacketFactory.create pairs request classes; for example, 40043 and 81005 both
				// give KlineResp. A code with no case leaves body null, and the item is skipped.
				switch (cmd) {
					case 40045:{
						body = new StockIndexBody();
						break;
					}
					case 40070:
						body = new JsonIndexDataGroupResp();
						break;
					case 40071:
						body = new JsonIndexDataDetailResp();
						break;
					case 20001:
						body = new LoginResp();
						break;
					case 40068:
						body = new JsonLoginResp();
						break;
					case 40017:
						body = new DetailBody();
						break;
					case 40005:
					case 40027:
						body = new QueryStockResp();
						break;
					case 40013:
						body = new RankResp();
						break;
					case 40043:
					case 81005:
						body = new  KlineResp();
						break;
					case 50007:
					body = new  com.quanorio.android.pad.model.benyue.JsonBenyueStockResp();
					break;
					case 40001:
					case 81004:
						body = new RtLineBody();
						break;
					case 40044:
						body = new TechBody();
						break;
					case 40039:
						body = new DriverStockBody();
						break;
					case 40040:
						body = new BulletinListResp();
						break;
					case 40046:
						body =  new BulletinTextResp();
						break;
					case 40011:
						body = new F10ListBody();
						break;
					case 40012:
						body =new F10TextBody();
						break;
					case 40008:
						body = new NewsListResp();
						break;
					case 40009:
						body = new NewsListByStockResp();
						break;
					case 40010:
						body = new NewsTextResp();
						break;
					case 40003:
						body = new ReportIndexResp();
						break;
					case 40004:
						body = new ReportBody();
						break;
					case 40006:
					case 81015:
						body = new FavoriteBody();
						break;
					case 40052:{
						body = new JsonFavoriteResp();
						break;
					}
					case 40051:
						body = new FWDataSnapBody();
						break;
					case 40053:
						body = new JsonTopGroupsListResp();
						break;
					case 40066:
						body = new JsonGroupReportsListResp();
						break;
					case 40073:
						body = new JsonNewsListResp();
						break;
					case 40076:
						body = new JsonCommentsResp();
						break;
					case 40074:
						body = new JsonTitleListResp();
						break;
					case 40077:
						body = new BulletinDetailResp();
						break;
					case 40067:
						body = new JsonStateResp();
						break;
					case 40069:
						body = new JsonUserIdResp();
						break;
					case 41001:
						body = new JsonEmptyResp();
						break;
					case 40075:
						body = new JsonNewsDetailResp();
						break;
					case 40072:
						body = new JsonF10Resp();
						break;
					case 40083:
						body = new JsonCorpNewsListResp();
						break;
					case 50004:
						body = new JsonBenyueFinanceResp();
						break;
				}
			}
			if (body != null) {
				body.command = cmd;
				body.length = itemLength - 13;
				body.type = type;
				body.type3 = type3;
				// tryParse reads the body starting at pos, and a false result aborts with kind102.
				// The bound on body.length is checked again afterwards, and pos advances by
				// body.length, so whatever value body.length holds after tryParse decides where
				// the next item starts.
				if (!body.tryParse(bytes, pos)) {
					return NetUtil.kind102;
				}
				if (body.length < 0 || body.length > bytes.length - pos) {
					return NetUtil.kind102;
				}
				// 添加成员
				addItem(body);
			}
			// 无法识别的数据项按其长度跳过
			pos += (body != null) ? body.length : itemLength - 13;
		}
		// Success returns kindDefault. Items added by earlier parse or addItem calls are not
		// cleared.
		return NetUtil.kindDefault;
	}

	/**
	 * <p> 返回数据包中项目的数量 </p>
	 * 
	 * @return 数据项的数量
	 */
	public final int size() {
		return items.size();
	}

	/**
	 * <p> 添加一个新的数据项到数据包中 </p>
	 * 
	 * @param item
	 *            新的数据项目
	 */
	public final void addItem(final PacketItem item) {
		items.addElement(item);
	}

	/** Writes the header and all items into dest, encrypting the items if required */
	public final boolean serialize(final byte[] dest) {
		// Only the 22-byte fixed header plus the text are checked against dest. updateLengths must
		// run first so that headerLength, itemCount and dataLength match the text and items. The
		// header is magic 4, totalLength 4, four single bytes, sessionId 4, itemCount 1, timeout 4
		// and the text length byte 1, which add up to 22.
		if ((dest == null) || (dest.length < headerLength + 22)) {
			return false;
		}
		int pos = 0;
		int cachedPosition = -1;
		Utility2.writeInt(dest, pos, magic);
		pos += 4;
		Utility2.writeInt(dest, pos, totalLength);
		pos += 4;
		dest[pos++] = type;
		dest[pos++] = reserved;
		dest[pos++] = encryption;
		dest[pos++] = version;
		Utility2.writeInt(dest, pos, sessionId);
		pos += 4;
		dest[pos++] = itemCount;
		Utility2.writeInt(dest, pos, timeout);
		pos += 4;
		// The length byte holds only 0..255, which is why updateLengths rejects text of 256 or
		// more bytes.
		dest[pos++] = (byte) headerLength;
		// text is written as platform-encoded bytes, which updateLengths counted.
		Utility2.writeString(dest, pos, text);
		pos += headerLength;
		// cachedPosition marks where the item area starts, just after the text, so the encrypted
		// block can be copied there later.
		cachedPosition = pos;
		final byte[] bytes;
		// With encryption 2, the items are first written from index 0 into a separate
		// dataLength-byte array, then encrypted as a whole. Otherwise they go straight into dest
		// after the text.
		if (encryption == 2) {
			bytes = new byte[dataLength];
			pos = 0;
		} else {
			bytes = dest;
		}
		// Items are written in insertion order, each taking 12 header bytes plus length body
		// bytes. This matches the 12 per item that updateLengths adds to dataLength, and any
		// non-Request item throws ClassCastException at the cast.
		for (int i = 0; i < items.size(); ++i) {
			final Request request = (Request) items
					.elementAt(i);
			// writeHeader writes the 12-byte item header and then the body of length bytes.
			request.writeHeader(bytes, pos);
			pos += 12;
			pos += request.length;
		}
		if (encryption == 2) {
			pos = cachedPosition;
			// The whole plaintext array is encrypted with the shared Utility2 buffer and copied
			// into dest at the item offset. dest must have room for the encrypted result.
			final byte[] encrypted = CryptUtil.crypt(
					Utility2.getInstance().buffer,
					bytes, 0, bytes.length, true);
			Utility2.copyBytes(dest, pos, encrypted, encrypted.length);
		}
		return true;
	}

	/**
	 * Gets the items
	 * 
	 * @return
	 */
	public final Vector getItems() {
		// Returns the live Vector itself, so changes made through it alter this packet and need a
		// new updateLengths call.
		return items;
	}

	/** Recalculates the item count, header, data and total lengths */
	public final boolean updateLengths() {
		// itemCount is cast to a byte, so more than 127 items wraps to a negative count, and the
		// loop below then adds no item lengths.
		itemCount = (byte) items.size();
		// text is measured in platform-encoded bytes. Text of 256 or more bytes returns false,
		// after only itemCount has been changed.
		if (text.getBytes().length >= 256) {
			return false;
		}
		headerLength = text.getBytes().length;
		totalLength = headerLength + 22;
		dataLength = 0;
		for (int i = 0; i < itemCount; ++i) {
			final PacketItem item = (PacketItem) items
					.elementAt(i);
			// A null item or a negative length returns false, leaving dataLength and totalLength
			// partly computed.
			if (item == null || item.length < 0) {
				return false;
			}
			dataLength = dataLength + 12;
			dataLength = dataLength + item.length;
		}
		// For totalLength, encrypted data is rounded up to the next multiple of 8: a dataLength of
		// 20 gives a paddingLength of 24, and 16 stays 16. serialize still allocates only
		// dataLength bytes for the plaintext.
		if (encryption == 2) {
			paddingLength = ((dataLength % 8 == 0) ? dataLength : ((dataLength
					/ 8 * 8) + 8));
			totalLength = totalLength + paddingLength;
		} else {
			totalLength = totalLength + dataLength;
		}
		return true;
	}
}
