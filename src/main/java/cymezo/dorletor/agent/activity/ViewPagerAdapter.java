/*
 * Supplies the pages of a guide ViewPager from a caller-supplied list of views and wires the last
 * page's start button to leave the guide. When that last page is created, a JSON string stored
 * under "k_guide" is scanned for the first listed app for which GameTaskHandler's cheakApp returns
 * false; that entry is kept in downloadData and its text labels a checkbox. On the start tap, the
 * adapter records in SharedPreferences and ShareManager that the guide was seen, opens
 * VideoStartActivity and finishes the activity. It starts an APK download of the kept entry only
 * when the checkbox is ticked and still visible.
 */
package cymezo.dorletor.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorletor.agent.R;

import java.util.List;

import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.general.TaskData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter {

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	private JSONObject downloadData;

	// 实例化一个页卡
	@Override
	public Object instantiateItem(final View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Only the last page carries the start button and checkbox, so the download offer is set
		// up only when that page is instantiated; this runs again each time the pager re-creates
		// it.
		if (position == views.size() - 1) {

			String jsonString = ShareManager.getString("k_guide");
			// With no stored guide data the checkbox is hidden by alpha 0, which later blocks the
			// download branch in the click handler.
			if (jsonString == null) {
				disableAdInstallation(container);
			} else {
				tryGetDownloadData(container, jsonString);
			}

			ImageView startButton = (ImageView) container
					.findViewById(R.id.iv_start);
			startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setGuided();
					CheckBox mCb = (CheckBox) container.findViewById(R.id.checkBox1);
					// Alpha 1 acts as the flag that the offer is live: disableAdInstallation sets
					// it to 0, so a hidden but still ticked box cannot start a download. The null
					// check covers the case where no app qualified.
					if (mCb.isChecked() && mCb.getAlpha() == 1 && downloadData !=null) {

						Log.i("CymeZo", "引导下载中...");
						try {
							// goHome runs before the JSON reads, so the guide closes even if
							// "projectKey" or "downloadUrl" is missing and the JSONException is
							// only printed.
							goHome();
							TaskData mTaskData = new TaskData(null);
							mTaskData.pkgName = downloadData.getString("projectKey");
							ApkHandler.download(downloadData.getString("downloadUrl"), mTaskData);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						goHome();
					}
				}

			});

		}
		return views.get(position);
	}

	/**
	 * Keeps the first app in data.apps whose projectKey cheakApp rejects and returns at once. For
	 * example, with apps [A, B], cheakApp(A) true and cheakApp(B) false, B is kept and B's "text"
	 * goes on the checkbox. If the list is empty, every app passes the check, the JSON does not
	 * parse or isReview() is true, the checkbox is hidden instead.
	 */
	public void tryGetDownloadData(final View view, String data) {

		if (OnlineTaskHandler.isReview()) {
			disableAdInstallation(view);
		} else {

			try {
				JSONObject json = new JSONObject(data);
				JSONArray datas = json.getJSONObject("data").getJSONArray("apps");
				if (datas.length() != 0) {
					for (int i = 0; i < datas.length(); i++) {
						String pkg = datas.getJSONObject(i).getString("projectKey");
						if (!GameTaskHandler.getInstance().cheakApp(pkg)) {
							// Down this
							downloadData = datas.getJSONObject(i);
							CheckBox mCb = (CheckBox) view.findViewById(R.id.checkBox1);
							mCb.setText(downloadData.getString("text"));
							return;
						}
					}

					disableAdInstallation(view);
				} else {
					disableAdInstallation(view);
				}
			} catch (JSONException e) {
				disableAdInstallation(view);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only hides the box and leaves its checked state alone; the click handler's alpha test is
	 * what stops the download.
	 */
	public void disableAdInstallation(View view) {
		CheckBox mCb = (CheckBox) view.findViewById(R.id.checkBox1);
		mCb.setAlpha(0);
	}

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private Activity activity;

	/**
	 * Marks "k_show_guide" as "showed" before leaving, and finishes the activity so back
	 * navigation does not return to the guide.
	 */
	private void goHome() {

		ShareManager.updateKey("k_show_guide", "showed");
		Intent intent = new Intent(activity, VideoStartActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void setGuided() {
		// Writes isFirstIn false to the private "first_pref" file; commit writes synchronously, so
		// the flag is stored before goHome finishes the activity.
		SharedPreferences preferences = activity.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// 提交修改
		editor.commit();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, since instantiateItem returns views.get(position).
		return view == object;
	}

	// 这里设置几个，viewPager中就有几个图片页
	private List<View> views;

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
