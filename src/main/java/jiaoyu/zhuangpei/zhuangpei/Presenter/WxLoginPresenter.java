/*
 * Logs in with an openid and delivers the result to a WxLoginView. getLogin creates the dialog and
 * an MvpPresenter bound to this object, then posts the openid to the wechatLogin address; the
 * MvpView methods here are that request's callbacks. showData turns the JSON reply into a Message,
 * and the handler decodes it and calls either GetWxLogin or error. showLoading and hideLoading
 * read the dialog made in getLogin, so they rely on getLogin having run first.
 */
package jiaoyu.zhuangpei.zhuangpei.Presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jiaoyu.zhuangpei.zhuangpei.LoginActivity;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpStaticUtils;
import jiaoyu.zhuangpei.zhuangpei.view.MvpView;
import jiaoyu.zhuangpei.zhuangpei.view.WxLoginView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录请求
 */
public class WxLoginPresenter implements MvpView {
	private Context context;
	MvpPresenter presenter;
	ProgressDialog progressDialog;
	private WxLoginView wxLoginView;
	/**
	 * With no Looper given, it uses the looper of the thread that constructs the presenter, so
	 * both view callbacks run on that thread. Message 1 holds the raw data string and message 2
	 * the explain text.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					String data = (String) msg.obj;
					JSONArray jsonArray = null;
					try {
						// Expects data to be an array whose first element is an object with
						// USERNAME, TOKEN and vipinfo, e.g.
						// [{"USERNAME":"u","TOKEN":"k","vipinfo":"0"}]; any parse failure or
						// absent key ends in the catch without a view call.
						jsonArray = new JSONArray(data);
						JSONObject object = new JSONObject(jsonArray.getString(0));
						wxLoginView.GetWxLogin(object.getString("USERNAME"), object.getString("TOKEN"),object.getString("vipinfo"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					break;
				case 2:

					String error = (String) msg.obj;
					wxLoginView.error(error);
					break;
			}
		}
	};

	/**
	 * 构造方法,绑定view与Activity
	 * @param context
	 * @param wxLoginViews
	 */
	public  WxLoginPresenter(Context context,WxLoginView wxLoginViews){
		this.context=context;
		this.wxLoginView =wxLoginViews;
	}

	/**
	 * 用openid进行微信登录
	 */
	public  void getLogin(String openid){
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在加载数据");
		presenter= new MvpPresenter(this);
		Map<String, String> params = new HashMap<String, String>();
		String url = HttpStaticUtils.HTPP + HttpStaticUtils.wechatLogin;

		params.put("openid", openid);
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
			// All three keys must be present, or the catch runs and no message is posted. Branch 1
			// is chosen only when result equals the string 10000, and every other value sends
			// explain as message 2.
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
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showErrorMessage() {
		Toast.makeText(context, "网络请求数据出现异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void exitInfo() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

}
