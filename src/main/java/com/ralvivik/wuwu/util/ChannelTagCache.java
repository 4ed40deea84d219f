/*
 * Holds one ChannelTagEntity in memory and mirrors it as Gson JSON under "chanle_tag" in the
 * "publish_data" preferences file. init creates the instance and loads the stored JSON before
 * publishing it. getInstance falls back to init with MyApplication.getInstance(), and clear
 * empties both the field and the stored key.
 */
package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.google.gson.Gson;

public class ChannelTagCache
{
	private static volatile ChannelTagCache instance;
	private static SharedPreferences prefs;
	private ChannelTagEntity channelTag;
	private Gson gson;

	private ChannelTagCache(Context context)
	{
		prefs = context.getSharedPreferences("publish_data", Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public static void init(Context context)
	{
		if (instance == null)
		{
			ChannelTagCache cache = new ChannelTagCache(context);
			cache.load();
			instance = cache;
		}
	}

	public static ChannelTagCache getInstance()
	{
		if (instance == null)
		{
			synchronized (ChannelTagCache.class)
			{
				init(MyApplication.getInstance());
			}
		}
		return instance;
	}

	public void save(ChannelTagEntity ct)
	{
		this.channelTag = ct;
		SharedPreferences.Editor editor = prefs.edit();
		String strjson = gson.toJson(ct);
		editor.putString("chanle_tag", strjson);
		editor.commit();
	}

	/**
	 * Holds the entity in memory only; save() then stores it.
	 */
	public void setData(ChannelTagEntity ct)
	{
		this.channelTag = ct;
	}

	/**
	 * Stores the entity held in memory.
	 */
	public void save()
	{
		// Writes whatever setData, load or an earlier save last left in the field.
		save(channelTag);
	}

	public ChannelTagEntity get()
	{
		return this.channelTag;
	}

	private void load()
	{
		if (prefs.contains("chanle_tag"))
		{
			// An absent key keeps the field null; an empty stored string gives a new empty
			// ChannelTagEntity.
			channelTag = new ChannelTagEntity();
			if (!TextUtils.isEmpty(prefs.getString("chanle_tag", null)))
				channelTag = gson.fromJson(prefs.getString("chanle_tag", null), ChannelTagEntity.class);
		}
	}

	public void clear()
	{
		this.channelTag = null;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("chanle_tag");
		editor.apply();
	}
}
