/*
 * Keeps search history in private SharedPreferences as one comma-separated string under a single
 * key. A lazily created singleton holds the preferences and their editor, so initSharePreferences
 * must run with a non-null context before any save, read or clear.
 */
package com.zallazo.classchosen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

public class SearchHistoryManager {
    private SharedPreferences.Editor mEditor;
    private LruCache<String,String> mSerachHistory;
    private SharedPreferences mSearchPreferences;
    private static final String SERACH_KEY = "search_history";
    private static final String SERACH_VALUE = "search_value";


    public static SearchHistoryManager getInstance(){
       return SearchHistoryHoler.INSTANCE;
    }


    public  void initSharePreferences(Context context){
        if(context==null){
            return;
        }
        mSearchPreferences = context.getSharedPreferences(SERACH_KEY,Context.MODE_PRIVATE);
        mEditor = mSearchPreferences.edit();
    }

    public  void saveSearchHistory(String value){
       // The first entry is stored alone and later ones are appended after a comma, so saving a
       // then b stores a,b; a repeated value is appended again.
       String preValue =  mSearchPreferences.getString(SERACH_VALUE,"");
       if("".equals(preValue)){
           mEditor.putString(SERACH_VALUE,value);
           // commit writes synchronously before returning.
           mEditor.commit();
       }else{
           StringBuilder builder = new StringBuilder(preValue);
           builder.append(",");
           builder.append(value);
           mEditor.putString(SERACH_VALUE,builder.toString());
           mEditor.commit();
       }
    }

    public String getSearchHistory(){
        return mSearchPreferences.getString(SERACH_VALUE,"");
    }

    public void clearHistory(){
        mEditor.remove(SERACH_VALUE);
        mEditor.commit();
    }
    private static class SearchHistoryHoler{
        /**
         * The holder class defers creating the instance until getInstance first touches it.
         */
        private static SearchHistoryManager INSTANCE = new SearchHistoryManager();
    }

}
