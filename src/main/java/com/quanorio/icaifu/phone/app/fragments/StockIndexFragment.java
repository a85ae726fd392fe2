/*
 * Adds a live quote header for two stocks above the inherited cover list and keeps it refreshed
 * over a shared TradeConnection. initViews() builds one FavoriteUpdateReq for the two codes and
 * schedules StockRefreshTask, which calls requestQuotes() every 15 s on weekdays; loadData() also
 * calls it. requestQuotes() sends at once when the connection runs, or reconnects and lets
 * StockPollThread wait for it, after which StockRefreshHandler sends the same request. Replies
 * arrive in onItemReceived(), where buildQuote() turns each Stock into display strings and an
 * arrow background.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static com.quanorio.android.pad.net.Utility2.formatFixed;
import static com.quanorio.android.pad.net.Utility2.formatPercent;
import static com.quanorio.android.pad.net.Utility2.formatTime;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.model.PacketFactory;
import com.quanorio.android.pad.model.PacketListener;
import com.quanorio.android.pad.model.base.BaseBody;
import com.quanorio.android.pad.model.base.JsonFavoriteResp;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.model.request.FavoriteUpdateReq;
import com.quanorio.icaifu.phone.common.TradeConnection;
import com.quanorio.icaifu.phone.common.util.Logger;

public final class StockIndexFragment extends CoverListFragment implements
		PacketListener {

	/**
	 * Delay before the first refresh, in milliseconds; StockRefreshTask repeats with its own
	 * 15000.
	 */
	private final int refreshInterval = 15000;

	TradeConnection dataManager;

	private TextView shPriceText, shDifText, shPercentText, szPriceText,
			szDifText, szPercentText, timeText;

	private ImageView shArrowImage, szArrowImage;

	Handler handler = new Handler();
	public boolean paused = false;

	/**
	 * Built once in initViews() and resent unchanged on every refresh.
	 */
	FavoriteUpdateReq stockRequest;

	private View stockHeaderView;

	@Override
	public final void hideResultText() {

		super.hideResultText();
		// Whenever the result text is hidden, the quote header is shown.
		stockHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * Registers as listener once the shared connection is obtained; onDestroyView() removes the registration
	 * again.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataManager = TradeConnection.getInstance(getApp());

		dataManager.addListener(this);

	}

	public final void requestQuotes() {
		if (dataManager != null) {
			Logger.error("item", "send stock req " + dataManager.isRunning());

			// When not connected, nothing is sent now: the poll thread posts a message once the
			// connection runs, and the handler then sends the request.
			if (dataManager.isRunning()) {

				dataManager.send(this, stockRequest);
			} else {

				dataManager.reconnect();

				Thread thread = new StockPollThread(this);
				thread.start();
			}
		}
	}

	@Override
	public final void onDestroyView() {

		super.onDestroyView();

		handler.removeCallbacks(refreshTask);

		dataManager.removeListener(this);
	}

	@Override
	public final void onResume() {

		super.onResume();
	}

	private StockQuote buildQuote(Stock stock) {
		StockQuote quote = new StockQuote(this);

		// Anything else, including a null stock, keeps the placeholders StockQuote starts with.
		if (stock != null && stock.close > 0) // valid data
		{
			// format and determinate color
			int prec = stock.getDecimalFractionNum();
			int change = stock.close - stock.yesterday;

			quote.price = formatFixed(stock.close, prec);
			quote.change = formatFixed(change, prec);
			// The (long) cast puts change times 100000 in long arithmetic, so it cannot overflow
			// int. For example, close 3050 and yesterday 3000 give change 50, a value of 50 *
			// 100000 / 3000 = 1666 after truncation, and the up background. A zero yesterday
			// passes 0.
			quote.changePercent = formatPercent(stock.yesterday != 0 ? (long) change
					* 1000 * 100 / stock.yesterday
					: 0);

			quote.background = change == 0 ? R.drawable.bg_stock_same
					: (change > 0 ? R.drawable.bg_stock_up
							: R.drawable.bg_stock_down);
		}

		return quote;
	}

	@Override
	public final void onPause() {

		super.onPause();

	}

	@Override
	public final void onItemReceived(BaseBody reqItem) {
		if (reqItem instanceof JsonFavoriteResp) {
			Logger.error("moon", "MyStockFragment " + reqItem);

			JsonFavoriteResp resp = (JsonFavoriteResp) reqItem;
			if (stockHeaderView != null)
				stockHeaderView.setVisibility(View.VISIBLE);

			// The first report fills the sh row and the second fills the sz row; a missing report
			// shows placeholders.
			StockQuote sh = buildQuote(resp.retReports.size() > 0 ? (Stock) resp.retReports.get(0) : null);

			shPriceText.setText(sh.price);
			shDifText.setText(sh.change);
			shPercentText.setText(sh.changePercent);
			shArrowImage.setImageResource(sh.background);

			StockQuote sz = buildQuote(resp.retReports.size() > 1 ? (Stock) resp.retReports.get(1) : null);
			szPriceText.setText(sz.price);
			szDifText.setText(sz.change);
			szPercentText.setText(sz.changePercent);
			szArrowImage.setImageResource(sz.background);

			timeText.setText("" + formatTime(resp.retTime));

		}

	}

	@Override
	final void initViews(View view) {

		// sh is added first and sz second; onItemReceived() reads report 0 into sh and report 1
		// into sz.
		stockRequest = (FavoriteUpdateReq) PacketFactory
				.create(40052);
		StockCode sh = new StockCode("000001", (byte) 1);
		stockRequest.addStock(sh);

		StockCode sz = new StockCode("399001", (byte) 2);
		stockRequest.addStock(sz);

		super.initViews(view);

		View stockLayout = getActivity().getLayoutInflater().inflate(
				R.layout.item_cover_stock, null);
		stockHeaderView = stockLayout;
		// The quote row is a list header, so it scrolls with the covers.
		listView.addHeaderView(stockLayout);

		shPriceText = (TextView) stockLayout
				.findViewById(R.id.item_stock_sh_price);
		shDifText = (TextView) stockLayout.findViewById(R.id.item_stock_sh_dif);
		shPercentText = (TextView) stockLayout
				.findViewById(R.id.item_stock_sh_percent);
		shArrowImage = (ImageView) stockLayout
				.findViewById(R.id.item_stock_sh_arrow);

		szPriceText = (TextView) stockLayout
				.findViewById(R.id.item_stock_sz_price);
		szDifText = (TextView) stockLayout.findViewById(R.id.item_stock_sz_dif);
		szPercentText = (TextView) stockLayout
				.findViewById(R.id.item_stock_sz_percent);
		szArrowImage = (ImageView) stockLayout
				.findViewById(R.id.item_stock_sz_arrow);

		timeText = (TextView) stockLayout.findViewById(R.id.item_stock_time);

		stockHeaderView.setVisibility(View.VISIBLE);

		// Starts the 15 s refresh; onDestroyView() removes it when the view goes.
		handler.postDelayed(refreshTask, refreshInterval);
	}

	@Override
	public final void loadData() {
		super.loadData();

		requestQuotes();
	}

	/**
	 * Reposts itself, so one post keeps the cycle going until onDestroyView() removes it.
	 */
	Runnable refreshTask = new StockRefreshTask(this);

	/**
	 * Receives the poll thread's message after a reconnect.
	 */
	public Handler messageHandler = new StockRefreshHandler(this);
}
