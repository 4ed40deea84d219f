/*
 * Holds one ArticleEntity in memory and mirrors it as Gson JSON under "send_article_msg" in the
 * "publish_data" preferences file. init builds the instance and loads the stored JSON into it.
 * getInstance falls back to init with MyApplication.getInstance(), and save, get and clear then
 * act on that instance.
 */
package com.ralvivik.wuwu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.ArticleEntity;
import com.google.gson.Gson;

public class ArticleCache
{
	private static volatile ArticleCache instance;
	private static SharedPreferences prefs;
	private ArticleEntity article;
	private Gson gson;

	private ArticleCache(Context context)
	{
		prefs = context.getSharedPreferences("publish_data", Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public static void init(Context context)
	{
		if (instance == null)
		{
			ArticleCache cache = new ArticleCache(context);
			cache.load();
			instance = cache;
		}
	}

	public static ArticleCache getInstance()
	{
		if (instance == null)
		{
			synchronized (ArticleCache.class)
			{
				init(MyApplication.getInstance());
			}
		}
		return instance;
	}

	public void save(ArticleEntity article)
	{
		this.article = article;
		SharedPreferences.Editor editor = prefs.edit();
		String strjson = gson.toJson(article);
		editor.putString("send_article_msg", strjson);
		// commit blocks until the JSON is written, so the saved value is on disk when save
		// returns.
		editor.commit();
	}

	public ArticleEntity get()
	{
		return this.article;
	}

	private void load()
	{
		if (prefs.contains("send_article_msg"))
		{
			// A present but empty value leaves a fresh ArticleEntity; an absent key leaves article
			// null.
			article = new ArticleEntity();
			if (!TextUtils.isEmpty(prefs.getString("send_article_msg", null)))
				article = gson.fromJson(prefs.getString("send_article_msg", null), ArticleEntity.class);
		}
	}

	public void clear()
	{
		this.article = null;
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("send_article_msg");
		editor.apply();
	}
}
