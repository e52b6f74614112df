/*
 * Queues APK downloads by URL and runs one at a time, saving each under external storage with an
 * MD5-derived file name and then opening the system package installer on it. download records the
 * task data by project key, appends the URL to _task, and if a download is already running parks
 * the data in _queueDataMaps and returns; otherwise it may skip the fetch or start an HttpUtils
 * download whose callbacks call next(). next() drops the head URL and restarts download on the new
 * head, which picks up its parked data. init must run first: it creates _taskDataMaps and
 * registers the receiver that fires a task's install monitor when its package is added.
 */
package cymezo.dorletor.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.general.TaskData;

import org.json.JSONException;

public class ApkHandler {

	/**
	 * URLs in request order; the head is the one being downloaded, and each URL appears at most
	 * once.
	 */
	private static List<String> _task;
	private static String _url;
	private static Map<String, TaskData> _taskDataMaps;
	/**
	 * Task data for URLs that arrived while another download ran, keyed by URL until next()
	 * restarts them.
	 */
	private static Map<String, TaskData> _queueDataMaps = new HashMap<String, TaskData>();

	/**
	 * 下载
	 * 
	 * @param url
	 */
	public static void download(String url) {
		try {
			download(url,null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static Boolean _isDownload = false;
	/**
	 * Returns 203 when queued, 200 when already installed, 201 when storage is missing, 202 when a
	 * saved package was reused, and 204 when a fetch was started.
	 */
	public static int download(String url,TaskData pdata) throws JSONException {
		// a queued download goes on with the data it was requested with
		if (pdata==null) pdata=_queueDataMaps.remove(url);
		if (pdata==null) {
			Log.i("CymeZo", "无指定数据");
			pdata=new TaskData(null);
			pdata.pkgName = url;
		}
		
		final TaskData data=pdata;
		
		if (_task==null) {
			_isDownload=false;
			_task=new LinkedList<String>();
		}
		try {
			if (data!=null){
				Log.i("CymeZo", "新增项目："+data.getProjectKey());
				_taskDataMaps.put(data.getProjectKey(), data);
			}
			else Log.i("CymeZo", "任务数据为空");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A repeated URL is not appended again, so next() removes exactly one entry per finished
		// download.
		if (_task.indexOf(url)!=-1) {
			Log.i("CymeZo", "存在任务："+url);
		}else{
			_task.add(url);
			String pkgset="none";
			if (data!=null) pkgset=data.getProjectKey();
			RUtils.udPlusStatistical("请求下载", "下载地址:"+url, "下载包名:"+pkgset);
		}
		
		if (_isDownload) {
			Log.i("CymeZo", "已有任务在进行下载...");
			// The URL is already in _task, so this data is all that must be kept for when next()
			// reaches it.
			_queueDataMaps.put(url, data);
			return 203;
		}
		
		//检查是否安装
		if (data!=null) {
			if (RUtils.cheakApp(RUtils.getContext(), data.getProjectKey())==true) {
				Log.i("CymeZo", "已安装");
				next();
				return 200;
			}
		}
		
		//检查SD卡
		if (!Environment.getExternalStorageDirectory().exists()) {// SD卡不存在无法下载
			RUtils.showLongToast(RUtils.getContext(), "无法进行下载，因为你的SD卡不存在或者已无空间");
			next();
			return 201;
		}
		
		File pfile=checkApkEixt(data.getProjectKey());
		//检查本地是否存在有效安装包
		if (pfile!=null&&"downloaded".equals(ShareManager.getString("installation"+data.getProjectKey()))
				&&installation(pfile)==true) {
			Log.i("CymeZo", "已存在有效安装包");
			next();
			return 202;
		}
		if (pfile!=null) pfile.delete();
		
		_isDownload = true;
		_url=url;
		String tempPath = Environment.getExternalStorageDirectory() + "/KengGameDownload";
		// Named from the project key, not the URL, so checkApkEixt finds the same file on later
		// calls.
		String filePath = tempPath + "/" + getNamePath(data.getProjectKey())
				+ ".apk";
		HttpUtils http = new HttpUtils();
		http.configUserAgent("Android");
		Log.i("CymeZo", "目标：" + filePath);

		// Marked before the fetch so a file left by an interrupted download is not treated as
		// complete.
		ShareManager.updateKey("installation"+data.getProjectKey(), "downloading");
		
		Log.i("CymeZo", "正在下载:" + _url);
		http.download(_url, filePath, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> response) {
				Log.i("CymeZo", "下载完成");
				
				// The "downloaded" mark is set only when the installer was opened; the download
				// monitor below runs either way.
				if (installation(response.result)) {
					try {
						ShareManager.updateKey("installation"+data.getProjectKey(), "downloaded");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					RUtils.showLongToast(RUtils.getContext(), "此文件为无效的二进制文件");
				}
				
				if (data!=null)data.doDownloadMonitorUrl();
				next();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.i("CymeZo", "下载失败" + msg);
				RUtils.showLongToast(RUtils.getContext(), "下载失败");
				next();
			}
		});
		return 204;
	}

	/**
	 * Assumes the head of _task is the URL that just finished; the following one is started with
	 * null data so its parked entry is used.
	 */
	private static void next() {
		_isDownload = false;
		if (_task!=null&&_task.size()>0) {
			_task.remove(0);
			if (_task.size()>0) download(_task.get(0));
		}
	}

	/**
	 * Copies in 4096-byte chunks; the input stream is left open, and the File is returned even if
	 * an IOException cut the copy short.
	 */
	public static File write2SDFromInput(String path, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			file = new File(path);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}

			output.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	private static File checkApkEixt(final String url) {
		String tempPath = Environment.getExternalStorageDirectory() + "/KengGameDownload";
		String filePath = tempPath + "/" + getNamePath(url)
				+ ".apk";
		
		File file = new File(filePath);
		return file.exists()?file:null;
	}

	private static String getNamePath(String purl) {
		// replaceAll takes a regular expression, so ".apk" removes any character followed by
		// "apk".
		return MD5(purl.replaceAll("http://", "").replaceAll("/", "_")
				.replaceAll(".apk", ""));
	}

	public static String MD5(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// Each char is narrowed to its low 8 bits, so characters above 255 hash as different
		// bytes.
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads to two digits, e.g. a byte of 10 becomes "0a" rather than "a", keeping the
			// result at 32 characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}

	/**
	 * True means the installer activity was started, not that the package got installed.
	 */
	public static Boolean installation(File file) {
		Log.i("CymeZo", "安装：" + file.getName());
		// A missing file also fails here, because isBinary catches the open error and returns
		// false.
		if(!isBinary(file)){
			Log.e("CymeZo", "无法安装，属于无效的APP包体");
			return false;
		}
		
		if (!file.exists())
			return false;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		RUtils.getContext().startActivity(intent);
		return true;
	}
	
	public static boolean isBinary(File f){
        boolean isBinary = false;
        try{
            FileInputStream fin = new FileInputStream(f);
            long len = f.length();
            for(int j = 0; j < (int)len; j++){
                int t = fin.read();
                // Any byte below 32 other than tab, LF or CR marks the file as binary, so an empty
                // or all-text file returns false.
                if( t < 32 && t != 9 && t != 10 && t != 13){
                    isBinary = true;
                    break;
                }
            }
            fin.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return isBinary;
    }

	public static void init(final Context context) {
		_taskDataMaps=new HashMap<String,TaskData>();
		// 注册广播监听器用于监听APK安装是否成功。
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装成功
		intentFilter.addAction(Intent.ACTION_APP_ERROR);// 安装错误
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// With the "package" scheme set, the receiver hears only package broadcasts.
		intentFilter.addDataScheme("package");
		context.registerReceiver(apkInstallListener, intentFilter);
	}
	
	private static final BroadcastReceiver apkInstallListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pkgName = intent.toUri(0);
			// From a URI like "package:com.a.b#Intent;...;end", skipping the 8 characters of
			// "package:" and cutting at "#" leaves "com.a.b".
			pkgName = pkgName.substring(pkgName.indexOf("package:") + 8,
					pkgName.length());
			pkgName = pkgName.substring(0, pkgName.indexOf("#"));// 解析到包名

			Log.i("CymeZo", "应用反馈：" + intent.getAction());
			
            if (Intent.ACTION_APP_ERROR.equals(intent.getAction())) {
            	Log.i("CymeZo", "应用错误安装：" + pkgName);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            	String moveKey=null;
                for(String key:_taskDataMaps.keySet()){
                	if (key.equals(pkgName)) {
                		Log.i("CymeZo", "应用已成功安装：" + pkgName);
                		moveKey=key;
                		_taskDataMaps.get(key).doInstallMonitorUrl();
                		break;
                	}
                }
                
                // Each task triggers its install monitor once; when nothing matched, moveKey is
                // null and removing it changes nothing.
                _taskDataMaps.remove(moveKey);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent
                    .getAction())) {
            }

		}

	};
}
