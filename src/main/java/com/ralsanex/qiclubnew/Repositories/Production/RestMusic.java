/*
 * Builds Proxy requests for music: one for the category list and one for the songs in a given
 * category. Each passes the callback, a response type and its own tag to the Proxy.
 */
package com.ralsanex.qiclubnew.Repositories.Production;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.Category;
import com.ralsanex.qiclubnew.Models.ListSong;
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse;
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy;
import com.ralsanex.qiclubnew.Utils.Constants;

public class RestMusic {

    public void getMusicCategories(final Context context, final IResponse onResult){
        Proxy<Category> getMusicCategoriesProxy = new Proxy<>(context, onResult, Category.class, Constants.RepositoriesTags.GET_MUSIC_CATEGORIES_M);
        // Same path as getMusicByCat, but sent with no body element and typed as Category with its
        // own tag.
        getMusicCategoriesProxy.execute(new String[]{ "music/get_songs_by_category" ,"POST"});
    }

    public void getMusicByCat(Context context,Category category, IResponse onResult){
        Proxy<ListSong> getMusicByCatProxy = new Proxy<>(context, onResult, ListSong.class, Constants.RepositoriesTags.GET_MUSIC_BY_CAT);
        // Adding the category JSON as a third element is the only difference in the request array
        // from getMusicCategories.
        getMusicByCatProxy.execute(new String[]{"music/get_songs_by_category" ,"POST", category.toJsonString()});
    }
}
