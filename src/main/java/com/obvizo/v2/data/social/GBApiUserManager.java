/*
 * Handles sign-in against a remote user API. Intern login, account creation and Twitter login each
 * build a form body with GBApiUserRequestUtils and post it on an AsyncTask while a non-cancelable
 * progress dialog shows; the JSON answer must carry "stat" equal to "ok". On success the "user"
 * object refreshes the GBApiUser singleton and is serialized to a disk cache, then the login flag
 * is set and the listener is told. The same cache is read back once when the singleton is built,
 * so a stored valid user counts as logged in on the next run. A password reset can also be
 * requested from a small input dialog.
 */
package com.obvizo.v2.data.social;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.DiskCache;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.utils.network.HttpClient2;
import com.obvizo.v2.utils.network.HttpResult;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GBApiUserManager {

	private static final String TAG = GBApiUserManager.class.getSimpleName();

	/**
	 * Resolved once at class load from app resources; each request appends a path such as
	 * "/user/login" to it.
	 */
	private static final String USER_API_URL = GBApplication.getAppResources().getString(R.string.user_api_url);

	/**
	 * Both callbacks are called from onPostExecute, so on the main thread, after the progress
	 * dialog has been dismissed.
	 */
	public static interface GBApiUserListener {
		void onLoginSuccess();

		void onLoginFailed();
	}

	private static GBApiUserManager mInstance = null;

	/**
	 * Lives under the sandbox prefix plus "social" and holds the serialized user under the key
	 * "userInfos.serial", which both saving and restoring use.
	 */
	private DiskCache mSocialCache = null;

	/**
	 * Set only by a cache restore or a successful request, and never cleared in this class.
	 */
	private boolean mIsLoggedIn = false;

	// ******************************* Singleton ************************************//

	private GBApiUserManager() {
		mSocialCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "social");
		// Runs inside the synchronized instance() on first access, so the disk read happens on
		// whichever thread first asks for the manager.
		restoreGBUserFromCache();
	}

	/**
	 * @return instance of GBApiUserManager.
	 */
	public static synchronized GBApiUserManager instance() {
		if (mInstance == null) {
			mInstance = new GBApiUserManager();
		}
		return mInstance;
	}

	/**
	 * @return true if a GBApiUser is connected.
	 */
	public boolean isLoggedIn() {
		// Needs both the flag and a user id passing Utils.isStringValid, so a set flag with an
		// empty id still reads as logged out.
		return mIsLoggedIn && Utils.isStringValid(GBApiUser.instance().getGBUserId());
	}

	/**
	 * Restore a possibly existing GBApiUser.
	 */
	private void restoreGBUserFromCache() {
		try {
			// A null result or a failed cast makes the next lines throw, which the catch absorbs
			// and leaves the manager logged out; only a user whose isValid() holds is copied into
			// the singleton.
			final GBApiUser cachedUser = (GBApiUser) mSocialCache.getObject("userInfos.serial");
			if (cachedUser.isValid()) {
				GBApiUser.instance().restoreFromCache(cachedUser);
				mIsLoggedIn = true;
			}
		} catch (final Exception e) {

		}
	}

	/**
	 * Save the GBApiUser.
	 */
	private void saveUserInCache() {
		mSocialCache.saveObject(GBApiUser.instance(), "userInfos.serial");
	}

	/**
	 * The login and password reach getHttpEntityForLogin in that order through the task params.
	 */
	public void doInternLogin(Context context, String login, String password, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);

		AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {

			protected void onPreExecute() {
				dialog.show();
			};

			protected Boolean doInBackground(String... params) {

				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForLogin(params[0], params[1]);
				if (entity == null) {
					return false;
				}

				try {
					// Posts to "/user/login" with 7000 passed as the extended timeout; any non-2XX
					// status fails without reading the body.
					HttpResult response = HttpClient2.instance().postWithExtendedTimeout(USER_API_URL + "/user/login", entity, 7000);

					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}

					JSONObject json = null;

					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception ex) {
						// A body that is not JSON becomes a "ko" answer, so it takes the same
						// failure path as a server refusal instead of throwing here.
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}

					try {
						GBLog.d(TAG, json.toString());
						// A missing "stat" or "user" key throws and is caught below as a failure.
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							// Runs on the background thread and writes the cache before
							// onPostExecute sets the flag, so the listener sees an updated, saved
							// user.
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						} else {
							displayLocalizedMessage("");
							return false;
						}
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
						return false;
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			};

			protected void onPostExecute(Boolean result) {
				dialog.dismiss();

				if (result) {
					// Written on the main thread, and only when doInBackground returned true.
					mIsLoggedIn = true;

					apiUserListener.onLoginSuccess();
				} else {
					apiUserListener.onLoginFailed();
				}
			};
		};
		asyncTask.execute(login, password);

	}

	/**
	 * Needs TwitterSharer to yield a person; a null person or a null entity fails at once, still
	 * reaching onLoginFailed through onPostExecute.
	 */
	public void doTwitterLogin(Context context, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);

		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				dialog.show();
			};

			protected Boolean doInBackground(Void... params) {

				TwitterSharer.TwitterPerson twitterUser = TwitterSharer.getInstance().retriveTwitterPersonForGBUserApi();
				if (twitterUser == null) {
					return false;
				}
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForTwitterLogin(twitterUser);
				if (entity == null) {
					return false;
				}

				try {
					// Logs the form body before sending; a UrlEncodedFormEntity is backed by a
					// string, so reading it here does not empty it for the post.
					GBLog.d(TAG, EntityUtils.toString(entity));

					// Uses the plain post, without the extended timeout the intern calls pass.
					HttpResult response = HttpClient2.instance().post(USER_API_URL + "/user/socialLogin", entity);

					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}

					JSONObject json = null;

					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception ex) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}

					try {
						GBLog.d(TAG, json.toString());
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						} else {
							displayLocalizedMessage("");
							return false;
						}
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
						return false;
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			};

			protected void onPostExecute(Boolean result) {
				dialog.dismiss();

				if (result) {
					mIsLoggedIn = true;

					apiUserListener.onLoginSuccess();
				} else {
					apiUserListener.onLoginFailed();
				}
			};
		};
		asyncTask.execute();

	}

	public void doInternCreate(Context context, String name, String email, String password, final GBApiUserListener apiUserListener) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(Languages.getPullToRefreshLoading());
		dialog.setCancelable(false);

		AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {

			protected void onPreExecute() {
				dialog.show();
			};

			protected Boolean doInBackground(String... params) {

				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForCreate(params[0], params[1], params[2]);
				if (entity == null) {
					return false;
				}

				try {
					HttpResult response = HttpClient2.instance().postWithExtendedTimeout(USER_API_URL + "/user/create", entity, 7000);

					if (!response.is2XX()) {
						GBLog.w(TAG, "Impossible to do create");
						return false;
					}

					JSONObject json = null;

					try {
						json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					} catch (Exception ex) {
						json = new JSONObject("{\"stat\" : \"ko\"}");
					}

					try {
						GBLog.d(TAG, json.toString());
						String stat = json.getString("stat");
						if ("ok".contentEquals(stat)) {
							refreshUserWithJson(json.getJSONObject("user"));
							return true;
						} else {
							displayLocalizedMessage("");
							return false;
						}
					} catch (Exception e) {
						GBLog.e(TAG, "error while parsing json while doInternCreate", e);
						return false;
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doInternCreate ", e);
					return false;
				}
			};

			protected void onPostExecute(Boolean result) {
				dialog.dismiss();

				if (result) {
					mIsLoggedIn = true;

					apiUserListener.onLoginSuccess();
				} else {
					apiUserListener.onLoginFailed();
				}
			};
		};
		// The order email, password, name must match getHttpEntityForCreate(email, password,
		// displayName); swapping them would send the name inside the credentials.
		asyncTask.execute(email, password, name);

	}

	/**
	 * Each refresh is persisted at once, and that cached copy is what restoreGBUserFromCache reads
	 * on the next start.
	 */
	public void refreshUserWithJson(JSONObject user) {
		GBApiUser.instance().refreshUserFromJson(user);
		saveUserInCache();
	}

	public void displayLocalizedMessage(String languageToken) {

	}

	/**
	 * The OK button hands whatever text was typed, even empty, straight to doForgotPassword;
	 * Cancel only closes the dialog.
	 */
	public void showAndManageForgotPasswordDialog(Context c) {
		AlertDialog.Builder alert = new AlertDialog.Builder(c);
		alert.setMessage(Languages.getPleaseEnterEmail());
		alert.setCancelable(false);

		final EditText input = new EditText(c);
		input.setMaxLines(1);
		alert.setView(input);

		alert.setPositiveButton(Languages.getOk(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				doForgotPassword(input.getText().toString());
			}
		});

		alert.setNegativeButton(Languages.getCancel(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.create().show();
	}

	/**
	 * Asks the user API to send a password reset mail to that email; nothing is shown of the answer.
	 */
	public void doForgotPassword(String email) {
		new AsyncTask<String, Void, Void>() {

			protected Void doInBackground(String... params) {
				HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForForgotPassword(params[0]);
				try {
					// Only the status is checked; the response body is never read.
					if (!HttpClient2.instance().post(USER_API_URL + "/user/forgotPassword", entity).is2XX()) {
						GBLog.w(TAG, "Impossible to do forgotPassword");
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Error while doForgotPassword ", e);
				}
				return null;
			};
		}.execute(email);
	}
}
