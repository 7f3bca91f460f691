/*
 * Wraps one existing DataSource as a factory, so every createDataSource call returns that same
 * instance rather than a new one.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import com.google.android.exoplayer2.upstream.DataSource;

public class DataSourceFactory implements DataSource.Factory{

    private DataSource dataSource;

    public DataSourceFactory(DataSource dataSource){
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        return dataSource;
    }
}
