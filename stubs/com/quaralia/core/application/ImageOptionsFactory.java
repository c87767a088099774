package com.quaralia.core.application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Stand-in for the maker's framework: Universal Image Loader options. */
public class ImageOptionsFactory {
    public static DisplayImageOptions create(int loading, int fail, boolean memoryCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(fail)
                .showImageOnFail(fail).cacheInMemory(memoryCache).cacheOnDisk(diskCache).build();
    }
}
