/*
 * Holds one ActivityEntity in memory and mirrors it as Gson JSON under the key "send_activity_msg"
 * in the "publish_data" preferences file. init creates the instance and loads the stored JSON
 * before publishing it. getInstance calls init with MyApplication.getInstance() when no instance
 * exists yet.
 */
package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.ActivityEntity;
import com.google.gson.Gson;

public class ActivityCache
{
	private static volatile ActivityCache instance;
	private static SharedPreferences prefs;
	private ActivityEntity activity;
	private Gson gson;

	private ActivityCache(Context context)
	{
		prefs = context.getSharedPreferences("publish_data", Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public static void init(Context context)
	{
		if (instance == null)
		{
			ActivityCache cache = new ActivityCache(context);
			// Loading before the assignment means any non-null instance already holds the stored
			// entity.
			cache.load();
			instance = cache;
		}
	}

	public static ActivityCache getInstance()
	{
		if (instance == null)
		{
			synchronized (ActivityCache.class)
			{
				init(MyApplication.getInstance());
			}
		}
		return instance;
	}

	public void save(ActivityEntity activity)
	{
		this.activity = activity;
		SharedPreferences.Editor editor = prefs.edit();
		String strjson = gson.toJson(activity);
		editor.putString("send_activity_msg", strjson);
		editor.commit();
	}

	public ActivityEntity get()
	{
		return this.activity;
	}

	private void load()
	{
		// With no stored key the entity stays null; a key holding an empty string yields a new
		// empty ActivityEntity instead.
		if (prefs.contains("send_activity_msg"))
		{
			activity = new ActivityEntity();
			if (!TextUtils.isEmpty(prefs.getString("send_activity_msg", null)))
				activity = gson.fromJson(prefs.getString("send_activity_msg", null), ActivityEntity.class);
		}
	}

	public void clear()
	{
		this.activity = null;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("send_activity_msg");
		// apply writes in the background, unlike the synchronous commit in save.
		editor.apply();
	}
}
