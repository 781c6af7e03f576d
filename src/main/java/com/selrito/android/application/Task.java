/*
 * Runs background jobs whose result goes to a Handler as a Message. An optional progress dialog is
 * shown before the work and dismissed after it, and then the Message returned by doInBackground is
 * sent. Subclasses override doInBackground and build the result with the addValue overloads. These
 * keep one JSON object, as a string, under the RESULT_VALUE key of the Message's data bundle.
 */
package com.selrito.android.application;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class Task extends AsyncTask<String, Void, Message>
{
	protected Handler handler;
	protected ProgressDialog progress = null;
	
	public Task(Handler handler){
		this.handler = handler;
	}
	
	public Task(Handler handler, ProgressDialog progress){
		this.handler = handler;
		this.progress = progress;
	}
		
	@Override
	protected Message doInBackground(String... entries) {
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		// This runs on the UI thread before doInBackground, so the dialog stays up while the job
		// runs.
		if(progress != null)progress.show();
	}
	
	@Override
	protected void onPostExecute(Message resultValue) {
		if(progress != null)	{
			progress.dismiss();
			progress = null;
		}		
		// Delivers the Message from doInBackground, as it is, to the handler's thread.
		handler.sendMessage(resultValue);
	}
	
	/**
	 * Merges one key into the JSON under RESULT_VALUE and returns the same Message for chaining.
	 * For example, on empty data, addValue(msg, "code", 1) and then addValue(msg, "ok", true)
	 * leave an object that holds code 1 and ok true. If the stored string fails to parse, the
	 * exception is printed and the old string is written back unchanged.
	 */
	protected Message addValue(Message msg, String key, Object value){
		String resultStr = msg.getData().getString("RESULT_VALUE");
		JSONObject jo = null;
		try {
			if(resultStr == null){
				jo = new JSONObject();
			}
			else{
				jo = new JSONObject(resultStr);
			}
			// A repeated key replaces the earlier value and does not add a second entry.
			jo.put(key, value);
			resultStr = jo.toString();
		} 
        catch (JSONException e) {       	
			e.printStackTrace();
		}
    	msg.getData().putString("RESULT_VALUE", resultStr);
		return msg;
	}
	
	/**
	 * Same merge as the overloads around it, with only the value type changed.
	 */
	protected Message addValue(Message msg, String key, String value){
		String resultStr = msg.getData().getString("RESULT_VALUE");
		JSONObject jo = null;
		try {
			if(resultStr == null){
				jo = new JSONObject();
			}
			else{
				jo = new JSONObject(resultStr);
			}
			jo.put(key, value);
			resultStr = jo.toString();
		} 
        catch (JSONException e) {       	
			e.printStackTrace();
		}
    	msg.getData().putString("RESULT_VALUE", resultStr);
		return msg;
	}
	
	protected Message addValue(Message msg, String key, int value){
		String resultStr = msg.getData().getString("RESULT_VALUE");
		JSONObject jo = null;
		try {
			if(resultStr == null){
				jo = new JSONObject();
			}
			else{
				jo = new JSONObject(resultStr);
			}
			jo.put(key, value);
			resultStr = jo.toString();
		} 
        catch (JSONException e) {       	
			e.printStackTrace();
		}
    	msg.getData().putString("RESULT_VALUE", resultStr);
		return msg;
	}
	
	protected Message addValue(Message msg, String key, boolean value){
		String resultStr = msg.getData().getString("RESULT_VALUE");
		JSONObject jo = null;
		try {
			if(resultStr == null){
				jo = new JSONObject();
			}
			else{
				jo = new JSONObject(resultStr);
			}
			jo.put(key, value);
			resultStr = jo.toString();
		} 
        catch (JSONException e) {       	
			e.printStackTrace();
		}
    	msg.getData().putString("RESULT_VALUE", resultStr);
		return msg;
	}

}
