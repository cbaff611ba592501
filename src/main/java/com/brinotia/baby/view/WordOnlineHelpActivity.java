/*
 * Shows an online dictionary search for the character passed as intent_word in a WebView and sets
 * up the ad area.
 */
package com.brinotia.baby.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.baby.R;

public class WordOnlineHelpActivity extends BaseActivity {

	private WebView wvOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState); 
		
		String word = this.getIntent().getStringExtra("intent_word");
		
		wvOnline = (WebView) findViewById(R.id.wv_online_help);
		// String concatenation turns a missing extra into the text null in the query.
		wvOnline.loadUrl("http://hanyu.baidu.com/s?wd=" + word);
		// keep navigation inside the WebView
		wvOnline.setWebViewClient(new WebViewClient(){  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        view.loadUrl(url);                      
	        return true;  
	        }  
	   });
		
		super.setAd(R.id.ll_ad);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_word_online_help;
	}
}
