/*
 * Downloads a newer APK when the server version is higher, then offers to install it, either by
 * opening the installer at once or through a notification. Callers set apk_name, path_server and
 * both versions, then call readyUpdate. readyUpdate sets the local file path that promptInstall
 * and notifyInstall later read, so it must run before either install method.
 */
package com.selrito.android.application;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.selrito.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Updater {
	
	//检查更新 1 检查版本号 2 下载 3 安装
	//本地路径-服务器路径
	private String url_main = System.getProperty("daijia.update", "https://www.sampleapp.example");
	private String path_local = "sampleapp/";
	private String path_server;
	//下载
	private String localfile;
	private String savePath;
	private String apk_name;
	//版本号
	private float version_current;
	private float version_top;
	
	
	//准备更新
    public boolean readyUpdate() throws MalformedURLException, IOException{
    	// The download folder is path_local under external storage, and the APK keeps its server
    	// file name inside it.
    	savePath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(path_local).toString();
    	localfile = new StringBuilder().append(savePath).append(apk_name).toString();
		// Plain float comparison: with current 1.2 and top 1.3 the download runs, while equal
		// versions or a lower top return false without using the network.
		if(version_top > version_current){
			return download();
		}
		return false;
    }
    
    private boolean download() throws MalformedURLException, IOException{
  	  	
            int bytes; 
            byte[] buf = new byte[1024]; 

            //建立一个文件夹(其实如果这个文件存在就不用了)
            File path = new File(savePath);
            if(!path.exists()){
                path.mkdir();
            }
            // For example, path_server "/apk/" and apk_name "app.apk" give the base URL followed
            // by /apk/app.apk, so path_server must carry its own slashes.
            URL url = new URL(new StringBuilder().append(url_main).append(path_server).append(apk_name).toString());
            URLConnection urlConn = url.openConnection();
            InputStream is = urlConn.getInputStream();
            try {
                File apkFile = new File(localfile);
                if(!apkFile.exists()){
                   apkFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(apkFile);
                try {
                    // Copies in 1024-byte chunks until read returns -1; the nested finally blocks
                    // close the file and then the stream even when a read or write throws.
                    while( (bytes = is.read(buf)) != -1 ) {
                    	fos.write(buf, 0, bytes);
                    }

                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            // Returns true only after the whole body is copied; network and file errors propagate
            // as exceptions.
            return true;
      }
    
    
    //弹出对话框安装
    public void promptInstall(Activity activity){
        File file = new File(localfile);
    	// A missing file only prints a message, and the user is shown nothing.
    	if(!file.exists()){
    		System.out.println("更新文件不存在");
    	}
    	else{
            Intent intentN = new Intent(Intent.ACTION_VIEW);
            intentN.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_VIEW with the APK MIME type hands the file to the system package installer.
            intentN.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); 
            activity.startActivity(intentN);		    	
    	}
    } 
    
    public void notifyInstall(Context context){
        File file = new File(localfile);
    	if(!file.exists()){
    		System.out.println("更新文件不存在");
    	}
    	else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

            //PendingIntent的类型为Activity，即单击Notification之后启动一个Activity
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,0);
    		// The title and ticker show version_top through Float.toString, so 1.3f reads as v1.3.
    		Notification notification = Notifier.createNotification(
                    R.drawable.ic_launcher,"新版本 v" + Float.toString(version_top),
                    System.currentTimeMillis(),
                    context, "新版本 v" + Float.toString(version_top), "点击安装新版本",
                    pIntent);

            // 用户单击通知后自动消失
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            //获取时默认的声音和震动
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;

            //发送通知
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the fixed id 0, so a later call replaces this notification and does not add a
            // second one.
            notificationManager.notify(0, notification);		    	
    	}
    }
	
	
	public String getApk_name() {
		return apk_name;
	}
	public void setApk_name(String apk_name) {
		this.apk_name = apk_name;
	}
	public String getPath_server() {
		return path_server;
	}
	public void setPath_server(String path_server) {
		this.path_server = path_server;
	}
	public float getVersion_current() {
		return version_current;
	}
	public void setVersion_current(float version_current) {
		this.version_current = version_current;
	}
	public float getVersion_top() {
		return version_top;
	}
	public void setVersion_top(float version_top) {
		this.version_top = version_top;
	}

}
