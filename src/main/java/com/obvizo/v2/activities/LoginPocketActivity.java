/*
 * Runs the two-step Pocket authorization with no layout of its own. onCreate starts
 * InitPocketAsync, which posts the consumer key and redirect URI, stores the returned request
 * token in the PocketSharer singleton and opens the authorization page with request code 102. When
 * that page returns, onActivityResult starts CompletePocketAsync, which trades the stored token
 * for an access token, stores it and finishes. A progress dialog is shown on each resume and
 * dismissed on stop.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.PocketSharer;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.network.HttpClient2;
import com.obvizo.v2.utils.network.HttpResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class LoginPocketActivity extends Activity{
	private final String TAG = LoginPocketActivity.class.getSimpleName();
	/**
	 * Read once at class load through GBApplication resources, with a colon appended, so those
	 * resources must be available before this class is first used.
	 */
	private static final String POCKET_REDIRECT_URI = GBApplication.getAppResources().getString(R.string.redirect_uri)+":";
	private static final String POCKET_URL = GBApplication.getAppResources().getString(R.string.pocket_url);
	private PocketSharer mPocketSharer;
	private ProgressDialog mProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		mPocketSharer = PocketSharer.getInstance();
		GBLog.important(TAG, POCKET_REDIRECT_URI);
		beginConnectionToPocketAccount();
	}

	
	public void onResume(){
		super.onResume();
		// A new dialog is built on every resume and replaces the reference, so onStop dismisses
		// the latest one.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(Languages.getConnectingToPocket());
		mProgress.show();
	}
	
	public void onStop(){
		super.onStop();
		mProgress.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 102 is the request code used when opening the Pocket authorization page
		if(requestCode == 102){
			completeConnectionToPocket();
		}
	}
	
	/**
	 * Request for a code to initialize a session with Pocket
	 */
	private void beginConnectionToPocketAccount(){
		new InitPocketAsync().execute();
	}
	
	/**
	 * Request an access token for pocket authentication
	 */
	private void completeConnectionToPocket(){
		new CompletePocketAsync().execute();
	}
		
	private class InitPocketAsync extends AsyncTask<Void, Void, Boolean>{
		
		protected Boolean doInBackground(Void... params){
			boolean toReturn;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("consumer_key", mPocketSharer.getPocketConsumerKey()));
			nameValuePairs.add(new BasicNameValuePair("redirect_uri", POCKET_REDIRECT_URI));
			try
			{
				// The pairs are form-encoded with UTF-8 as the POST body.
				HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				HttpResult r = HttpClient2.instance().post(POCKET_URL + "/v3/oauth/request", entity);
				if(!r.is2XX()){
					GBLog.w(TAG, "Impossible to submit POST request");
					toReturn =  false;
				}
				else{
					String responseLine;
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(r.getDownloadStream()))) {
						// Only the first line is read, and a body of the form "code=abc" yields
						// the token "abc".
						responseLine = reader.readLine();
					}
					GBLog.d(TAG, "Response line received");
					String requestToken = responseLine.replace("code=","");
					// The token is kept on the shared PocketSharer, so CompletePocketAsync, a
					// separate task, can read it later.
					mPocketSharer.setRequestToken(requestToken);
					String urlAuthorize = POCKET_URL + "/auth/authorize?request_token="+requestToken+"&redirect_uri="+POCKET_REDIRECT_URI;
					final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAuthorize));
					// Request code 102 must match the check in onActivityResult for the second
					// step to run.
					startActivityForResult(browserIntent, 102);
					toReturn = true;
				}
			}
			catch (Exception e)
			{
				// Any failure, including a missing response line, returns false so onPostExecute
				// closes the screen.
				GBLog.e(TAG, "can't begin login ", e);
				toReturn = false;
			}
			return toReturn;
		}
		
		public void onPostExecute(Boolean success){
			// Only a failure closes the screen here; on success it stays open until the
			// authorization page returns.
			if(!success)
				finish();
		}
	}
	
	private class CompletePocketAsync extends AsyncTask<Void, Void, Boolean>{
		protected Boolean doInBackground(Void... params){
			boolean toReturn = false;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("consumer_key", PocketSharer.getInstance().getPocketConsumerKey()));
			// The request token stored by the first step is sent back as "code".
			nameValuePairs.add(new BasicNameValuePair("code", PocketSharer.getInstance().getRequestToken()));
			try{
				HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				HttpResult r = HttpClient2.instance().post(POCKET_URL + "/v3/oauth/authorize", entity);
				if(!r.is2XX()){
					GBLog.w(TAG, "login to pocket");
					toReturn = false;
				}
				else{
					String responseLine;
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(r.getDownloadStream()))) {
						responseLine = reader.readLine();
					}
					GBLog.d(TAG, "Response line received");
					String accessToken = responseLine.replace("access_token=","");
					// For example, "access_token=xyz&username=bob" becomes "xyz&username=bob" and
					// then "xyz". With no "&", indexOf gives -1, substring throws, and the catch
					// returns false.
					accessToken = accessToken.substring(0,accessToken.indexOf("&"));
					mPocketSharer.setAccessToken(accessToken);
					toReturn = true;
				}
				
			}catch(Exception e){
				GBLog.e(TAG, "error on completing pocket auth ", e);
				toReturn = false;
			}
			return toReturn;
		}
		
		public void onPostExecute(Boolean success){
			// Finishes whether the exchange succeeded or failed; the only result kept is the token
			// stored in PocketSharer.
			finish();
		}
	}
}
