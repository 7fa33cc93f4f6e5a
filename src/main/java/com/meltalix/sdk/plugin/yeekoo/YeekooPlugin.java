/*
 * Connects the host SDK's plugin calls to login, payment, sharing, update checks and event
 * reporting, and posts most of the work to the main thread through MainThreadUtils. The initialize
 * task sets isInit, starts an update check and starts Google Play billing setup. Activity
 * lifecycle calls then drive the float menu, event tracking and the login managers. A charge
 * starts with payBefore, which stores the request in payParams and asks the server how to pay. It
 * then goes to createOrder, which either opens a web pay dialog or hands off to onPay for a Google
 * Play purchase that the server checks afterwards. The isPaying flag and the shared
 * payLoadingDialog tie these steps together; most failure and completion paths dismiss the dialog,
 * clear the flag and report through onChargeCallBack.
 */
package com.meltalix.sdk.plugin.yeekoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.meltalix.sdk.GetInfoActivity;
import com.meltalix.sdk.YeeKooSDK;
import com.meltalix.sdk.plugin.yeekoo.event.EventManager;
import com.meltalix.sdk.plugin.yeekoo.facebook.FaceBookManager;
import com.meltalix.sdk.plugin.yeekoo.facebook.OnShareStatusListenter;
import com.meltalix.sdk.plugin.yeekoo.floatmenu.FloatMenuManager;
import com.meltalix.sdk.plugin.yeekoo.google.GoogleBillingUtil;
import com.meltalix.sdk.plugin.yeekoo.google.GoogleLoginManager;
import com.meltalix.sdk.plugin.yeekoo.h5pay.PayDialog;
import com.meltalix.sdk.plugin.yeekoo.h5pay.PayViewController;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfo;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfoListener;
import com.meltalix.sdk.plugin.yeekoo.login.view.MainViewController;
import com.meltalix.sdk.plugin.yeekoo.login.view.ProgressViewController;
import com.meltalix.sdk.plugin.yeekoo.pay.OnCreateOrderListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.OnPayBeforeListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.OnResultCallListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.Order;
import com.meltalix.sdk.plugin.yeekoo.pay.PayBeforeResult;
import com.meltalix.sdk.plugin.yeekoo.subs.SubsManager;
import com.meltalix.sdk.plugin.yeekoo.updata.CheckCallbackImpl;
import com.meltalix.sdk.plugin.yeekoo.updata.UpdateChecker;
import com.meltalix.sdk.plugin.yeekoo.util.LoginUtils;
import com.meltalix.sdk.plugin.yeekoo.util.PayUtils;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.config.SdkConfig;
import com.evvivan.sdk.lib.ui.LoadingDialog;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.lib.utils.SpUtils;
import com.evvivan.sdk.plugin.AbstractCooperate;
import com.evvivan.sdk.plugin.MainThreadUtils;
import com.evvivan.sdk.plugin.ResultHandler;
import com.evvivan.sdk.plugin.bean.UserInfo;
import com.evvivan.sdk.plugin.interfaces.OnActivityResultListener;
import com.evvivan.sdk.plugin.interfaces.OnApplicationCreate;
import com.evvivan.sdk.plugin.interfaces.OnCreatelistener;
import com.evvivan.sdk.plugin.interfaces.OnDestroyListener;
import com.evvivan.sdk.plugin.interfaces.OnNewIntentListener;
import com.evvivan.sdk.plugin.interfaces.OnPauseListener;
import com.evvivan.sdk.plugin.interfaces.OnResumeListener;
import com.evvivan.sdk.plugin.interfaces.OnStartListener;
import com.evvivan.sdk.plugin.interfaces.OnStopListener;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserEventBean;
import com.evvivan.sdk.result.UserListener;
import com.yeekoo.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every lifecycle listener interface, so the one shared instance gets application and
 * activity events as well as the plugin calls.
 */
public class YeekooPlugin extends AbstractCooperate implements OnCreatelistener,
		OnActivityResultListener, OnStartListener, OnApplicationCreate, OnResumeListener,
		OnPauseListener, OnDestroyListener, OnStopListener, OnNewIntentListener {

	/**
	 * Lazily created shared instance; getInstance is the only place that assigns it.
	 */
	private static YeekooPlugin instance;
	/**
	 * Replaced on each logout call made while logged in; holds the progress dialog that opens at
	 * MainViewController.
	 */
	private ProgressViewController loginViewDialog;

	/**
	 * Set inside the posted initialize task, not when initialize is called. Until that task runs,
	 * a login request gets code 2 and onResume skips its update check.
	 */
	public static boolean isInit = false;
	/**
	 * When true, the next onShowLoginView skips the login request, reports the cached user as a
	 * success, then resets this to false.
	 */
	public static boolean isSwitch = false;
	private static final String TAG = "YeekooPlugin";

	//h5支付
	PayDialog h5PayDialog;
	/**
	 * Web pay dialog opened by createOrder for info types 3 and 4; h5PayDialog is the one opened
	 * straight from payBefore for info type 100. onNewIntent feeds both, and dismissH5PayDialog
	 * closes and clears both.
	 */
	PayDialog h5PayDialogForOrder;
	/**
	 * Assigned in the initialize task and null until then; in that state onPay fails the charge
	 * with code 2.
	 */
	GoogleBillingUtil googleBillingUtil;
	/**
	 * Login progress dialog, created on the first onShowLoginView and reused by later calls.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Created lazily by createOrder and reused. It stays up during the Google Play query and
	 * purchase, and the setup, query, purchase and verification callbacks dismiss it.
	 */
	LoadingDialog payLoadingDialog;
	/**
	 * Activity passed to initialize; fbshare uses it for its not-logged-in toast.
	 */
	private Activity activity;

	/**
	 * Request map stored by payBefore and read later by createOrder, its success callback and
	 * onPay. The keys read are order_type, product_id, count, cp_order_id and cp_extra.
	 */
	private Map<String, Object> payParams;
	/**
	 * Guards against overlapping charges: createOrder returns at once while it is true. Billing
	 * setup failures report a charge error only while a charge is in progress.
	 */
	boolean isPaying = false;
	/**
	 * Lets onResume repeat the update check once after initialization; after that it stays false.
	 */
	private boolean needUpdateCheck = true;

	public static YeekooPlugin getInstance() {
		if (instance == null) {
			// Double-checked locking: the lock is taken only while no instance exists, and the
			// second null test stops two threads from each creating one.
			synchronized (YeekooPlugin.class) {
				if (instance == null) {
					instance = new YeekooPlugin();
				}
			}
		}
		return instance;
	}

	@Override
	protected void onInitialize(Context context) {
		super.onInitialize(context);
	}

	@Override
	public AbstractCooperate getChildInstance() {
		return this;
	}

	@Override
	public void initialize(Activity activity, final ResultHandler handler) {
		// Stored before posting, so fbshare can use this activity even before the posted task
		// runs.
		this.activity = activity;
		LogUtils.log(TAG, "initialize");
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Set first in the task, so login requests that arrive after this point pass the
				// isInit check.
				isInit = true;
				new UpdateChecker().checkUpdate(activity,new CheckCallbackImpl(YeekooPlugin.this,activity));
				// Billing setup failure is only logged unless a charge is in progress. In that
				// case it also ends the charge with code 2 and clears isPaying. Success just
				// closes the pay dialog.
				googleBillingUtil = GoogleBillingUtil.getInstance().setStartSetupListener(new GoogleBillingUtil.OnStartSetupFinishedListener() {
					@Override
					public void onSetupError() {
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();

						LogUtils.log(TAG, "onSetupError");
						if (isPaying) {
							onChargeCallBack(new Result(2, "google play初始化失败"));
							isPaying = false;
						}
					}

					@Override
					public void onSetupFail(int responseCode) {
						LogUtils.log(TAG, "responseCode:" + responseCode);
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();
						if (isPaying) {
							onChargeCallBack(new Result(2, "google play初始化失败"));
							isPaying = false;
						}
					}

					@Override
					public void onSetupSuccess() {
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();
						LogUtils.log(TAG, "onSetupSuccess");
					}
				}).startSetup(activity);
				// Initialization reports code 0 right after billing setup is started, without
				// waiting for the setup listener's result.
				handler.onHandleResult(new Result(0));

				//AF事件上报
				YeeKooSDK.submitEventInfo("af_open");
				// Device report is sent after the open event, once per initialize call.
				LoginUtils.reportDevice(activity);
			}
		});

	}

	@Override
	public void onCreate(final Activity activity, final Bundle savedInstanceState) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Google login, Facebook and event tracking are set up against the created
				// activity.
				GoogleLoginManager.getInstance().init(activity);
				FaceBookManager.getInstance().init(activity);
				EventManager.getInstance().initActivity(activity);
			}
		});
	}

	@Override
	public void onResume(final Activity activity) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Example: initialize runs the first check; the first onResume with isInit true
				// runs a second one and clears needUpdateCheck, so later resumes skip it.
				if (isInit &&needUpdateCheck) {
					new UpdateChecker().checkUpdate(activity,new CheckCallbackImpl(YeekooPlugin.this,activity));
					needUpdateCheck = false;
				}
				// Float menu is shown only when logged in; onPause hides it and onDestroy destroys
				// it.
				if (SdkConfig.isLoggedIn)
				{
					FloatMenuManager.getInstance(activity).show(activity);
				}
				EventManager.getInstance().onResume(activity);
			}
		});

	}

	@Override
	public void onPause(final Activity activity) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				FloatMenuManager.getInstance(activity).hide();
			}
		});
	}

	@Override
	public void onDestroy(final Activity activity) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				FloatMenuManager.getInstance(activity).destroy();
			}
		});
	}

	@Override
	public void onStop(Activity activity) {
		// Called directly, not posted, so EventManager.onPause runs on the caller's thread. Event
		// tracking pauses on stop, not on pause.
		EventManager.getInstance().onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
		LogUtils.log(TAG, "onActivityResult");
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Both managers get the same request and result codes.
				GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
				FaceBookManager.getInstance().onActivityResult(requestCode, resultCode, data);

			}
		});
	}

	@Override
	public void onStart(Activity activity) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Restores the last signed-in Google account each time an activity starts.
				GoogleLoginManager.getInstance().loadLastSignedInAccount(activity);
			}
		});
	}

	@Override
	public void onNewIntent(final Intent intent)
	{
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
		// Forwards the intent to each web pay dialog that currently exists; both get it if both
		// are open.
		if (h5PayDialogForOrder != null)
		{
			h5PayDialogForOrder.loadFromIntent(intent);

		}
		if (h5PayDialog != null)
		{

			h5PayDialog.loadFromIntent(intent);
		}
			}
		});
	}

	public void initRewardedVideoAd(final Map<String,Object> params){
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void isReadyRewardedVideoAd(final Map<String,Object> params){
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void loadRewardedVideoAd(final Map<String,Object> params){
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void showRewardedVideoAd(final Map<String,Object> params){
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onShowLoginView(final Activity activity, final Map<String, Object> params) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity, true);
				}
				loadingDialog.setMessage(activity.getResources().getString(R.string.login_dialog_tip_connection));
				loadingDialog.show();
				// Without initialization the dialog is shown and dismissed at once. The login
				// listener gets code 2 with a message, and no login request is sent.
				if (!YeekooPlugin.isInit) {
					loadingDialog.dismiss();
					UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
					Result result = new Result();
					result.code = 2;
					result.err_msg = "正在初始化，請稍後登錄";
					if (listener != null)
						listener.onFinished(result);
					return;
				}

				// The stored login type selects the login method; loginUnBind sets it to 1 for the
				// next attempt.
				int type = SpUtils.getInt("loginType");

				// Switch path: the cached user is reported in a second posted task, so it runs
				// after the current one finishes.
				if (isSwitch) {
					MainThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							if (loadingDialog != null)
								loadingDialog.dismiss();

							UserListener loginListener = (UserListener) ConfigCache.getInstance().getLoginListener();
							if (loginListener != null) {
								Result result = new Result();
								result.code = 1;
								// Result data is the cached UserInfo as a string, the same as on a
								// normal login success.
								result.data = ((UserInfo) ConfigCache.getInstance().getUserInfo()).toString();
								loginListener.onFinished(result);
								SdkConfig.isLoggedIn = true;
								FloatMenuManager.getInstance(activity).show(activity);

							}
						}
					});

					// Cleared right after posting, so only one login call reuses the cached user.
					isSwitch = false;
				} else {

					// Each callback posts to the main thread, dismisses loadingDialog and reports
					// to the login listener looked up at that moment. Cancel and fail give code 3,
					// success gives 1 and unbind gives 2.
					LoginUtils.login(activity, false, type, new YeeKooUserInfoListener() {
						@Override
						public void loginCancle() {
							MainThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									if (loadingDialog != null)
										loadingDialog.dismiss();

									UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
									if (listener != null) {
										Result result = new Result();
										result.code = 3;
										listener.onFinished(result);
										// The logged-in flag only changes when a login listener is
										// registered; the toast below is shown either way.
										SdkConfig.isLoggedIn = false;
									}
									makeToast(activity.getString(R.string.login_dialog_tip_login_cancle));
								}
							});
						}

						@Override
						public void loginFail(String error_msg) {
							MainThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									if (loadingDialog != null)
										loadingDialog.dismiss();
									UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
									if (listener != null) {
										Result result = new Result();
										result.code = 3;
										listener.onFinished(result);
										SdkConfig.isLoggedIn = false;
									}

									makeToast(activity.getResources().getString(R.string.login_dialog_tip_connection_error));

								}
							});
						}

						@Override
						public void loginSuccess(YeeKooUserInfo userInfo) {
							MainThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									if (loadingDialog != null)
										loadingDialog.dismiss();
									UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
									if (listener != null) {
										Result result = new Result();
										result.code = 1;
										result.data = ((UserInfo) ConfigCache.getInstance().getUserInfo()).toString();
										listener.onFinished(result);
										// Marked logged in before the float menu is shown, so a
										// later onResume also shows it.
										SdkConfig.isLoggedIn = true;
										FloatMenuManager.getInstance(activity).show(activity);
									}
								}
							});

						}

						@Override
						public void loginUnBind(String error_msg) {
							MainThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									if (loadingDialog != null)
										loadingDialog.dismiss();
									// An unbound account falls back to login type 1 for the next
									// onShowLoginView.
									SpUtils.putValue("loginType", 1);
									UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
									if (listener != null) {
										Result result = new Result();
										result.code = 2;
										listener.onFinished(result);
										SdkConfig.isLoggedIn = false;
									}
								}
							});
						}
					});
				}

			}
		});
	}

	@Override
	public void logout(final Activity activity) {
		// Offline calls return with no toast and no callback.
		if (!ContextUtils.isNetworkConnected()) return;
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				if (!SdkConfig.isLoggedIn) {
					makeToast(activity.getResources().getString(R.string.login_status_not_login));
				} else {
					// Opens a new progress dialog on each call; isLoggedIn is not cleared here.
					loginViewDialog = new ProgressViewController(activity, MainViewController.class);
					loginViewDialog.show();
				}
			}
		});
	}

	@Override
	public PayMethod getPayMethod() {
		PayMethod method = new PayMethod(0, "yeekoo");
		// Marks this pay method as needing a pre-charge step.
		method.needsPreCharge = true;
		return method;
	}

	@Override
	public void payBefore(final Activity activity, final Map<String, Object> params) {

		// Stored before any check, so createOrder and onPay read the same map later.
		payParams = params;
		// requireNonNull throws NullPointerException when order_type or product_id is absent,
		// before the login check.
		Objects.requireNonNull(params.get("order_type")).toString();
		Objects.requireNonNull(payParams.get("product_id")).toString();

		String user_id = SpUtils.getString("userID");
		// Only a null stored user id counts as not logged in; the charge then fails with code 2
		// and no server call.
		if (user_id == null) {
			onChargeCallBack(new Result(2, "未登录"));
			return;
		}
		// count and cp_order_id are checked only after the login check; cp_extra is first checked
		// in createOrder.
		Objects.requireNonNull(payParams.get("count")).toString();
		Objects.requireNonNull(payParams.get("cp_order_id")).toString();

		PayUtils.payBefore(activity, payParams, new OnPayBeforeListenter() {
			@Override
			public void onPayBeforeFail(String err) {
				onChargeCallBack(new Result(2, err));
			}

			@Override
			public void onPayBeforeSuccess(String data) {
				PayBeforeResult result = PayBeforeResult.fromJson(data);
				// Routing example: code 200 with type 100 opens the web dialog from
				// result.getInfo; code 200 with type 1 or any other type, and any non-200 code
				// (even with type 100), goes to createOrder with that type.
				if (result.code != 200) {
					createOrder(activity, result.getInfoType);
				} else {
					switch (result.getInfoType) {
						case 1:
							createOrder(activity, 1);
							break;
						case 100:
							//h5支付
							MainThreadUtils.post(new Runnable() {
								@Override
								public void run() {
									if (h5PayDialog != null) {
										h5PayDialog = null;
									}
									h5PayDialog = new PayDialog(activity, PayViewController.class, new ResultHandler() {
										@Override
										public void onHandleResult(Result result) {

										}
									});
									// The page URL is passed wrapped as a JSON object under the
									// key getInfoUrl.
									JSONObject object = new JSONObject();
									try {
										object.put("getInfoUrl", result.getInfo);
										h5PayDialog.loadInfoUrl(object.toString());
										h5PayDialog.show();
									} catch (JSONException e) {

										e.printStackTrace();
										// A JSON error ends the charge with code 2 and no message.
										onChargeCallBack(new Result(2));
									}

								}
							});
							break;
						default:
							createOrder(activity, result.getInfoType);
							break;
					}

				}
			}
		});

	}

	@Override
	public void createOrder(final Activity activity, final int getInfoType) {

		// A second call while a charge is running returns silently; isPaying is set before any
		// early return below.
		if (isPaying) return;
		isPaying = true;
		// Reads payParams, so payBefore must have stored them. A missing cp_extra throws here
		// after isPaying is already true.
		String type = Objects.requireNonNull(payParams.get("order_type")).toString();
		String cpExtra = Objects.requireNonNull(payParams.get("cp_extra")).toString();
		final String sku = Objects.requireNonNull(payParams.get("product_id")).toString();
		String user_id = SpUtils.getString("userID");
		// Not logged in: closes the pay dialog, clears isPaying and reports code 2.
		if (user_id == null) {
			if (payLoadingDialog != null)
				payLoadingDialog.dismiss();
			isPaying = false;
			onChargeCallBack(new Result(2, "未登录"));
			return;
		}
		String count = Objects.requireNonNull(payParams.get("count")).toString();
		String cpOrderId = Objects.requireNonNull(payParams.get("cp_order_id")).toString();

		//生成订单
		PayUtils.createOrder(activity, cpExtra, sku, user_id, count, cpOrderId, getInfoType, new OnCreateOrderListenter() {
			// Server order failure clears isPaying and passes the server message through with code
			// 2.
			@Override
			public void onCreateFail(final String msg) {
				isPaying = false;
				if (payLoadingDialog != null)
					payLoadingDialog.dismiss();
				onChargeCallBack(new Result(2, msg));
			}

			@Override
			public void onCreateSuccess(final Order order) {

				Map<String, Object> params = new HashMap<>();
				params.put("af_cpOrderId", payParams.get("cp_order_id"));
				params.put("af_goodsId", sku);

				// Example: order_type "inapp" gives goods type 2; "subs" or any other value gives
				// 1.
				params.put("af_goodsType", "inapp".equals(payParams.get("order_type")) ? 2 : 1);

				params.put("af_getInfoType", getInfoType);

				YeeKooSDK.submitEventInfo("af_startPurchase", params);

				// Records the new order id through the inherited setOrderSn before payment
				// continues.
				setOrderSn(order.orderID);
				if (payLoadingDialog != null)
					payLoadingDialog.dismiss();
				// Types 3 and 4 continue in a web page from order.getInfo. isPaying is cleared
				// once the dialog is posted, so another charge can start while it is open.
				if (getInfoType == 3 || getInfoType == 4) {
					MainThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							if (h5PayDialogForOrder != null) {
								h5PayDialogForOrder = null;
							}
							h5PayDialogForOrder = new PayDialog(activity, PayViewController.class, new ResultHandler() {
								@Override
								public void onHandleResult(Result result) {

								}
							});
							JSONObject object = new JSONObject();
							try {
								object.put("getInfoUrl", order.getInfo);
								h5PayDialogForOrder.loadInfoUrl(object.toString());
								h5PayDialogForOrder.show();

							} catch (JSONException e) {

								e.printStackTrace();
								onChargeCallBack(new Result(2));
							}
						}
					});
					isPaying = false;
				} else {
					// Message depends on order type: inapp gets the in-app text, any other type
					// the subscription text.
					if (payLoadingDialog == null) {
						payLoadingDialog = new LoadingDialog(activity, true);
					}
					if (type.equals("inapp")) {
						payLoadingDialog.setMessage(activity.getResources().getString(R.string.pay_dialog_tip_inner));
					} else {
						payLoadingDialog.setMessage(activity.getResources().getString(R.string.pay_dialog_tip_subs));
					}
					payLoadingDialog.show();

					// Marks billing as paying before onPay; only a server-verified purchase marks
					// it as not paying again.
					if (googleBillingUtil != null)
						googleBillingUtil.setPaying(true);
					onPay(activity, payParams, order);
				}

			}
		});
	}

	/**
	 * This only logs. Charges go through payBefore and createOrder.
	 */
	@Override
	public void onShowChargeView(Activity activity, Map<String, Object> params, com.evvivan.sdk.plugin.bean.Order order) {
		LogUtils.log(TAG, "onShowChargeView");
	}

	/**
	 * 支付谷歌内购
	 */
	private void onPay(final Activity activity, final Map<String, Object> params, final Order order) {
		// Reads product_id and order_type again from the given map; the single sku becomes the
		// query list.
		final String orderID = order.orderID;
		final String sku = Objects.requireNonNull(params.get("product_id")).toString();
		final String type = Objects.requireNonNull(params.get("order_type")).toString();
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(sku);

		if (googleBillingUtil != null) {
			// Both listeners are set on the shared billing object before the query starts, so the
			// query result and the purchase reach this order's callbacks.
			googleBillingUtil.setQueryListener(new GoogleBillingUtil.OnQueryFinishedListener() {
				@Override
				public void onQueryError(boolean isQuery) {
					if (payLoadingDialog != null)
						payLoadingDialog.dismiss();
					LogUtils.log(TAG, "onQueryError:");
					// Query errors only end the charge when isQuery is true and a sku was
					// requested; other query results are just logged.
					if (isQuery && !TextUtils.isEmpty(sku)) {
						isPaying = false;
						makeToast(activity.getResources().getString(R.string.pay_tip_query_goods_error));
						onChargeCallBack(new Result(2, "查询商品异常"));
					}
				}

				@Override
				public void onQueryFail(boolean isQuery, int responseCode) {
					if (payLoadingDialog != null)
						payLoadingDialog.dismiss();
					LogUtils.log(TAG, "onQueryFail:" + responseCode);
					if (isQuery && !TextUtils.isEmpty(sku)) {
						isPaying = false;
						makeToast(activity.getResources().getString(R.string.pay_tip_query_goods_error));
						onChargeCallBack(new Result(2));

					}
				}

				@Override
				public void onQuerySuccess(final boolean isQuery, String msg, final List<SkuDetails> skuDetailsList) {

					// An empty answer to this query ends the charge with code 2 and a message.
					if (isQuery && skuDetailsList.size() == 0) {
						isPaying = false;
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();
						onChargeCallBack(new Result(2, "未查询到该商品"));
					}

					// Launches the purchase flow for each returned detail whose sku matches the
					// requested one.
					if (isQuery && !TextUtils.isEmpty(sku) && skuDetailsList.size() > 0) {
						for (SkuDetails skuDetails : skuDetailsList) {
							if (skuDetails.getSku().equals(sku)) {
								googleBillingUtil.launchPurchaseFlow(activity, skuDetails);
							}
						}
					}
				}
			}).setPurchaseListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
				@Override
				public void onPurchaseCancle(int responseCode) {
					if (payLoadingDialog != null)
						payLoadingDialog.dismiss();
					// A user cancel reports code 3, unlike other failures, which report 2.
					onChargeCallBack(new Result(3));
					isPaying = false;
				}

				@Override
				public void onPurchaseError() {
					if (payLoadingDialog != null)
						payLoadingDialog.dismiss();
					onChargeCallBack(new Result(2));
					isPaying = false;
				}

				@Override
				public void onPurchaseFail(final int code) {
					MainThreadUtils.post(new Runnable() {
						@Override
						public void run() {
							if (payLoadingDialog != null)
								payLoadingDialog.dismiss();
							// Response codes 4 and 2 each get their own toast; any code ends the
							// charge with code 2 and clears isPaying.
							if (code == 4) {
								MainThreadUtils.post(new Runnable() {
									@Override
									public void run() {
										makeToast("沒有找到商品, 請聯系客服");
									}
								});

							} else if (code == 2) {
								MainThreadUtils.post(new Runnable() {
									@Override
									public void run() {
										makeToast("服務不可用");
									}
								});
							}
							onChargeCallBack(new Result(2));
							isPaying = false;
						}
					});

				}

				@Override
				public void onPurchaseSuccess(List<Purchase> purchaseList) {

					// With no order id, the purchase is reported as code 0 at once, with no server
					// verification.
					if (TextUtils.isEmpty(orderID)) {
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();
						isPaying = false;
						onChargeCallBack(new Result(0));
						return;
					}

					String user_id = SpUtils.getString("userID");
					if (user_id == null) {
						if (payLoadingDialog != null)
							payLoadingDialog.dismiss();
						isPaying = false;
						onChargeCallBack(new Result(2, "未登录"));
						return;
					}

					//向server校验订单
					for (Purchase purchase : purchaseList) {
						// Each purchase in the list is verified on its own, and each reply calls
						// onChargeCallBack.
						String paySn = purchase.getOrderId();
						String googleResult = purchase.getOriginalJson();
						String sig = purchase.getSignature();
						// Stores the purchase and order ids under "orderId" joined by '#', e.g.
						// purchase "P1" and order "O7" give "P1#O7".
						SpUtils.putValue("orderId", paySn + "#" + orderID);
						PayUtils.resultCall(activity, orderID, user_id, paySn, googleResult, sig, new OnResultCallListenter() {

							@Override
							public void onFail(String msg) {
								if (payLoadingDialog != null)
									payLoadingDialog.dismiss();
								onChargeCallBack(new Result(0, "支付成功,但校验失败"));
								isPaying = false;
							}

							@Override
							public void onSuccess(int status, String msg) {
								if (payLoadingDialog != null)
									payLoadingDialog.dismiss();

								// Only server status 2 gives code 1. Any other status, or a failed
								// request, gives code 0 with a "paid but not verified" message.
								if (status == 2) {
									onChargeCallBack(new Result(1));
									if (googleBillingUtil != null)
										googleBillingUtil.setPaying(false);
									// 4000 ms after a verified payment, a GetInfoActivity is
									// finished and any web pay dialogs are closed.
									MainThreadUtils.post(new Runnable() {
										@Override
										public void run() {
											if (activity != null && activity instanceof GetInfoActivity) {
												activity.finish();
											}
											if (activity != null)
												dismissH5PayDialog();
										}
									}, 4000);


								} else {
									onChargeCallBack(new Result(0, "支付成功,但校验失败"));
								}
								isPaying = false;
							}
						});
					}
				}
			});

			if (type.equals("inapp")) {
				if (googleBillingUtil.isInAppSupported(activity)) {
					googleBillingUtil.queryInApp(true, skuList);
				} else {
					if (payLoadingDialog != null)
						payLoadingDialog.dismiss();
					onChargeCallBack(new Result(2, "不支持内购"));
					isPaying = false;

				}
			} else if (type.equals("subs")) {
				googleBillingUtil.querySubs(true, skuList);
			} else {
				if (payLoadingDialog != null)
					payLoadingDialog.dismiss();
				onChargeCallBack(new Result(2, "订阅或者内购类型传入错误"));
				isPaying = false;
			}
		} else {
			if (payLoadingDialog != null)
				payLoadingDialog.dismiss();
			onChargeCallBack(new Result(2));
			isPaying = false;
		}
	}

	public void dismissH5PayDialog() {
		// Dismisses and nulls both web pay dialogs, so a later onNewIntent no longer reaches them.
		if (h5PayDialogForOrder != null) {
			h5PayDialogForOrder.dismiss();
			h5PayDialogForOrder = null;
		}
		if (h5PayDialog != null) {
			h5PayDialog.dismiss();
			h5PayDialog = null;
		}
	}

	public void subs_privacy_policy(final Map<String, Object> params) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Opens the agreement page keyed by the same name as this method; the params map
				// is not read.
				SubsManager.getInstance().openAgreement("subs_privacy_policy");
			}
		});
	}

	public void subs_automatic_renewal_agreement(final Map<String, Object> params) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				SubsManager.getInstance().openAgreement("subs_automatic_renewal_agreement");
			}
		});
	}


	public void fbshare(final Map<String, Object> params) {
		// Offline calls return with no toast and no callback.
		if (!ContextUtils.isNetworkConnected()) return;
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Without a stored user id, only a not-logged-in toast is shown, using the
				// activity from initialize.
				String user_id = SpUtils.getString("userID");
				if (user_id == null) {
					makeToast(activity.getResources().getString(R.string.login_status_not_login));
					return;
				} else {
					// Shares through the activity held by ConfigCache. Results go to the login
					// listener: 13 on cancel, 12 with the error on failure, 11 with an optional
					// message on success.
					FaceBookManager.getInstance().share(ConfigCache.getInstance().getActivity(), user_id, new OnShareStatusListenter() {
						@Override
						public void shareFbCancle() {
							UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
							if (listener != null) {
								Result result = new Result();
								result.code = 13;
								listener.onFinished(result);
							}
						}

						@Override
						public void shareFbFail(String errormsg) {
							UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
							if (listener != null) {
								Result result = new Result();
								result.code = 12;
								result.err_msg = errormsg;
								listener.onFinished(result);
							}
						}

						@Override
						public void shareFbSuccess(String msg) {
							UserListener listener = (UserListener) ConfigCache.getInstance().getLoginListener();
							if (listener != null) {
								Result result = new Result();
								result.code = 11;
								if (!TextUtils.isEmpty(msg))
									result.err_msg = msg;
								listener.onFinished(result);
							}
						}
					});
				}

			}
		});

	}


	@Override
	public void onApplicationCreate(final Application app) {
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Sets up event tracking with the application before any activity exists.
				EventManager.getInstance().init(app);
			}
		});
	}

	@Override
	public void onSubmitUserEventInfo(final String eventName, final UserEventBean eventBean) {
		// The parent class handles the event first; the EventManager log is posted to the main
		// thread afterwards.
		super.onSubmitUserEventInfo(eventName, eventBean);
		MainThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Only the bean's eventContent is passed on with the event name.
				EventManager.getInstance().logEvent(eventName, eventBean.eventContent);
			}
		});
	}
}
