/*
 * Shows a recommendations page in a full-screen WebView, with the layout and view ids chosen by
 * whether the activity was requested in landscape. Links load in the same WebView. A download
 * whose URL contains .apk goes to ApkHandler and closes the screen, and any other download opens
 * in an external viewer. The one-argument open builds the recommendation URL, while the
 * three-argument open passes its URL to RUtils.openWebView instead of this activity.
 */
package cymezo.dorletor.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;

@SuppressLint("NewApi")
public class IpeakRecommendActivity extends Activity {

	private Boolean isLandScape = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0 横屏
		// 1 竖屏
		isLandScape = getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape here; any other requested value
		// selects the portrait layout and ids.
		this.setContentView(isLandScape ? R.layout.ipeak_recommend_l : 
			R.layout.ipeak_recommend_p);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// isHorizontal is 1 in landscape and 0 otherwise. Because it is added with '&', the url
		// extra must already carry a query string.
		url+= "&isHorizontal=" + (isLandScape?1:0);
		Log.i("CymeZo", "GET " + url);
		// For imageStyle notice, a static layout replaces the first one and no WebView is set up.
		if("notice".equals(intent.getStringExtra("imageStyle"))){
			setContentView(R.layout.ipeak_no_recommend);
		}else{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			
			WebView webView = (WebView) findViewById(isLandScape 
					? R.id.r_l_web : R.id.r_p_web);
			webView.getSettings().setJavaScriptEnabled(true); // 启用支持javascript
			webView.getSettings().setUseWideViewPort(true);
			webView.loadUrl(url);
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					// Any URL that contains .apk anywhere is treated as an APK download.
					if (url.indexOf(".apk") != -1) {
						ApkHandler.download(url);
						IpeakRecommendActivity.this.finish();
						RUtils.showLongToast(RUtils.getContext(), "正在为您下载...");
					} else {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						IpeakRecommendActivity.this.startActivity(intent);
					}
				}
			});
			
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);// 使用当前WebView加载网页;
					return true;// false则使用手机默认浏览器
				}
			});
			
			findViewById(isLandScape ? R.id.r_l_backImgBtn : R.id.r_p_backImgBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IpeakRecommendActivity.this.finish();
				}
			});
			
			final ProgressBar progressBar = (ProgressBar) findViewById(isLandScape ?
					R.id.r_l_progressBar : R.id.r_p_progressBar);
					
			webView.setWebChromeClient(new WebChromeClient(){  
			    @Override
			    public void onProgressChanged(WebView view, int newProgress) {
			    	// The progress bar is hidden once progress reaches 100 and is never shown
			    	// again for later pages.
			    	if(newProgress ==100){    
			    		progressBar.setVisibility(View.GONE);    
			        }    
			        super.onProgressChanged(view, newProgress);    
			    }
			} );
			
		}
		
	}
	
	public static void open(Context context){
		Intent intent = new Intent(context, IpeakRecommendActivity.class);
		// projectKey is the package name that OnlineTaskHandler reports.
		intent.putExtra("url", API.getAppAPI("getRecommendsWeb")
				+ "&projectKey=" + OnlineTaskHandler.getPkgName());
		context.startActivity(intent);
	}
	
	/**
	 * imageStyle is ignored. If RUtils.openWebView throws ClassNotFoundException, the trace is
	 * printed and nothing opens.
	 */
	public static void open(Context context, String imageStyle, String url){
		try {
			RUtils.openWebView(context, url);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always closes the screen, even when the WebView has pages in its history.
		finish();
	}
	
	
	
}
