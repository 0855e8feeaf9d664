/*
 * Integer codes carried in AlrolixCallBack.state; pull-down refresh and pull-up load-more each
 * have fail, start and succeed codes.
 */
package com.alrolix.baseutils.aac;

public class AlrolixState {


    public static final int LOAD_FAIL = 1;//下拉加载失败
    public static final int LOAD_START = 2;//下拉开始
    public static final int LOAD_SUCCEED = 3;//下拉加载成功
    public static final int LOAD_MORE_FAIL = 4;//上拉加载失败
    public static final int LOAD_MORE_START = 5;//上拉开始
    public static final int LOAD_MORE_SUCCEED = 6;//上拉加载成功


}
