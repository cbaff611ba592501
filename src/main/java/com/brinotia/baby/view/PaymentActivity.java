/*
 * Shows a purchasable VIP product and starts a WeChat payment for it. onCreate registers the
 * WeChat API and fetches the product JSON on a worker thread; success or failure posts message 1
 * to the handler hd, which dismisses the progress dialog, shows the product and refreshes VIP
 * status on the main thread. pay asks the server for signed prepay parameters on another thread
 * and passes them to WeChat; failures fill the message field and post 2 for a toast. onResume runs
 * AiwordUtils.checkVip in the background with hd when the user is not VIP.
 */
package com.brinotia.baby.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aiword.utils.AiwordUtils;
import cn.bmob.v3.BmobInstallation;

import com.brinotia.baby.R;
import com.brinotia.baby.bmob.Product;
import com.brinotia.baby.data.Constant;
import com.brinotia.baby.utils.HttpUtils;
import com.brinotia.baby.utils.NetworkUtils;
import com.brinotia.baby.utils.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

	/**
	 * Set on the payment thread before message 2 is posted; the handler reads it on the main
	 * thread for the toast.
	 */
	private String message = "";
	private IWXAPI api;
	protected ProgressDialog dialog;
	/**
	 * Stays null until the fetch succeeds; while null, pay does nothing and showProduct leaves the
	 * text unchanged.
	 */
	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		initProduct();
		initVipStatus();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_payment;
	}

	// 获取商品信息
	private void initProduct() {
		// Indeterminate dialog that stays up until handler case 1 dismisses it.
		dialog = ProgressDialog.show(PaymentActivity.this, "",
				super.getString(R.string.system_loading), true);
		new Thread() {
			public void run() {
				try {
					String strProduct = HttpUtils.httpGet("http://www.app.example/data/baby//product/1");
					// Network and parsing run off the main thread; the product is assigned here
					// and read later in handleMessage.
					product = Constant.gson.fromJson(strProduct, Product.class);
					hd.sendEmptyMessage(1);

				} catch (Exception e) {
					// A failure also posts 1 so the loading dialog closes; product stays null.
					hd.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	private void showProduct() {
		if (product != null) {
			TextView tvName = (TextView) this
					.findViewById(R.id.tv_product_name);
			TextView tvPrice = (TextView) this
					.findViewById(R.id.tv_product_price);
			TextView tvDesc = (TextView) this
					.findViewById(R.id.tv_product_description);

			tvName.setText(product.getName());
			// Concatenating with an empty string turns the price into a String, so the String
			// overload of setText is used.
			tvPrice.setText(product.getPrice() + "");
			tvDesc.setText(product.getDescription());
		}
	}

	private void initVipStatus() {
		ImageButton ibPay = (ImageButton) this.findViewById(R.id.ib_pay);
		LinearLayout llVipDesc = (LinearLayout) this
				.findViewById(R.id.ll_vip_status);

		// Only switches to the VIP view; when not VIP the views are left as they are.
		if (Constant.vip) {
			ibPay.setVisibility(View.GONE);
			llVipDesc.setVisibility(View.VISIBLE);
		}
	}

	public void pay(View view) {
		if (product != null) {

			// Replaces the dialog reference; handler case 1 dismisses whichever dialog is current.
			dialog = ProgressDialog.show(PaymentActivity.this, "",
					super.getString(R.string.info_create_order), true);

			prepay();
		}
	}

	private void prepay() {
		new Thread() {
			public void run() {
				try {
					// The query sends the price, this device's IP address and the Bmob
					// installation id.
					byte[] buf = Util
							.httpGet("http://www.app.example/v2/baby/weixin/topay?description="
									+ "VIP"
									+ "&userIp="
									+ NetworkUtils
											.getIPAddress(PaymentActivity.this)
									+ "&price="
                                    + product.getPrice()
									+ "&installationId="
									+ BmobInstallation
											.getInstallationId(PaymentActivity.this));
                    if (buf != null && buf.length > 0) {
                        String content = new String(buf);
                        Log.e("get server pay params:", content);
                        JSONObject json = new JSONObject(content);
                        // A response containing retcode is an error, and its retmsg is appended to
                        // the failure text.
                        if (null != json && !json.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");
                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("packageValue");
                            req.sign = json.getString("sign");
                            req.extData = "app data"; // optional

                            api.sendReq(req);
                        } else {
                            Log.d("PAY_GET", "Response error:"
                                    + json.getString("retmsg"));
                            message = getString(R.string.info_payment_failed)
                                    + json.getString("retmsg");
                            hd.sendEmptyMessage(2);
                        }
                    } else {
                        Log.d("PAY_GET", "Request error");
                        message = getString(R.string.info_payment_failed);
                        hd.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "Error" + e.getMessage());
                    message = getString(R.string.info_payment_failed)
                            + e.getMessage();
                    hd.sendEmptyMessage(2);
                }
                // Posted after every branch, errors included, so the order dialog is dismissed;
                // after an error the handler gets 2, then 1.
                hd.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Constant.vip) {
            new Thread() {
                public void run() {
                    AiwordUtils.checkVip(PaymentActivity.this, hd);
                }
            }.start();
        }
    }

    /**
     * Built as a field on the main thread, so its messages run on the UI thread; 1 closes the
     * dialog and refreshes, 2 shows the message toast.
     */
    public Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dialog != null)
                        dialog.dismiss();

                    showProduct();
                    initVipStatus();

                    break;
                case 2:
                    Toast.makeText(PaymentActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
