/*
 * Fetches share data for the stored phone number and passes a single string to a WxShareView.
 * getLogin reads token and phone from SharedPreferences, copies the token into the static
 * HttpUtils.token, creates the dialog and an MvpPresenter bound to this object, then posts the
 * phone to the SHAREPY address. showData routes the JSON reply to the handler as what 1 with data
 * or what 2 with explain, and handleMessage calls WxShareView on the thread that created the
 * presenter.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.utli.SharedPreferencesUtils;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.view.WxShareView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享数据请求
 */
public class WxsharePresenter implements MvpView {
	private Context context;
	MvpPresenter presenter;
	ProgressDialog progressDialog;
	private WxShareView wxLoginView;
	/**
	 * On success the view receives element 0 of the data array, cast to String; on any other
	 * result it receives an empty string, so an empty string is the view's only sign of a
	 * non-success reply.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					String data = (String) msg.obj;
					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(data);
						String object =(String)jsonArray.get(0);
						wxLoginView.WxShareView(object);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;
				case 2:

					String error = (String) msg.obj;
					wxLoginView.WxShareView("");
					break;
			}
		}
	};

	/**
	 * 构造方法,绑定view与Activity
	 * @param context
	 * @param wxLoginViews
	 */
	public  WxsharePresenter(Context context,WxShareView wxLoginViews){
		this.context=context;
		this.wxLoginView =wxLoginViews;
	}

	/**
	 * 请求分享数据
	 */
	public  void getLogin(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在加载数据");
		presenter= new MvpPresenter(this);
		// Both values default to an empty string when they are not stored, and those empty values
		// are then sent with the request.
		String token=(String)SharedPreferencesUtils.getParam(context,"token","");
		String phone=(String)SharedPreferencesUtils.getParam(context,"phone","");
		Map<String, String> params = new HashMap<String, String>();
		// HttpUtils.token is static, so this value is shared by every user of HttpUtils until
		// something overwrites it.
		HttpUtils.token=token;
		String url = HttpStaticUtils.HTPP + HttpStaticUtils.SHAREPY;
		params.put("phone", phone);
		presenter.getData(url,params);

	}

	@Override
	public void showLoading() {
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void showData(String responseInfo) {
		Log.i("success11",responseInfo);
		JSONObject jsonObject = null;
		try {
			// A missing result, explain or data key ends in the catch, and no message is posted.
			jsonObject = new JSONObject(responseInfo);
			String result=jsonObject.getString("result");
			String explain=jsonObject.getString("explain");
			String data=jsonObject.getString("data");
			if("10000".equals(result)){
				Message msg = Message.obtain();
				msg.obj =data;
				msg.what = 1;
				handler.sendMessage(msg);
			}else {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = explain;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showFailureMessage(String message) {

	}

	@Override
	public void showErrorMessage() {

	}

	@Override
	public void exitInfo() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

}
