/*
 * Keeps the user's collected albums in one in-memory list that is persisted as Gson JSON under a
 * SharedPreferences key. The singleton loads the list once when it is built. Every change then
 * re-serialises and saves the whole list. New albums go to the head, so the list runs newest
 * first, and albums are matched by id throughout.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AlbumCollectManager
{
    /**
     * The collection cap is 2: isCountExceedAllow reports true once the list holds two or more
     * albums.
     */
    private static final int MAX_ALLOW_COUNT = 2;

    private Context mCon;
    private List<Album> mAlbumList;
    
    private static class HolderClass
    {
        private static final AlbumCollectManager instance = new AlbumCollectManager();
    }
    
    /**
     * The context argument is ignored; the instance reads the application context from
     * BaseApplication when it is built.
     */
    public static AlbumCollectManager getInstance(Context context)
    {
    	return HolderClass.instance;
    }
   
    private AlbumCollectManager()
    {
        mAlbumList = null;
        mCon = BaseApplication.mAppInstance;
        updateData();
    }
    
    public void clearAll() {
    	if (mAlbumList == null)
    	{
    		return;
    	}
    	mAlbumList.clear();
    	saveData();
    }
    
    /**
     * An index at or past the end is ignored, and nothing is saved in that case.
     */
    public void deleteAlbum(int idx) {
    	if (mAlbumList == null || idx >= mAlbumList.size())
    	{
    		return;
    	}
    	mAlbumList.remove(idx);
    	saveData();
    }
    
    /**
     * Only the first album with a matching id is removed. The list is saved even when no album
     * matched.
     */
    public void deleteAlbum(Album album) {
    	if (mAlbumList == null || album == null || mAlbumList.size() == 0)
    		return;
    	for(Iterator<Album> iter = mAlbumList.iterator();iter.hasNext();){   
    		Album a = iter.next();   
    		if(a != null && (a.getId() == album.getId())){   
    			iter.remove();
    			break;   
    		}   
    	}
    	saveData();
    }
    
    /**
     * Despite the parameter name, the value is compared against album ids; null is returned when
     * no album matches.
     */
    public Album getAlbum(long order) {
    	Album album = null;
    	if (mAlbumList == null || mAlbumList.size() == 0)
    		return album;
    	
    	for(Iterator<Album> iter = mAlbumList.iterator();iter.hasNext();)
    	{
    		Album a = iter.next();
    		if(a.getId() == order)
    		{
    			album = a;
    			break;
    		}
    	}
    	return album;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by callers alter the manager's state
     * without being saved. An empty list triggers a reload from storage first.
     */
    public List<Album> getAlbumList() {
    	if(mAlbumList == null || mAlbumList.size() == 0)
    		updateData();
    	
    	return mAlbumList;
    }

    /**
     * An album whose id is already present is ignored, and nothing is saved in that case.
     */
    public void putAlbum(Album album) {
    	// add album to the head of the list
    	if (mAlbumList == null || album == null)
    		return;
    	
    	for(Iterator<Album> iter = mAlbumList.iterator();iter.hasNext();)
    	{   
    		Album a = iter.next();
    		if(a.getId() == album.getId())
    		{
    			return;
    		}
    	}
    	
    	mAlbumList.add(0, album);
    	
    	saveData();
    }
    
    public boolean isCollect(Album album) {
   		if (mAlbumList == null || album == null)
   			return false;
   		for(Iterator<Album> iter = mAlbumList.iterator();iter.hasNext();)
   		{   
    		Album a = iter.next();
    		if(a.getId() == album.getId())
    			return true;
    	}
   		return false;
    }
    
    /**
     * If the stored JSON is missing, empty or fails to parse, any list already held is kept.
     * Otherwise an empty LinkedList is used, so callers after construction can rely on mAlbumList
     * being non-null.
     */
    private void updateData() {
    	if (mCon == null)
    		return;
    	String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
    	Logger.e("COLLECT_ALLBUM",json);
    	if (json != null && !json.equals(""))
    	{
    		try
    		{
	    		Type listType = new TypeToken<List<Album>>(){}.getType();
	    		mAlbumList = new Gson().fromJson(json,listType);
    		}
    		catch(Exception e)
    		{
    		}
    	}
    	if (mAlbumList == null)
    	{
    		mAlbumList = new LinkedList<Album>();
    	}
    }
    
    private void saveData() {
    	// serializeSpecialFloatingPointValues lets NaN or infinite float fields in Album be
    	// written instead of making Gson throw. Any serialisation or storage failure is logged and
    	// the save is skipped.
    	Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    	try{
    		String json = gson.toJson(mAlbumList);
    		SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM", json);
    	}catch (Exception e){
    		Logger.e("AlbumCollectManager", CdnUtil.exception2String(e));
    	}
    }
    
    /**
     * 是否收藏数量超过收藏上限
     */
    public boolean isCountExceedAllow() {
        List<Album> list = getAlbumList();
        if (list == null) {
            return false;
        }
        if (list.size() >= MAX_ALLOW_COUNT) {
            return true;
        }
        return false;
    }

}
