/*
 * Builds an empty outgoing Request for a command code. It picks the subclass by code, presets
 * defaults for a few types, then stamps the code and its protocol version. Codes that Packet.parse
 * also handles map to request classes in the same pairs, such as 40001 and 81004 both giving
 * RtReq. 40080 has a request class here but no response case in parse, so parse skips such replies
 * by their length.
 */
package com.quanorio.android.pad.model;

import com.quanorio.android.pad.net.NetUtil;
import com.quanorio.android.pad.model.request.stock.StockQueryRequest;
import com.quanorio.android.pad.model.request.stock.StockReportRequest;
import com.quanorio.android.pad.model.request.Request;
import com.quanorio.android.pad.model.request.IdJsonReq;
import com.quanorio.android.pad.model.request.KlineReq;
import com.quanorio.android.pad.model.request.LoginReq;
import com.quanorio.android.pad.model.request.NewsListByStockReq;
import com.quanorio.android.pad.model.request.NewsListReq;
import com.quanorio.android.pad.model.request.NewsTextReq;
import com.quanorio.android.pad.model.request.QueryStockReq;
import com.quanorio.android.pad.model.request.RankReq;
import com.quanorio.android.pad.model.request.ReportReq;
import com.quanorio.android.pad.model.request.RtReq;
import com.quanorio.android.pad.model.request.StockIndexReq;
import com.quanorio.android.pad.model.request.TechReq;
import com.quanorio.android.pad.model.request.BulletinListReq;
import com.quanorio.android.pad.model.request.BulletinTextReq;
import com.quanorio.android.pad.model.request.DetailReq;
import com.quanorio.android.pad.model.request.DriverStockReq;
import com.quanorio.android.pad.model.request.F10ListReq;
import com.quanorio.android.pad.model.request.F10TextReq;
import com.quanorio.android.pad.model.request.FWDataSnapReq;
import com.quanorio.android.pad.model.request.FavoriteReq;
import com.quanorio.android.pad.model.request.ClassListReq;
import com.quanorio.android.pad.model.request.StockItemJsonReq;
import com.quanorio.android.pad.model.request.FavoriteUpdateReq;
import com.quanorio.android.pad.model.request.HsiTypeReq;
import com.quanorio.android.pad.model.request.InnerCodeHistoryReq;
import com.quanorio.android.pad.model.request.LogoutReq;
import com.quanorio.android.pad.model.request.NewsColumnReq;
import com.quanorio.android.pad.model.request.NewsDetailReq;
import com.quanorio.android.pad.model.request.StockTopReq;
import com.quanorio.android.pad.model.request.StockPageRequest;
import com.quanorio.android.pad.model.request.CountRequest;
import com.quanorio.android.pad.model.request.SortedListRequest;
import com.quanorio.android.pad.model.request.PagedListRequest;
import com.quanorio.android.pad.model.request.LoginRequest;
import com.quanorio.android.pad.model.request.RegisterRequest;
import com.quanorio.android.pad.model.request.VerifyRequest;

public final class PacketFactory {

	/**
	 * type must be one of the listed codes. Any other code leaves request null, and the stamping
	 * after the switch then throws NullPointerException.
	 */
	public static Request create(int type) {
		Request request = null;
		// Each case only constructs the object and, for some types, sets defaults; callers fill in
		// the remaining request fields after create returns.
		switch (type) {
			case 20001: {
				request = new LoginReq();
			}
				break;
			case 40001:
			case 81004: {
				request = new RtReq();
			}
				break;
			case 40005:
			case 40027: {
				request = new QueryStockReq();
			}
				break;
			case 40003: {
				request = new ReportReq();
			}
				break;
			case 40006:
			case 81015: {
				request = new FavoriteReq();
			}
				break;
			case 40043:
			case 81005: {
				// K-line requests start with moving-average periods of 5, 10 and 30 and a count of
				// 120, which callers can overwrite.
				request = new KlineReq();
				final KlineReq kr = (KlineReq) request;
				kr.maParam1 = 5;
				kr.maParam2 = 10;
				kr.maParam3 = 30;
				kr.count = 120;
			}
				break;
			case 40044: {
				request = new TechReq();
			}
				break;
			case 40045: {
				request = new StockIndexReq();
			}
				break;
			case 40008: {
				request = new NewsListReq();
				final NewsListReq nlr = (NewsListReq) request;
				// Both news list request types default to 30 entries.
				nlr.newsCount = 30;
			}
				break;
			case 40009: {
				request = new NewsListByStockReq();
				final NewsListByStockReq nlbsr = (NewsListByStockReq) request;
				nlbsr.newsCount = 30;
			}
				break;
			case 40010: {
				request = new NewsTextReq();
			}
				break;
			case 40011: {
				request = new F10ListReq();
			}
				break;
			case 40012: {
				request = new F10TextReq();
			}
				break;
			case 40013: {
				request = new RankReq();
			}
				break;
			case 40017: {
				request = new DetailReq();
				final DetailReq dr = (DetailReq) request;
				// Detail requests are preset to date 0, index -50 and 50 records.
				dr.date = 0;
				dr.index = -50;
				dr.recordNum = 50;
			}
				break;
			case 40039: {
				request = new DriverStockReq();
			}
				break;
			case 40040: {
				request = new BulletinListReq();
			}
				break;
			case 40046: {
				request = new BulletinTextReq();
			}
				break;
			case 40051: {
				request = new FWDataSnapReq();
			}
				break;
			case 40052: {
				request = new FavoriteUpdateReq();
			}
				break;
			case 40053: {
				request = new SortedListRequest();
			}
				break;
			case 40066: {
				request = new PagedListRequest();
			}
				break;
			case 40067: {
				request = new VerifyRequest();
			}
				break;
			case 40068: {
				request = new LoginRequest();
			}
				break;
			case 40069: {
				request = new RegisterRequest();
			}
				break;
			case 40070: {
				request = new HsiTypeReq();
			}
				break;
			case 40071: {
				request = new InnerCodeHistoryReq();
			}
				break;
			case 40072: {
				request = new StockItemJsonReq();
			}
				break;
			case 40073: {
				request = new NewsColumnReq();
			}
				break;
			case 40074: {
				request = new CountRequest();
			}
				break;
			case 40075: {
				request = new NewsDetailReq();
			}
				break;
			case 40076: {
				request = new StockTopReq();
			}
				break;
			case 40077: {
				request = new IdJsonReq();
			}
				break;
			case 40080: {
				request = new ClassListReq();
			}
				break;
			case 40083: {
				request = new StockPageRequest();
			}
				break;
			case 41001: {
				request = new LogoutReq();
			}
				break;
			case 50004:{
				request = new StockReportRequest();
			}
				break;
			case 50007:{
				request = new StockQueryRequest();
			}
				break;
			default: {
				break;
			}
		}
		// command and protocolVersion are filled in for every type, so callers need not set them.
		request.command = type;
		// protocolVersion is computed from the code, not the class, so each of the paired codes,
		// such as 40043 and 81005, gets NetUtil.kindOf of its own code.
		request.protocolVersion = NetUtil.kindOf(type);
		return request;
	}
}
