/*
 * Installs itself as the default uncaught-exception handler for the process. When a thread dies
 * with an unhandled throwable, it reports the error through MobclickAgent and writes a crash log
 * of package and device details plus the stack trace to external storage. It then waits two
 * seconds, shows a toast, runs the application's exit and kills its own process. init must be
 * called first, because every step of uncaughtException uses the context it stores.
 */
package com.calvetor.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.calvetor.EwinApplication;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "Activity";

	/**
	 * Created eagerly when the class loads, so getInstance always hands back this one object.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	Logger logger = Logger.getLogger("Crash");
	/**
	 * Assigned only by init and stays null until then.
	 */
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MobclickAgent.reportError(context, ex);
		
		if (ex != null) {
			ex.printStackTrace();
		}
		// The crash log is written before the pause and the process kill, so the file is complete
		// before the process goes away.
		saveCrashLog(context, ex);

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ToastUtil.show(context, "出错喽！", Toast.LENGTH_LONG);
		// Order of shutdown: analytics are told of the kill, the application runs its own exit,
		// and only then is the current process killed by its own pid.
		MobclickAgent.onKillProcess(context);
		EwinApplication.getInstance().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void init(Context context) {
		this.context = context;
		// From here on, any thread without its own handler routes uncaught throwables to this
		// object.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Builds a map with versionName, versionCode, MODEL, SDK_INT and PRODUCT. If the package
	 * lookup fails, the two version keys are absent and only the build keys remain. Because it is
	 * a HashMap, the key order in the log is not fixed.
	 */
	private HashMap<String, String> collectDeviceInfo(Context ctx) {
		HashMap<String, String> infos = new HashMap<String, String>();
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			String versionName = pi.versionName;
			String versionCode = pi.versionCode + "";
			infos.put("versionName", versionName);
			infos.put("versionCode", versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Appending an empty string turns a null field into the text "null" instead of storing a
		// null value.
		String model = Build.MODEL + "";
		infos.put("MODEL", model);
		String SDK = Build.VERSION.SDK_INT + "";
		infos.put("SDK_INT", SDK);
		String PRODUCT = Build.PRODUCT + "";
		infos.put("PRODUCT", PRODUCT);
		return infos;
	}

	/**
	 * Prints the trace into an in-memory writer, echoes it to logcat under TAG and returns the
	 * same text.
	 */
	private String stackTraceToString(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		printWriter.close();
		Log.e(TAG, info.toString());
		return info.toString();
	}

	/**
	 * Writes one "key = value" line per device entry, then the trace. The file is created only
	 * when external storage is mounted; otherwise nothing is written and null is returned.
	 * pathname is set before the stream opens, so it is returned even if the write throws.
	 */
	private String saveCrashLog(Context ctx, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : collectDeviceInfo(ctx).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key).append(" = ").append(value).append("\n");
		}
		sb.append(stackTraceToString(ex));
		String pathname = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ewin//log";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			try {
				// The file name is the current time in yyyy-MM-dd-HH-mm-ss form followed by .log.
				pathname = dir.toString() + File.separator + formatTime(System.currentTimeMillis()) + ".log";
				FileOutputStream fos = new FileOutputStream(pathname);
				try {
					fos.write(sb.toString().getBytes());
					fos.flush();
				} finally {
					// Closing in finally releases the stream even when write or flush throws.
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pathname;
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long timespan) {
		System.setProperty("user.timezone", "Asia/Shanghai"); 
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai"); 
		TimeZone.setDefault(tz); 
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		return df.format(new Date(timespan));
	}
}
