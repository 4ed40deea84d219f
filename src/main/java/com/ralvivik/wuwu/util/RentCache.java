/*
 * Holds one RentEntity in memory and mirrors it as Gson JSON under "send_rent_msg" in the
 * "publish_data" preferences file. init constructs the instance and loads the stored JSON before
 * publishing it. getInstance falls back to init with MyApplication.getInstance().
 */
package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.RentEntity;
import com.google.gson.Gson;

public class RentCache
{
	private static volatile RentCache instance;
	private static SharedPreferences prefs;
	private RentEntity rent;
	private Gson gson;

	private RentCache(Context context)
	{
		prefs = context.getSharedPreferences("publish_data", Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public static void init(Context context)
	{
		if (instance == null)
		{
			RentCache cache = new RentCache(context);
			cache.load();
			instance = cache;
		}
	}

	public static RentCache getInstance()
	{
		if (instance == null)
		{
			synchronized (RentCache.class)
			{
				init(MyApplication.getInstance());
			}
		}
		return instance;
	}

	public void save(RentEntity rent)
	{
		this.rent = rent;
		SharedPreferences.Editor editor = prefs.edit();
		String strjson = gson.toJson(rent);
		editor.putString("send_rent_msg", strjson);
		editor.commit();
	}

	public RentEntity get()
	{
		return this.rent;
	}

	private void load()
	{
		if (prefs.contains("send_rent_msg"))
		{
			// An empty stored string gives a fresh RentEntity; with no key at all, rent stays
			// null.
			rent = new RentEntity();
			if (!TextUtils.isEmpty(prefs.getString("send_rent_msg", null)))
				rent = gson.fromJson(prefs.getString("send_rent_msg", null), RentEntity.class);
		}
	}

	public void clear()
	{
		this.rent = null;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("send_rent_msg");
		// clear writes in the background through apply, whereas save commits synchronously.
		editor.apply();
	}
}
