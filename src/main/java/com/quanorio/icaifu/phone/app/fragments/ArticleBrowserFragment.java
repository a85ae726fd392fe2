/*
 * Shows one article in two stacked WebViews: a reader view filled with HTML fetched from the
 * server, and a web view for the page itself, swapped by a 3D flip of their shared layout.
 * initView reads the article id and titles from the arguments, wires the buttons, and, when a
 * saved user exists, sends a content request (1023) and a vote-info request (1020). onSuccess
 * stores the replies in newsDetail and voteInfo; the text-size and flip buttons do nothing until
 * those arrive. Sharing goes through a dialog to Weibo, email or Weixin, and the Weibo login lives
 * in the static weiboToken that the callback classes also replace.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.adapter.ShareAdapter;
import com.quanorio.icaifu.phone.app.adapter.TextSizeAdapter;
import com.quanorio.icaifu.phone.app.fragments.dialogs.TextSizeDialog;
import com.quanorio.icaifu.phone.app.fragments.dialogs.WeiboShareDialog;
import com.quanorio.icaifu.phone.common.RequestFactory;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;
import com.quanorio.icaifu.phone.common.image.ImageLoader;
import com.quanorio.icaifu.phone.common.model.ArticleInfoData;
import com.quanorio.icaifu.phone.common.request.ArticleHtmlBody;
import com.quanorio.icaifu.phone.common.request.ArticleInfoBody;
import com.quanorio.icaifu.phone.common.request.ArticleP18nBody;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.ImageUtils;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.DragLayout;
import com.quanorio.icaifu.phone.common.widget.animation.Rotate3dAnimation;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArticleBrowserFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	/**
	 * Static so that WeiboAuthCallback2 can replace it after a login. initWeibo reloads it from
	 * LoginHelper, and every Weibo API object is built from it.
	 */
	public static Oauth2AccessToken weiboToken;

	/**
	 * Reply to the content request. It stays null until onSuccess receives it, so the reader load,
	 * the flip button and the share paths check it before use.
	 */
	public ArticleHtmlBody newsDetail;

	/**
	 * bottomBar and bottomControl are swapped as a pair. showBottomBar and showBottomControl
	 * always leave exactly one of them visible.
	 */
	View bottomBar;
	View bottomControl;
	protected Button textSizeButton;
	Button openFromButton, backButton;
	ImageView tipImage;
	View webLayout;
	protected WebView webWebView, readerWebView;
	DragLayout dragLayout;
	private ProgressBar progressBar;
	TextSizeAdapter textSizeAdapter;
	protected String articleId;
	protected String title;
	/**
	 * imageUrl is both the Weibo image key and the key for the cached Weixin thumbnail. newsTitle
	 * and newsContent become the Weixin message title and description.
	 */
	String imageUrl, newsTitle, newsContent;
	/**
	 * Set once the page URL has been loaded into the non-reader WebView, so it is loaded only once.
	 */
	boolean webPageRequested = false;
	/**
	 * 网页视图（非阅读视图）加载完成后置为 true
	 */
	boolean webPageShown = false;
	/**
	 * When true, JavaScript is enabled on the web view as well; the reader view always has it.
	 */
	boolean isWeibo = false;
	boolean commentEnabled = true;

	private WebViewClient webClient;
	/**
	 * These mirror the vote button images and change only through setYesChecked and setNoChecked.
	 * onClick reads them to decide whether a tap clears a vote or casts one.
	 */
	protected boolean yesChecked = false, noChecked = false;
	ImageButton yesButton, noButton, shareButton;
	/**
	 * The block taken from the vote-info reply. Its status feeds the text-size dialog and is
	 * flipped by toggleVote.
	 */
	ArticleInfoData voteInfo;
	private ShareAdapter shareAdapter;

	/**
	 * A single client serves both WebViews, so ArticleWebViewClient tells them apart by comparing
	 * each view against readerWebView.
	 */
	public ArticleBrowserFragment() {
		webClient = new ArticleWebViewClient(this);
	}

	private void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
		bottomControl.setVisibility(View.GONE);
	}

	public void showBottomControl() {
		bottomBar.setVisibility(View.GONE);
		bottomControl.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Puts the fetched HTML straight into the reader view. It is called when the content first
	 * arrives and again when back navigation in the reader reaches its first page.
	 */
	private void loadNewsContent() {
		if (newsDetail != null)
			readerWebView.loadDataWithBaseURL(null, newsDetail.content,
					"text/html", "utf-8", null);
	}

	/**
	 * Flips the block status between 0 and -1 (any nonzero value becomes 0) and sends it with
	 * request 1014, along with the block name and type. Nothing happens without vote info or a
	 * saved user, and the local status changes only when a user exists.
	 */
	public void toggleVote() {
		if (voteInfo != null) {
			ArticleP18nBody request = (ArticleP18nBody) RequestFactory
					.create(1014);
			UserInfo user = app.getSavedUser();
			if (user != null) {
				request.userId = user.userId;
				request.source = title;
				request.articleId = articleId;
				request.name = voteInfo.name;
				request.type = voteInfo.type;
				if (voteInfo.status == 0)
					voteInfo.status = -1;
				else
					voteInfo.status = 0;
				request.voteStatus = voteInfo.status;
				sendRequest(request);
			}
		}
	}

	/**
	 * Opens a chooser for an HTML send intent. The subject is the title with its tags stripped by
	 * Html.fromHtml, and the body is the first body element rendered as styled text. If there is
	 * no content, the chooser still opens with no subject or body.
	 */
	public void shareByEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
				"", "" });
		if (newsDetail != null && !TextUtils.isEmpty(newsDetail.content)) {
			emailIntent
					.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							TextUtils.isEmpty(newsDetail.title) ? "" : Html
									.fromHtml(newsDetail.title).toString());
			final String body = newsDetail.content;
			String realTxt = null;
			// Only the first body element is used; it may span several lines.
			Matcher matcher = Pattern.compile("<body.*?>.*?</body>", Pattern.DOTALL).matcher(body);
			// find() is used once. For "<html><body><p>Hi</p></body></html>", realTxt becomes
			// "<body><p>Hi</p></body>", which Html.fromHtml renders as "Hi".
			while (matcher.find()) {
				realTxt = matcher.group();
				break;
			}
			// If the HTML has no body element, no text is attached.
			if (realTxt != null)
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						Html.fromHtml(realTxt));
		}
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(emailIntent,
				getString(R.string.choose_email_send)));
	}

	/**
	 * Sends the status picked in onClick (1 for yes, -1 for no, 0 to clear) with request 1014.
	 * Unlike toggleVote, it sets no name or type and changes no local state.
	 */
	private void sendVote(int status) {
		ArticleP18nBody request = (ArticleP18nBody) RequestFactory
				.create(1014);
		UserInfo user = app.getSavedUser();
		if (user != null) {
			request.userId = user.userId;
			request.source = title;
			request.articleId = articleId;
			request.voteStatus = status;
			sendRequest(request);
		}
	}

	/**
	 * 翻牌效果
	 */
	private void rotateView(int direction, float toDegree) {
		// Flips around the centre of the root view, so getView() must be laid out before this is called.
		float centerX = getView().getWidth() / 2.0f;
		float centerY = getView().getHeight() / 2.0f;
		// Turns the layout from 0 to toDegree, so at 90 or -90 degrees it is edge-on. The last
		// argument is passed as true.
		final Rotate3dAnimation rotation = new Rotate3dAnimation(0, toDegree,
				centerX, centerY, true);
		rotation.setDuration(300);
		// Fill-after holds the edge-on pose once the 300 ms turn ends, instead of snapping back,
		// until FlipEndListener acts with the given direction.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipEndListener(this, direction));
		webLayout.startAnimation(rotation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_browser_web, container, false);
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Without arguments, articleId and the titles stay null, and the requests below are still
		// built from them.
		Bundle arg = getArguments();
		if (arg != null) {
			articleId = arg.getString("article");
			title = arg.getString("title");
			imageUrl = arg.getString("imageurl");
			newsTitle = arg.getString("newstitle");
			newsContent = arg.getString("newscontent");
			isWeibo = arg.getBoolean("isWeibo", false);
		}
		dragLayout = (DragLayout) view.findViewById(R.id.fragment_browser);
		dragLayout.setFragmentManager(getFragmentManager());
		backButton = (Button) view.findViewById(R.id.browser_web_back);
		bottomBar = view.findViewById(R.id.browser_bottom);
		bottomControl = view.findViewById(R.id.browser_bottom_control);
		backButton.setOnClickListener(this);
		webLayout = view.findViewById(R.id.browser_web_layout);
		textSizeButton = (Button) view.findViewById(R.id.browser_web_textsize);
		openFromButton = (Button) view.findViewById(R.id.browser_web_openfrom);
		readerWebView = (WebView) view
				.findViewById(R.id.browser_webview_reader);

		progressBar = (ProgressBar) view
				.findViewById(R.id.browser_web_progressbar);
		textSizeButton.setOnClickListener(this);
		openFromButton.setOnClickListener(this);
		webWebView = (WebView) view.findViewById(R.id.browser_webview_web);
		textSizeAdapter = new TextSizeAdapter(getActivity());

		tipImage = (ImageView) view.findViewById(R.id.browser_web_img_tip);
		// The tip image and the tip dialog at the end both depend on app.browserTipShown being
		// true.
		if (app.browserTipShown) {
			tipImage.setVisibility(View.VISIBLE);
		} else
			tipImage.setVisibility(View.GONE);

		showProgress();
		showBottomBar();

		readerWebView.getSettings().setJavaScriptEnabled(true);
		readerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Both views take a cached copy whenever one exists, even a stale one, before going to the
		// network.
		readerWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		readerWebView.setWebViewClient(webClient);

		if (isWeibo)
			webWebView.getSettings().setJavaScriptEnabled(true);

		webWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webWebView.setWebViewClient(webClient);

		// Restores the saved reader font size, which FontSizeDialogListener sets to 16, 20 or 24.
		readerWebView.getSettings().setDefaultFontSize(app.getWebTextSize());

		// Content request. Its reply becomes newsDetail in onSuccess and fills the reader view.
		// Without a saved user, nothing is requested.
		ArticleHtmlBody request = (ArticleHtmlBody) RequestFactory
				.create(1023);
		UserInfo user = app.getSavedUser();
		if (user != null) {
			request.userId = user.userId;
			request.source = title;
			request.articleId = articleId;
			sendRequest(request);
		}
		yesButton = (ImageButton) view.findViewById(R.id.browser_revise_yes);
		noButton = (ImageButton) view.findViewById(R.id.browser_revise_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		shareAdapter = new ShareAdapter(getActivity());
		shareButton = (ImageButton) view.findViewById(R.id.browser_revise_share);
		shareButton.setOnClickListener(this);
		// Vote-info request. Its reply sets the yes/no images and voteInfo in onSuccess.
		ArticleInfoBody voteRequest = (ArticleInfoBody) RequestFactory
				.create(1020);
		UserInfo voteUser = app.getSavedUser();
		if (voteUser != null) {
			voteRequest.userId = voteUser.userId;
			voteRequest.source = title;
			voteRequest.articleId = articleId;
			sendRequest(voteRequest);
		}

		// Loads the saved Weibo token before any share action can read weiboToken.
		initWeibo();
		if (app.browserTipShown)
			WebTipDialogFragment.newInstance().show(getChildFragmentManager(), "browsertip");
	}

	/**
	 * -1 checks no and 1 checks yes; any other value, including 0, unchecks both.
	 */
	private void updateVoteButtons(int status) {
		if (status == -1) {
			setYesChecked(false);
			setNoChecked(true);
		} else if (status == 1) {
			setYesChecked(true);
			setNoChecked(false);
		} else {
			setYesChecked(false);
			setNoChecked(false);
		}
	}

	private void setYesChecked(boolean yesChecked) {
		if (yesChecked)
			yesButton.setImageResource(R.drawable.btn_bg_news_yes_select);
		else
			yesButton.setImageResource(R.drawable.btn_bg_news_yes);
		this.yesChecked = yesChecked;
	}

	private void setNoChecked(boolean noChecked) {
		if (noChecked)
			noButton.setImageResource(R.drawable.btn_bg_news_no_select);
		else
			noButton.setImageResource(R.drawable.btn_bg_news_no);
		this.noChecked = noChecked;
	}

	@Override
	public void onClick(View v) {
		// Tapping an already-checked button sends 0 to clear the vote. Otherwise the button sends
		// its own value, and updateVoteButtons also unchecks the other one. For example, with yes
		// checked, tapping no sends -1 and resets the yes image.
		if (v.getId() == R.id.browser_revise_yes) {
			if (yesChecked) {
				sendVote(0);
				updateVoteButtons(0);
			} else {
				sendVote(1);
				updateVoteButtons(1);
			}
		} else if (v.getId() == R.id.browser_revise_no) {
			if (noChecked) {
				sendVote(0);
				updateVoteButtons(0);
			} else {
				sendVote(-1);
				updateVoteButtons(-1);
			}
		} else if (v.getId() == R.id.browser_revise_share) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.share));
			// ShareDialogListener acts on item positions 0 to 3, so the ShareAdapter order must
			// match them.
			builder.setAdapter(shareAdapter, new ShareDialogListener(this));
			builder.show();
		} else if (v.getId() == R.id.browser_web_textsize) {
			// The dialog needs both replies: it gets whether the block status is -1, whether
			// comments are off, and the article's canBlock flag.
			if (voteInfo != null && newsDetail != null) {
				TextSizeDialog textSizeDialog = new TextSizeDialog(getActivity(),
						voteInfo.status == -1, !commentEnabled,
						newsDetail.canBlock);
				textSizeDialog.setOnSizeClickListener(new FontSizeDialogListener(this));
				textSizeDialog.setTextSize(app.getWebTextSize());
				textSizeDialog.show();
			}
		} else if (v.getId() == R.id.browser_web_openfrom) {
			if (newsDetail != null) {
				// The direction follows the view now showing: flipping away from the reader turns
				// to -90 degrees, and flipping away from the web view turns to 90.
				if (!readerWebView.isShown()) {
					rotateView(1, 90.0f);// 0~90
				} else {
					rotateView(-1, -90.0f);// 0~-90
				}
			}
		} else if (v.getId() == R.id.browser_web_back) {

			// Back acts on whichever WebView is visible, not on the fragment back stack.
			if (readerWebView.isShown()) {
				handleBack(readerWebView);
			} else {
				Logger.error("img", "goback");
				handleBack(webWebView);
			}
		}
	}

	/**
	 * Goes back one page. When that lands on the first page, it restores the bottom bar and, in
	 * the reader, reloads the fetched HTML. With no history it only shows the bar. A hidden or
	 * null view is ignored.
	 */
	private void handleBack(WebView web) {
		if (web != null && web.isShown()) {
			if (web.canGoBack()) {
				web.goBack();
				if (!web.canGoBack()) {
					showBottomBar();
					if (readerWebView.isShown()) {
						loadNewsContent();
					}
				}
			} else {
				showBottomBar();
			}
		}
	}

	@Override
	public void onSuccess(CommonBody result) {
		// The reply type tells which request answered. The vote images are set from voteStatus,
		// while voteInfo keeps the separate block object.
		if (result instanceof ArticleHtmlBody) {
			newsDetail = (ArticleHtmlBody) result;
			loadNewsContent();
		} else if (result instanceof ArticleInfoBody) {
			ArticleInfoBody info = (ArticleInfoBody) result;
			updateVoteButtons(info.voteStatus);
			voteInfo = info.block;
		}
	}

	/**
	 * On failure, newsDetail and voteInfo stay null, so the buttons that need them stay inert.
	 */
	@Override
	public void onFailure(CommonBody result) {
	}

	public void setDragEnabled(boolean enabled) {
		// DragLayout takes the opposite flag, so enabling drag means clearing swipe-disabled.
		dragLayout.setSwipeDisabled(!enabled);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error("error", "onActivityResult");
		// Forwards the result so that SSO login can finish. ssoHandler stays null until
		// startWeiboLogin has run.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Also called by WeiboErrorRunnable after saved login data is cleared, so weiboToken is read
	 * again.
	 */
	public void initWeibo() {
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://203.0.113.10:9200/_weibo/auth/");
		// 读取已保存的 AccessToken
		weiboToken = LoginHelper.readAccessToken(getActivity());
	}

	public void startWeiboLogin() {
		// The outcome reaches WeiboAuthCallback2, through onActivityResult when SSO hands back an
		// activity result.
		ssoHandler = new SsoHandler(getActivity(), weibo);
		ssoHandler.authorize(new WeiboAuthCallback2(this));
	}

	SsoHandler ssoHandler;
	private Weibo weibo;

	/**
	 * Checks the token with a uid call before sharing. WeiboRequestListener closes the waiting
	 * dialog shown here and continues with shareToWeibo on either outcome.
	 */
	final void fetchWeiboAccount() {
		final AccountAPI account = new AccountAPI(weiboToken);
		showWaitingDialog();
		account.getUid(new WeiboRequestListener(this));

	}

	public void shareToWeibo() {
		if (newsDetail == null)
			return;
		// weiboToken must not be null here; it comes from LoginHelper.readAccessToken in initWeibo.
		if (weiboToken.isSessionValid()) {
			Weibo.isWifi = Utility.isWifi(getActivity());
			postWeiboStatus();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.tips));
			builder.setMessage(getResources().getString(
					R.string.weibo_auth_tip));
			builder.setNeutralButton(getString(R.string.define),
					new WeiboAuthDialogListener(this));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.show();
		}
	}

	/**
	 * Does nothing if the token string is empty or there is no article. With a weiboId, the dialog
	 * retweets that post with empty content and shows the weibo text as a tip. Otherwise it posts
	 * the weibo text, with imageUrl as the image key when one is set, and returns without a dialog
	 * when there is no text.
	 */
	public void postWeiboStatus() {
		StatusesAPI statusesAPI = new StatusesAPI(weiboToken);
		if (!TextUtils.isEmpty(weiboToken.getToken())) {
			if (newsDetail != null) {
				final WeiboShareDialog dialog = new WeiboShareDialog();
				if (!TextUtils.isEmpty(newsDetail.weiboId)) {
					dialog.setRetweetId(newsDetail.weiboId);
					dialog.setContent("");
					dialog.setTip(newsDetail.weibo);
				} else {
					if (!TextUtils.isEmpty(imageUrl)) {
						dialog.setImageKey(imageUrl);
					}
					if (TextUtils.isEmpty(newsDetail.weibo))
						return;
					dialog.setContent(newsDetail.weibo);
				}
				dialog.show(getChildFragmentManager(), "sina");
			}
		}
	}

	/**
	 * Sends the article url as a web-page message. When Weixin is not installed, it shows a toast
	 * instead.
	 */
	final void shareToWeixin(boolean isTimeline) {
		if (newsDetail == null || TextUtils.isEmpty(newsDetail.content))
			return;
		IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		if (api.isWXAppInstalled()) {
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webMsg = new WXWebpageObject();
			webMsg.webpageUrl = newsDetail.url;

			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage(webMsg);
			msg.title = newsTitle;
			msg.description = newsContent;

			// With an imageUrl, the thumbnail comes only from the loader cache, so an image that
			// was never cached sends no thumbnail. Without one, the app icon is used.
			if (!TextUtils.isEmpty(imageUrl)) {
				Bitmap bmp = ImageLoader.getInstance(getActivity())
						.getCachedBitmap(imageUrl);
				Logger.error(bmp + " " + imageUrl);
				if (bmp != null) {
					msg.thumbData = ImageUtils.toThumbnailBytes(bmp);
				}
			} else {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.weixin_icon);
				if (thumb != null)
					msg.thumbData = ImageUtils.toThumbnailBytes(thumb);
			}

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction字段用于唯一标识一个请求
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			// 1 为朋友圈，0 为会话
			req.scene = isTimeline ? 1 : 0;

			// 调用api接口发送数据到微信
			api.sendReq(req);

		} else
			Toast.makeText(getActivity(), "您还没有安装微信，安装后即可分享精彩内容",
					Toast.LENGTH_LONG).show();
	}
}
